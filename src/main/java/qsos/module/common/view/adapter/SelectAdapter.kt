/*
 * Lists Value options as check boxes and limits how many may be checked. With maxSize 1 it acts as
 * a single choice; otherwise it refuses picks beyond maxSize. Each item's ck_check flag holds its
 * state, and saveSelectItem copies the checked items into the shared Value.selectValueList.
 * limitType picks the row layout, and that layout id is also the view type that selects the
 * holder.
 */
package qsos.module.common.view.adapter

import android.view.View
import android.widget.CheckBox
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.R
import qsos.module.common.view.holder.SelectPersonHolder
import qsos.module.form.hodler.SelectHolder

class SelectAdapter(selectList: ArrayList<Value>) : BaseAdapter<Value>(selectList) {

    /**
     * A null value falls back to the default, 0 here and 99 for maxSize, so the later maxSize!!
     * cannot fail.
     */
    var minSize: Int? = 0
        set(value) {
            field = if (value == null) 0 else value
        }
    var maxSize: Int? = 99
        set(value) {
            field = if (value == null) 99 else value
        }
    var editable: Boolean = true
    var limitType: String? = null

    override fun getArrayList(): ArrayList<Value> {
        return data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<Value> {
        return if (viewType == R.layout.common_item_receiver)
            SelectPersonHolder(view, editable) as BaseHolder<Value>
        else SelectHolder(view, editable) as BaseHolder<Value>
    }

    /**
     * Only "taskUser" gets the receiver layout and person holder; every other value uses the plain
     * select item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (limitType) {
            "taskUser" -> {
                R.layout.common_item_receiver
            }
            "projectUser" -> {
                R.layout.common_item_select_item
            }
            else -> {
                R.layout.common_item_select_item
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    override fun onViewClick(view: View, position: Int) {
        if (maxSize != 1) { // 非单选
            val isChecked = (view as CheckBox).isChecked
            if (isChecked) { // 新的选中
                val selectSize = getSelectSize()
                // With maxSize 3 and three items already flagged, a fourth tap clears its flag and
                // rebinds the row so the box shows unchecked again.
                if (selectSize == maxSize!!) { // 已经不能再选了
                    getItem(position)!!.ck_check = false
                    notifyItemChanged(position)
                } else {
                    getItem(position)!!.ck_check = true
                }
            } else getItem(position)!!.ck_check = false
            // 取消选中
        } else {// 单选
            // Clears every flag so that at most one stays checked; notifyDataSetChanged then
            // redraws the rows that lost their check.
            unSelectAll()
            (view as CheckBox).isChecked = true
            getItem(position)!!.ck_check = true
            notifyDataSetChanged()
        }
    }

    private fun unSelectAll() {
        data.forEach { //设置所有选项非选中状态
            it.ck_check = false
        }
    }

    private fun getSelectSize(): Int {
        var size = 0
        data.forEach {
            if (it.ck_check) size++
        }
        return size
    }

    /**
     * Clears the shared list first, so it ends up holding only this adapter's checked items, in
     * list order.
     */
    fun saveSelectItem() {
        Value.selectValueList.clear()
        data.forEach {
            if (it.ck_check) Value.selectValueList.add(it)
        }
    }

    @JvmName("setLimitTypeFun")
    fun setLimitType(value: String?) {
        limitType = value
    }

    @JvmName("setMinSizeFun")
    fun setMinSize(value: Int?) {
        minSize = value
    }

    @JvmName("setMaxSizeFun")
    fun setMaxSize(value: Int?) {
        maxSize = value
    }

    @JvmName("setEditableFun")
    fun setEditable(value: Boolean) {
        editable = value
    }
}
