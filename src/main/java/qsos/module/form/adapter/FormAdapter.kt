/*
 * Adapter that shows a list of FormItem rows and handles clicks on them. getItemViewType turns
 * each item's numeric form_item_type into a layout id, which then serves both as the inflated
 * layout and as the key for picking the row holder. onViewClick routes clicks by view id. Time and
 * check clicks are settled in place through bottom dialogs that write back into the item's values.
 * Input, user, file and select clicks instead store the item id in currentId and open another
 * screen with request code 100, passing data through extras or through the shared static lists
 * FileEntity.entityList and Value.selectValueList.
 */
package qsos.module.form.adapter

import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import qsos.library.base.callback.OnTListener
import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.library.widget.dialog.BottomDialogUtils
import qsos.library.widget.dialog.OnDateListener
import qsos.library.widget.dialog.Operation
import qsos.module.form.R
import qsos.module.form.db.FormDatabase
import qsos.module.form.hodler.ItemFormCascaderHolder
import qsos.module.form.hodler.ItemFormCheckHolder
import qsos.module.form.hodler.ItemFormFileHolder
import qsos.module.form.hodler.ItemFormInputHolder
import qsos.module.form.hodler.ItemFormSelectHolder
import qsos.module.form.hodler.ItemFormTextHolder
import qsos.module.form.hodler.ItemFormTimeHolder
import qsos.module.form.hodler.ItemFormUserHolder

/**
 * The CheckResult suppression covers the subscribe calls further down, whose returned Disposable
 * is never kept.
 */
@SuppressLint("SetTextI18n", "CheckResult")
/**
 * 表单列表数据集适配器
 *
 */

class FormAdapter(findItems: ArrayList<FormItem>) : BaseAdapter<FormItem>(findItems) {

    /**
     * Holds the id of the item whose input, user, file or select screen was opened last, and is
     * overwritten on each such click; time and check clicks leave it unchanged because they finish
     * inside this adapter.
     */
    var currentId: String? = null
    /**
     * When this equals "record_meeting", the time picker is opened with a date range from 2010 to
     * the end of the current year instead of the default picker.
     */
    var formType: String? = null

    /**
     * viewType here is always a layout id produced by getItemViewType, so the branches match on
     * R.layout values, and any unmatched value falls back to the text holder.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<FormItem> =
        when (viewType) {
            //文本
            R.layout.form_item_text -> ItemFormTextHolder(view)
            //输入框
            R.layout.form_item_input -> ItemFormInputHolder(view)
            //多选框
            R.layout.form_item_check -> ItemFormCheckHolder(view)
            //时间
            R.layout.form_item_time -> ItemFormTimeHolder(view)
            //人员
            R.layout.form_item_user -> ItemFormUserHolder(view)
            //文件
            R.layout.form_item_file -> ItemFormFileHolder(view)

            6 -> ItemFormTextHolder(view)
            //选择
            R.layout.form_item_select -> ItemFormSelectHolder(view)
            R.layout.form_item_cascader -> ItemFormCascaderHolder(
                view
            )
            else -> ItemFormTextHolder(view)
        }

    /**
     * The view type already is a layout resource id, so it is inflated as is.
     */
    override fun getLayoutId(viewType: Int): Int = viewType

    override fun getItemViewType(position: Int): Int {
        // Type codes run from 0 to 9, and 6, 7 and any other code render as plain text; for
        // example, type 8 gives form_item_select, which getHolder turns into ItemFormSelectHolder.
        return when (data[position].form_item_type) {
            //文本
            0 -> R.layout.form_item_text
            //输入框
            1 -> R.layout.form_item_input
            //复选框
            2 -> R.layout.form_item_check
            //时间
            3 -> R.layout.form_item_time
            //人员
            4 -> R.layout.form_item_user
            //文件
            5 -> R.layout.form_item_file
            6 -> R.layout.form_item_text
            7 -> R.layout.form_item_text
            //选择
            8 -> R.layout.form_item_select
            //联级选择
            9 -> R.layout.form_item_cascader
            else -> R.layout.form_item_text
        }
    }

