/*
 * Binds a FormItem to a time row that shows a key, a formatted date or date range, and a
 * right-hand arrow. One value gives one date and two give a range. No values, or more than two,
 * leave the prompt "选择时间". When form_item_status is "true", the row and the time text forward taps
 * to onClick and the arrow shows. Otherwise taps are ignored, the arrow is hidden and the two text
 * colours swap.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import qsos.library.base.entity.form.FormItem
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.utils.CommonUtils
import qsos.module.form.R

class ItemFormTimeHolder(itemView: View) : BaseHolder<FormItem>(itemView) {

  override fun onRelease() {
    super.onRelease()
  }

  override fun setData(data: FormItem, position: Int) {
    if (data.form_item_key != null) {
      itemView.findViewById<TextView>(R.id.item_form_key).text = data.form_item_key
    }
    var timeString = "选择时间"
    if (data.form_item_value?.values?.isNotEmpty() == true) {
      if (data.form_item_value?.values?.size == 1) {
        // A single value with no time is given the current time, which is written back into the
        // item, so later binds reuse that same moment.
        if (data.form_item_value?.values!![0].time == null) {
          data.form_item_value?.values!![0].time = System.currentTimeMillis()
        }
        timeString =
          if (data.form_item_value?.limit_type == null) {
            CommonUtils.date(data.form_item_value?.values!![0].time, "yyyy-MM-dd")
          } else {
            CommonUtils.date(data.form_item_value?.values!![0].time,
              data.form_item_value?.limit_type)
          }
      } else if (data.form_item_value?.values?.size == 2) {
        // Two values are joined as start, tab, "至", tab, end, and both are formatted with
        // limit_type, which has no fallback here.
        timeString =
          "${CommonUtils.date(data.form_item_value?.values!![0].time, data.form_item_value?.limit_type)}\t至\t" +
            "${CommonUtils.date(data.form_item_value?.values!![1].time, data.form_item_value?.limit_type)}"
      }
    }
    itemView.findViewById<TextView>(R.id.item_form_time).text = timeString
    val imgView = itemView.findViewById<ImageView>(R.id.mine_img_right)
    // 0 and 4 are the values of View.VISIBLE and View.INVISIBLE, so the hidden arrow still keeps
    // its space in the layout.
    var visible = 0
    if ("true" != data.form_item_status) {
      itemView.findViewById<TextView>(R.id.item_form_key)
        .setTextColor(BaseUtils.getColor(context, R.color.grey_black))
      itemView.findViewById<TextView>(R.id.item_form_time)
        .setTextColor(BaseUtils.getColor(context, R.color.black_light))
      visible = 4
    } else {
      itemView.findViewById<TextView>(R.id.item_form_key)
        .setTextColor(BaseUtils.getColor(context, R.color.black_light))
      itemView.findViewById<TextView>(R.id.item_form_time)
        .setTextColor(BaseUtils.getColor(context, R.color.grey_black))
    }
    imgView.visibility = visible
    itemView.findViewById<TextView>(R.id.item_form_time).setOnClickListener {
      if ("true" == data.form_item_status) {
        onClick(itemView.findViewById<TextView>(R.id.item_form_time))
      }
    }
    itemView.setOnClickListener { v ->
      if ("true" == data.form_item_status) {
        onClick(v)
      }
    }
  }
}
