/*
 * Binds a selection row of a form list, showing either a summary of the chosen values or a
 * placeholder. Editable rows, with status "true", pass clicks to the base holder's onClick.
 * Read-only rows copy their values into the shared Value.selectValueList and open the
 * "/form/selected_activity" route with the item's key and limit_type. Rows with one specific key
 * literal are treated as single-valued, get a hidden arrow when read-only and do nothing on click.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class ItemFormSelectHolder(itemView: View) : BaseHolder<FormItem>(itemView) {
    override fun setData(data: FormItem, position: Int) {
        val key = data.form_item_key
        itemView.findViewById<TextView>(R.id.item_form_key).text = key
        val valueList = data.form_item_value?.values
        itemView.findViewById<TextView>(R.id.item_form_select).text = if (data.form_item_status == "true")
            // Editable: no values gives a prompt literal, a single-choice row gives the first
            // ck_name, and otherwise a count text is shown. For example, three values show a count
            // of 3.
            if (valueList.isNullOrEmpty()) "请选择" else if (data.form_item_value?.limit_max?.toInt() == 1 || data.form_item_key == "会议类型") valueList!![0].ck_name else "共${valueList!!.size}项"
        else
            if (valueList.isNullOrEmpty().not()) {
                // Read-only: single-choice shows the first ck_name, multi-choice a view link
                // literal, and no values a placeholder literal.
                if (data.form_item_value?.limit_max?.toInt() == 1 || data.form_item_key == "会议类型")
                    valueList!![0].ck_name
                else
                    "查看"
            } else "无"
        // The arrow is hidden only for read-only rows with the special key, which matches the
        // click handler ignoring those rows. The key and value colours are swapped between the two
        // modes.
        itemView.findViewById<ImageView>(R.id.mine_img_right).visibility = if (data.form_item_status != "true") {
            itemView.findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            itemView.findViewById<TextView>(R.id.item_form_select).setTextColor(BaseUtils.getColor(context, R.color.black_light))
            if (data.form_item_key == "会议类型") {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        } else {
            itemView.findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.black_light))
            itemView.findViewById<TextView>(R.id.item_form_select).setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            View.VISIBLE
        }
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (data.form_item_status == "true")
                    // Calls the holder's own onClick rather than this listener's.
                    this@ItemFormSelectHolder.onClick(v)
                else if (data.form_item_key != "会议类型"){
                    // The selected-values screen reads from the shared Value.selectValueList.
                    // Clearing it first stops lists from earlier rows piling up.
                    // If form_item_value.values is null, the shared list stays empty.
                    Value.selectValueList.clear()
                    data.form_item_value?.values?.let { Value.selectValueList.addAll(it) }
                    // The route receives only the key and limit_type. The values travel through
                    // the shared list filled just above.
                    ARouter.getInstance().build("/form/selected_activity").withString("key", data.form_item_key)
                            .withString("limit_type", data.form_item_value?.limit_type).navigation()
                }
            }

        })
    }

}