    /**
     * Each branch ends in return, so a click is handled by exactly one branch, and views that
     * match no branch do nothing.
     */
    override fun onViewClick(view: View, position: Int) {
        when (view.id) {
            //项提示
            R.id.item_form_key -> {
                // form_item_hint is force-unwrapped, so clicking the key label of an item without
                // a hint throws.
                showToast(data[position].form_item_hint!!)
                return
            }
            //文本
            R.id.item_form_text, R.id.form_item_text_layout -> return
            //时间
            R.id.item_form_time, R.id.form_item_time_layout -> {
                val startDate = Calendar.getInstance()
                startDate.time = Date()
                startDate.set(Calendar.DAY_OF_MONTH, 1)
                startDate.set(Calendar.HOUR_OF_DAY, 0)
                startDate.set(Calendar.MINUTE, 0)
                startDate.set(Calendar.SECOND, 0)

                val endDate = Calendar.getInstance()
                endDate.time = Date()
                endDate.set(Calendar.HOUR_OF_DAY, 0)
                endDate.set(Calendar.MINUTE, 0)
                endDate.set(Calendar.SECOND, 0)

                val values = getItem(position)?.form_item_value?.values
                // values is force-unwrapped, so a null list throws; the picker opens only when the
                // item holds exactly one value, and zero or several values make the click do
                // nothing.
                val anInt = values!!.size
                if (anInt == 1) {
                    val limitType = getItem(position)?.form_item_value?.limit_type
                    // A limit_type of exactly "yyyy-MM-dd" asks the picker for type 2, while any
                    // other string or null asks for type 1.
                    val type = if (limitType == "yyyy-MM-dd") 2 else 1
                    if ("record_meeting" == formType) {
                        val startDate1 = Calendar.getInstance()
                        // Calendar months start at zero, so month 1 is February: the range begins
                        // on 1 February 2010, at whatever time of day the instance was created.
                        startDate1.set(2010, 1, 1)
                        val endDate1 = Calendar.getInstance()
                        // Month 11 is December, so the range ends on 31 December of the current
                        // year, and the picker opens preset to now.
                        endDate1.set(endDate1.get(Calendar.YEAR), 11, 31)
                        BottomDialogUtils.showRealDateChoseView(
                            mContext!!,
                            "",
                            true,
                            type,
                            startDate1.time,
                            endDate1.time,
                            Date(),
                            object : OnDateListener {
                                override fun setDate(
                                    integer: Int?, dates: Array<Date>?
                                ) {
                                    dates?.let {
                                        if (it.isNotEmpty()) {
                                            // Only the first picked date is used; its millisecond
                                            // time goes into the item's single value, and position
                                            // is the one captured when the row was clicked.
                                            data[position].form_item_value!!.values!![0].time =
                                                    it[0].time
                                            notifyItemChanged(position)
                                        }
                                    }
                                }
                            }
                        )
                    } else {
                        // The default picker gets no date bounds and no initial date, only the
                        // type worked out above.
                        BottomDialogUtils.showRealDateChoseView(
                            mContext!!,
                            false,
                            type,
                            object : OnDateListener {
                                override fun setDate(
                                    integer: Int?, dates: Array<Date>?
                                ) {
                                    dates?.let {
                                        if (it.isNotEmpty()) {
                                            data[position].form_item_value!!.values!![0].time =
                                                    it[0].time
                                            notifyItemChanged(position)
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
                return
            }
            //输入框
            R.id.item_form_input -> {
                // The current text comes from values[0].input_value, so this needs a non-null,
                // non-empty values list, or the click throws.
                currentId = data[position].id
                //输入框跳转至输入框
                ARouter.getInstance().build("/form/item/input")
                    .withString("key", getItem(position)!!.form_item_key)
                    .withString("value", getItem(position)!!.form_item_value!!.values!![0].input_value)
                    .navigation(mContext as AppCompatActivity, 100)
                return
            }
            //人员
            R.id.tv_item_form_users_size, R.id.form_item_user_layout -> {
                currentId = data[position].id
                // This screen gets the item's numeric primaryId rather than the string id kept in
                // currentId, and primaryId must not be null.
                ARouter
                    .getInstance()
                    .build("/form/item/user")
                    .withInt("itemId", data[position].primaryId!!)
                    .navigation(mContext as AppCompatActivity, 100)
                return
            }
            //文件
            R.id.tv_item_form_files_size, R.id.form_item_file_layout -> {
                // FileEntity.entityList is a static list shared with the attachment screen; it is
                // cleared on every click and refilled from this item's values, so an item with
                // null or empty values opens the screen with no files.
                FileEntity.entityList.clear()
                if (null != getItem(position)?.form_item_value && null != getItem(position)!!.form_item_value!!.values && getItem(
                        position
                    )!!.form_item_value!!.values!!.isNotEmpty()
                ) {
                    for (values in getItem(position)!!.form_item_value!!.values!!) {
                        val entity = FileEntity()
                        entity.fileName = values.file_name
                        entity.fileTypeId = values.file_type
                        entity.filePath = values.file_path
                        entity.fileTypeName = values.file_type_name
                        FileEntity.entityList.add(entity)
                    }
                }
                currentId = data[position].id
                ARouter.getInstance().build("/task/attachment_activity").navigation(
                    mContext as AppCompatActivity,
                    100
                )
                return
            }
            //多选框
            R.id.form_item_check, R.id.form_item_check_layout -> {
                // A null limit_max or any value other than 1 opens the multi-select dialog; only
                // limit_max == 1 opens the single-choice list (for example, 3 gives multi-select
                // and 1 gives single choice).
                if (data[position].form_item_value!!.limit_max == null || data[position].form_item_value!!.limit_max != 1) {
                    // Each value becomes an Operation whose key is ck_name, whose val is ck_id and
                    // whose check flag is the current ck_check, so the dialog opens showing the
                    // stored state.
                    val operationList = ArrayList<Operation>()
                    for (values in data[position].form_item_value!!.values!!) {
                        val operation = Operation()
                        operation.setKey(values.ck_name)
                        operation.setVal(values.ck_id)
                        operation.isCheck = values.ck_check
                        operationList.add(operation)
                    }
                    BottomDialogUtils.setBottomSelectListView(
                        mContext!!,
                        data[position].form_item_key,
                        operationList,
                        object : OnTListener<List<Operation>> {
                            override fun getItem(item: List<Operation>) {
                                // Returned operations are matched to values by ck_id; values with
                                // no matching operation keep their old ck_check.
                                for (values in data[position].form_item_value!!.values!!) {
                                    for (operation in item) {
                                        if (values.ck_id == operation.getVal()) {
                                            values.ck_check = operation.isCheck
                                        }
                                    }
                                }
                                // The whole value list is written on a new thread and the result
                                // comes back on the main thread; if the write fails, a toast is
                                // shown, but the in-memory check flags stay changed and the row is
                                // redrawn showing them anyway.
                                Completable.fromAction {
                                    FormDatabase.getInstance(mContext!!)
                                        .formItemValueDao
                                        .update(data[position].form_item_value!!.values!!)
                                }.subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            notifyItemChanged(position)
                                        },
                                        {
                                            showToast("选择失败")
                                            notifyItemChanged(position)
                                        }
                                    )
                            }
                        }
                    )
                } else {
                    val operationList = ArrayList<Operation>()
                    for (values in data[position].form_item_value!!.values!!) {
                        val operation = Operation()
                        operation.setKey(values.ck_name)
                        operation.setVal(values.ck_id)
                        operation.isCheck = values.ck_check
                        operationList.add(operation)
                    }
                    BottomDialogUtils.setBottomChoseListView(
                        mContext!!,
                        operationList,
                        object : OnTListener<Operation> {
                            override fun getItem(item: Operation) {
                                for (values in data[position].form_item_value!!.values!!) {
                                    // Every value whose ck_id differs from the chosen val is
                                    // unchecked; if several values share that ck_id, all of them
                                    // end up checked.
                                    values.ck_check = values.ck_id == item.getVal()
                                }
                                // Saved the same way as in the multi-select branch: write off the
                                // main thread, then redraw the row whether the write succeeds or
                                // fails.
                                Completable.fromAction {
                                    FormDatabase.getInstance(mContext!!)
                                        .formItemValueDao
                                        .update(data[position].form_item_value!!.values!!)
                                }.subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            notifyItemChanged(position)
                                        },
                                        {
                                            showToast("选择失败")
                                            notifyItemChanged(position)
                                        }
                                    )
                            }
                        }
                    )
                }
                return
            }
            //选择
            R.id.form_item_select_layout -> {
                currentId = data[position].id
                val formItemValue = getItem(position)?.form_item_value
                // Value.selectValueList is a static list shared with the select screen; it is
                // cleared first so no options from an earlier item remain, and it stays empty when
                // values is null.
                Value.selectValueList.clear()
                if (formItemValue!!.values != null) {
                    Value.selectValueList.addAll(formItemValue.values!!)
                }
                ARouter.getInstance().build("/form/select_activity")
                    .withString("key", getItem(position)!!.form_item_key)
                    .withInt("limit_min", if (formItemValue.limit_min != null) formItemValue.limit_min!! else 1)
                    .withInt("limit_max", if (formItemValue.limit_max == null) 99 else formItemValue.limit_max!!)
                    .withString("limit_type", formItemValue.limit_type)
                    .navigation(mContext as AppCompatActivity, 100)
                return
            }
            //联级选择
            R.id.form_item_cascader_layout -> {
                // The cascader row only shows a toast and opens no picker.
                showToast("该功能暂未实现")
                return
            }
            else -> if (view is EditText) {
                return
            }
        }
    }

    /**
     * Returns the adapter's own data list object rather than a copy, so changes made through it
     * reach the rows the adapter shows.
     */
    override fun getArrayList(): ArrayList<FormItem> {
        return data
    }
}
