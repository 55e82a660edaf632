/*
 * Binds a form item whose value is a list chosen on another screen. The row shows a count of the
 * chosen values or a prompt. The status string "true" decides two things: whether the right arrow
 * shows, and what a tap does. A tap either opens the selection route with the current values
 * preloaded into a shared static list, or passes the tap to the holder's onClick.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R

class ItemFormCascaderHolder : BaseHolder<FormItem> {

    constructor(itemView: View) : super(itemView)

    override fun setData(data: FormItem, position: Int) {
        data.form_item_key?.let {
            itemView.findViewById<TextView>(R.id.item_form_key).text = it
        }

        // Force-unwrapped, so an item with no value object or a null list throws here.
        val values = data.form_item_value?.values!!

        val enable = "true".equals(data.form_item_status)

        val tv = itemView.findViewById<TextView>(R.id.item_form_text_cascader)

        // Example: three values give "共3项", and an empty list gives the prompt "请选择".
        tv.text = if (!values.isEmpty()) ("共" + values.size + "项") else "请选择"
        // The arrow is visible only when the status is exactly "true". Any other string, including
        // null, hides it.
        if (data.form_item_status != "true") {
            itemView.findViewById<ImageView>(R.id.mine_img_right).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.mine_img_right).visibility = View.VISIBLE
        }

        this.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!"true".equals(data.form_item_status)) {
                    // Value.selectValueList is shared static state. It is cleared before being
                    // filled so the next screen sees only this item's values.
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(data.form_item_value!!.values!!)
                    // The key and limit_type travel as extras so the selection screen can label
                    // and constrain its choices.
                    ARouter.getInstance().build("/form/selected_activity")
                            .withString("key", data.form_item_key)
                            .withString("limit_type", data.form_item_value?.limit_type)
                            .navigation()
                } else {
                    this@ItemFormCascaderHolder.onClick(itemView)
                }
            }
        })
    }
}
