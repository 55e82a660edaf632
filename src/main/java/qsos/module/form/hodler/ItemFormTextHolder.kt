/*
 * Binds a FormItem to a single text row. The row shows the first value's input_value, or "无" as a
 * fallback. Its colour and tap handling depend on whether form_item_status is the string "true".
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.TextView

import qsos.library.base.entity.form.FormItem
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class ItemFormTextHolder(itemView: View) : BaseHolder<FormItem>(itemView) {

  override fun setData(data: FormItem, position: Int) {
    // With no values, or a first value that is null or empty, the text shows "无".
    if (data.form_item_value?.values?.isNotEmpty() == true) {
      val firstValue = data.form_item_value?.values!![0]
      itemView.findViewById<TextView>(R.id.item_form_text).text =
        if (firstValue.input_value.isNullOrEmpty()) "无" else firstValue.input_value
    } else {
      itemView.findViewById<TextView>(R.id.item_form_text).text = "无"
    }
    // A status of "true" gives black_light text, and any other status, null included, gives
    // grey_black.
    itemView.findViewById<TextView>(R.id.item_form_text).setTextColor(BaseUtils.getColor(context,
      if ("true" == data.form_item_status) R.color.black_light else R.color.grey_black))
    itemView.findViewById<TextView>(R.id.item_form_text).setOnClickListener {
      if ("true" == data.form_item_status) {
        onClick(itemView.findViewById<TextView>(R.id.item_form_text))
      }
    }
    // An empty listener on the row replaces any listener set before, so only the text view
    // forwards taps.
    itemView.setOnClickListener { }
  }
}
