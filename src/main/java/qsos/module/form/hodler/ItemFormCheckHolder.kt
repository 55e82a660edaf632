/*
 * Binds a FormItem whose values are checkable options into a list row. It shows the key as the
 * title, joins the checked options' ck_value with semicolons, and sets colours by whether
 * form_item_status is exactly "true". setData stores the item and its value list in fields that
 * showCheckDialog and clearAllSelect read later, so setData must run before any click. When the
 * status is "true", tapping the row or its value text opens a single-choice dialog. The dialog
 * clears every ck_check, marks only the tapped option and writes that option's text back into the
 * row.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class ItemFormCheckHolder(itemView: View) : BaseHolder<FormItem>(itemView) {

    private var mData: FormItem? = null
    /**
     * Stays -1 until a choice is made, which the dialog takes as no preselected item; after a pick
     * it holds that option's position, so reopening the dialog highlights it.
     */
    private var selectIndex = -1
    private var values: MutableList<Value>? = null

    override fun setData(data: FormItem, position: Int) {
        mData = data
        values = data.form_item_value?.values

        //当前的标题
        data.form_item_key?.let {
            itemView.findViewById<TextView>(R.id.item_form_key).text = it

        }
        // 已选中的选项用分号连接显示
        var str = ""
        data.form_item_value?.values?.let {
            for (value in it) {
                if (value.ck_check) {
                    // Only the first checked value goes in without a separator; for example,
                    // checked A and C give "A;C", and nothing checked gives an empty string.
                    str = str + if (str.isEmpty())
                        value.ck_value
                    else
                        ";${value.ck_value}"
                }
            }
        }
        itemView.findViewById<TextView>(R.id.form_item_check).text = str

        // Any status other than exactly "true", including null, counts as read-only: key and value
        // colours are swapped relative to editable rows, and taps open nothing.
        if (data.form_item_status != "true") {
            itemView.findViewById<TextView>(R.id.item_form_key)
                    .setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            itemView.findViewById<TextView>(R.id.form_item_check)
                    .setTextColor(BaseUtils.getColor(context, R.color.black_light))

            // Read-only rows hide the arrow when there is exactly one option. Any other count, or
            // no list, shows it.
            val data2: List<Value>? = data.form_item_value?.values
            if (data2?.size == 1) {
                itemView.findViewById<ImageView>(R.id.mine_img_right).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.mine_img_right).visibility = View.VISIBLE
            }

        } else {
            itemView.findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.black_light))
            itemView.findViewById<TextView>(R.id.form_item_check)
                    .setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            itemView.findViewById<ImageView>(R.id.mine_img_right).visibility = View.VISIBLE
        }

        // Tested after the join and the styling, so the placeholder appears only when the joined
        // text came out empty or the list was missing.
        if (itemView.findViewById<TextView>(R.id.form_item_check).text.toString().isEmpty()) {
            itemView.findViewById<TextView>(R.id.form_item_check).text = "请选择"
       }

        // The value text and the whole row both open the same dialog, and each re-checks the
        // status, so taps on read-only rows do nothing.
        itemView.findViewById<TextView>(R.id.form_item_check).setOnClickListener {
            if (data.form_item_status=="true")
                showCheckDialog()
        }
        itemView.setOnClickListener {
            if (data.form_item_status=="true")
                showCheckDialog()
        }
    }

    private fun showCheckDialog() {
        // With no value list there are no options to offer, so no dialog is shown.
        if (values == null) return
        val titleValues: MutableList<String> = ArrayList()
        values?.let {
            for (value in it) {
                // Every option needs a non-null ck_value here; the list order fixes the index i
                // that the callback later receives.
                titleValues.add(value.ck_value!!)
            }
            MaterialDialog.Builder(context)
                    .title(mData!!.form_item_key!!)
                    .items(titleValues as Collection<Any?>)
                    .itemsCallbackSingleChoice(selectIndex) { dialog, view, i, sequence ->
                        selectIndex = i
                        //清除所有的选中状态
                        clearAllSelect()
                        // Index i maps straight back into values because titleValues was built in
                        // the same order; clearing first leaves exactly one option checked, even
                        // if the data arrived with several.
                        values!![selectIndex].ck_check = true
                        itemView.findViewById<TextView>(R.id.form_item_check).text = sequence.toString()
                        false
                    }
                    .positiveText(R.string.make_sure)
                    .positiveColor(BaseUtils.getColor(context, R.color.blue_low))
                    .onPositive { dialog, view -> }
                    .negativeText(R.string.cancel)
                    .negativeColor(BaseUtils.getColor(context, R.color.black))
                    .onNegative { dialog, view -> }
                    .show()
        }
    }

    /**
     * Writes into the same Value objects held by the FormItem, since values is that item's list,
     * so the cleared state is visible through the item itself.
     */
    private fun clearAllSelect() {
        for (value in values!!) {
            value.ck_check = false
        }
    }

    override fun onRelease() {
        super.onRelease()
    }
}
