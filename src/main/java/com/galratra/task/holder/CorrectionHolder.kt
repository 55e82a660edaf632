/*
 * Fills one list row from a correction record: name, reason text, engineer name, a time line and a
 * colored status label. setData casts the generic item and writes the plain fields. It then
 * resolves the status through a when whose branches pick the label resource and, as side effects,
 * set the time views and the text color. The remaining-time string is worked out once before the
 * when and is shown only for statuses 0, 2 and 99. Each bind also registers the row click so it
 * reaches the holder's onClick.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils

class CorrectionHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    override fun setData(data: BaseEntity, position: Int) {
        // Any other BaseEntity subtype makes this cast throw ClassCastException.
        val entity = data as CorrectionEntity

        itemView.findViewById<TextView>(R.id.task_tv_correction_name).text = entity.name
        itemView.findViewById<TextView>(R.id.task_tv_correction_reason).text = entity.content
        itemView.findViewById<TextView>(R.id.task_tv_correction_reason).maxLines = 3

        if (entity.gmtCreate != null) {
            // Create time is only a default for this view. For statuses 0, 2 and 99 with a
            // deadline, and for status 1 with completeAt, the branches below overwrite it.
            itemView.findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(entity.gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
        }

        //格式化时间 剩余多久
        val formatStr = context.getString(R.string.task_format_to_minute)
        // Computed once from the current clock. It is shown only when the deadline is still ahead,
        // so its null value (no deadline) is never displayed.
        val distanceTime: String? = if (entity.deadline != null) TimeUtils.getDistanceTime(entity.deadline!!, System.currentTimeMillis()) else null

        itemView.findViewById<TextView>(R.id.task_tv_correction_address).text = entity.engineerName
        itemView.findViewById<TextView>(R.id.task_tv_correction_deadline).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.task_tv_correction_remain_time).visibility = View.VISIBLE

        // getText runs on the resource returned by the when, so each branch's view and color
        // changes happen before the status text is set. The else branch changes neither the color
        // nor the time text.
        itemView.findViewById<TextView>(R.id.task_tv_correction_status).text = context.getText(when (entity.runStatus) {
            0 -> {
                // Example: a deadline one hour ago fills task_remain_time with task_time_out, and
                // a deadline tomorrow fills it with distanceTime. A missing deadline also reads as
                // timed out.
                itemView.findViewById<TextView>(R.id.task_tv_correction_remain_time).text = if (entity.deadline != null) {
                    itemView.findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, formatStr)
                    context.getString(R.string.task_remain_time, if (entity.deadline!! <= System.currentTimeMillis())
                        context.getString(R.string.task_time_out) else distanceTime)
                } else context.getString(R.string.task_remain_time, context.getString(R.string.task_time_out))
                itemView.findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(context, R.color.task_processing))
                R.string.task_processing
            }
            1 -> {
                // Completed rows clear the remaining-time text but leave the view visible.
                itemView.findViewById<TextView>(R.id.task_tv_correction_remain_time).text = ""
                if (entity.completeAt != null) {
                    itemView.findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(entity.completeAt!!, formatStr)
                }
                itemView.findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(context, R.color.task_complete))
                R.string.task_complete
            }
            2 -> {
                // Same deadline and remaining-time logic as status 0; only the color and the label
                // differ.
                itemView.findViewById<TextView>(R.id.task_tv_correction_remain_time).text = if (entity.deadline != null) {
                    itemView.findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, formatStr)
                    context.getString(R.string.task_remain_time, if (entity.deadline!! <= System.currentTimeMillis())
                        context.getString(R.string.task_time_out) else distanceTime)
                } else context.getString(R.string.task_remain_time, context.getString(R.string.task_time_out))
                itemView.findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                R.string.task_un_start
            }
            -1 -> {
                // Canceled rows hide both time views; they are made visible again before each bind.
                itemView.findViewById<TextView>(R.id.task_tv_correction_deadline).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_tv_correction_remain_time).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                R.string.task_canceled
            }
            99 -> {
                // Third copy of the deadline logic, so a change to how time is shown must be made
                // in the 0, 2 and 99 branches alike.
                itemView.findViewById<TextView>(R.id.task_tv_correction_remain_time).text = if (entity.deadline != null) {
                    itemView.findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, formatStr)
                    context.getString(R.string.task_remain_time, if (entity.deadline!! <= System.currentTimeMillis())
                        context.getString(R.string.task_time_out) else distanceTime)
                } else context.getString(R.string.task_remain_time, context.getString(R.string.task_time_out))
                itemView.findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(context, R.color.task_un_pass))
                R.string.task_do_not_pass
            }
            else -> R.string.common_empty
        })

        // Registered on every bind, and setOnClickListener replaces the earlier listener, so a
        // reused view does not keep the old one.
        itemView.setOnClickListener(::onClick)
    }
}
