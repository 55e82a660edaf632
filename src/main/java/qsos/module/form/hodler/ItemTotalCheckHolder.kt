/*
 * Binds a CheckPlanItem to a check row that shows a coloured status tag before the name. Below it
 * the row shows either two radio buttons for the result or a progress percentage. Which one shows
 * depends on timeLimit and timePass. Each button writes its result into the item before calling
 * onClick.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.StringUtils
import qsos.module.form.R

class ItemTotalCheckHolder(itemView: View, private var mEditable: Boolean) : BaseHolder<CheckPlanItem>(itemView) {

  override fun setData(data: CheckPlanItem, position: Int) {
    // Status 1, 2 and 3 each map to their own label, and any other value maps to "其他". For
    // example, status 2 with name "A" renders "#合格#  A" in #3DA0EE.
    itemView.findViewById<TextView>(R.id.form_check_name).text = StringUtils.fromHtml("<font color=\"#3DA0EE\">#" +
      when (data.status) {
        1 -> "未检查"
        2 -> "合格"
        3 -> "已延误"
        else -> "其他"
      } + "#</font>  ${data.name}")
    // A timeLimit of 0 takes this branch, so the percentage division below never runs with a zero
    // divisor.
    if (data.timeLimit == data.timePass || data.timeLimit == 0) {
      itemView.findViewById<RadioGroup>(R.id.form_radio_group).visibility = View.VISIBLE
      when (data.checkResult) {
        2 -> {
          itemView.findViewById<RadioButton>(R.id.form_radio_button_1).isChecked = true
        }
        3 -> {
          itemView.findViewById<RadioButton>(R.id.form_radio_button_2).isChecked = true
        }
      }
      if (!mEditable) {
        itemView.findViewById<RadioButton>(R.id.form_radio_button_1).isEnabled = false
        itemView.findViewById<RadioButton>(R.id.form_radio_button_2).isEnabled = false
      }
      // Button 1 stands for checkResult 2 and button 2 for checkResult 3, matching the checks made
      // above.
      itemView.findViewById<RadioButton>(R.id.form_radio_button_1).setOnClickListener { v ->
        data.checkResult = 2
        onClick(v)
      }
      itemView.findViewById<RadioButton>(R.id.form_radio_button_2).setOnClickListener { v ->
        data.checkResult = 3
        onClick(v)
      }
      itemView.findViewById<TextView>(R.id.form_item_tv_check_progress).visibility = View.INVISIBLE
    } else {
      itemView.findViewById<RadioGroup>(R.id.form_radio_group).visibility = View.INVISIBLE
      // Integer maths truncates, so timePass 1 and timeLimit 3 give 1*100/3 = 33, shown as
      // "本进度应完成33%". A null in either field throws.
      itemView.findViewById<TextView>(R.id.form_item_tv_check_progress).visibility = View.VISIBLE
      // 在此处做时间逻辑控制
      itemView.findViewById<TextView>(R.id.form_item_tv_check_progress).text =
        "本进度应完成" + data.timePass!! * 100 / data.timeLimit!! + "%"
    }
  }
}
