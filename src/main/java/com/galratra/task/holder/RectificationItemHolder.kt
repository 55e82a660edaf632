/*
 * Fills one list row from a rectification record: name, reason and basis text, a deadline or
 * completion time, a remaining-time line, and a status label with its colour. The deadline and
 * remaining-time fields are filled first for every record, then the runStatus branch may overwrite
 * them. A status outside the handled values gets the common_empty label and no colour call, so the
 * label keeps whatever colour this reused row last had.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView

import com.galratra.task.R

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils

/**
 * The holder is typed to BaseEntity, so setData casts; any item that is not a RectificationEntity
 * throws ClassCastException on binding.
 */
class RectificationItemHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    override fun setData(data: BaseEntity, position: Int) {
        val taskEntity = data as RectificationEntity

        itemView.findViewById<TextView>(R.id.tv_rectification_name).maxLines = 3
        itemView.findViewById<TextView>(R.id.tv_rectification_name).text = taskEntity.name

        // Null or empty content shows a fixed placeholder instead of a blank field; the basis
        // field below follows the same rule.
        itemView.findViewById<TextView>(R.id.tv_rectification_reason).text = if (taskEntity.content.isNullOrEmpty()) "无" else taskEntity.content

        itemView.findViewById<TextView>(R.id.task_tv_rectification_basis).maxLines = 3
        itemView.findViewById<TextView>(R.id.task_tv_rectification_basis).text = if (taskEntity.rectificationBasis.isNullOrEmpty()) "无" else taskEntity.rectificationBasis

        // One format string serves both the deadline and, for completed records, the completion
        // time.
        val format = context.getString(R.string.task_format_to_minute)

        val remainTimeView = itemView.findViewById<TextView>(R.id.tv_rectification_remain_time)
        // Remaining time is worked out before the status switch, so the status branches that leave
        // these fields alone still show it. With no deadline, the deadline field is cleared.
        val remainTime = if (taskEntity.deadline != null) {
            itemView.findViewById<TextView>(R.id.tv_rectification_deadline).text = DateUtils.setTimeWithFormat(taskEntity.deadline!!, format)
            // Only a deadline strictly after the current time gets a distance; a deadline equal to
            // or before now shows the time-out text.
            if (taskEntity.deadline!! > System.currentTimeMillis()) {
                TimeUtils.getDistanceTime(taskEntity.deadline!!, System.currentTimeMillis())
            } else {
                context.getString(R.string.task_time_out)
            }
        } else {
            itemView.findViewById<TextView>(R.id.tv_rectification_deadline).text = ""
            // A record with no deadline is shown as timed out and its deadline field is cleared,
            // since the row may be reused.
            context.getString(R.string.task_time_out)
        }
        // The remaining-time string is passed as the argument of the task_remain_time format
        // resource.
        remainTimeView.text = context.getString(R.string.task_remain_time, remainTime)

        // Status label and colour depend on the run status
        itemView.findViewById<TextView>(R.id.task_tv_rectification_status).text = context.getString(when (taskEntity.runStatus) {
            // In progress: repeats the deadline and remaining-time calculation from above with a
            // fresh current time, so the result only differs if the clock crossed the deadline
            // between the two calls.
            0 -> {
                val timeRemainView = itemView.findViewById<TextView>(R.id.tv_rectification_remain_time)
                val timeRemain = if (taskEntity.deadline != null) {
                    itemView.findViewById<TextView>(R.id.tv_rectification_deadline).text = DateUtils.setTimeWithFormat(taskEntity.deadline!!, format)
                    if (taskEntity.deadline!! > System.currentTimeMillis()) {
                        TimeUtils.getDistanceTime(taskEntity.deadline!!, System.currentTimeMillis())
                    } else {
                        context.getString(R.string.task_time_out)
                    }
                } else {
                    context.getString(R.string.task_time_out)
                }
                timeRemainView.text = context.getString(R.string.task_remain_time, timeRemain)
                itemView.findViewById<TextView>(R.id.task_tv_rectification_status).setTextColor(BaseUtils.getColor(context, R.color.task_processing))
                R.string.task_processing
            }
            1 -> {
                // Completed: the deadline field is reused for the completion time; if completeTime
                // is null, the deadline text set above stays.
                if (taskEntity.completeTime != null) {
                    itemView.findViewById<TextView>(R.id.tv_rectification_deadline).text = DateUtils.setTimeWithFormat(taskEntity.completeTime!!, format)
                }
                // A completed record shows no remaining time.
                itemView.findViewById<TextView>(R.id.tv_rectification_remain_time).text = ""
                itemView.findViewById<TextView>(R.id.task_tv_rectification_status).setTextColor(BaseUtils.getColor(context, R.color.task_complete))
                R.string.task_complete
            }
            2 -> {
                val timeRemainView = itemView.findViewById<TextView>(R.id.tv_rectification_remain_time)
                val timeRemain = if (taskEntity.deadline != null) {
                    itemView.findViewById<TextView>(R.id.tv_rectification_deadline).text = DateUtils.setTimeWithFormat(taskEntity.deadline!!, format)
                    if (taskEntity.deadline!! > System.currentTimeMillis()) {
                        TimeUtils.getDistanceTime(taskEntity.deadline!!, System.currentTimeMillis())
                    } else {
                        context.getString(R.string.task_time_out)
                    }
                } else {
                    context.getString(R.string.task_time_out)
                }
                timeRemainView.text = context.getString(R.string.task_remain_time, timeRemain)
                itemView.findViewById<TextView>(R.id.task_tv_rectification_status).setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                R.string.task_un_start
            }
            -1 -> {
                // Cancelled: only the colour changes, so the deadline and remaining time set
                // before the switch still show.
                itemView.findViewById<TextView>(R.id.task_tv_rectification_status).setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                R.string.task_canceled
            }
            // Status 99 is labelled as not passed and shows the same deadline and remaining time
            // as an in-progress record.
            99 -> {
                val timeRemainView = itemView.findViewById<TextView>(R.id.tv_rectification_remain_time)
                val timeRemain = if (taskEntity.deadline != null) {
                    itemView.findViewById<TextView>(R.id.tv_rectification_deadline).text = DateUtils.setTimeWithFormat(taskEntity.deadline!!, format)
                    if (taskEntity.deadline!! > System.currentTimeMillis()) {
                        TimeUtils.getDistanceTime(taskEntity.deadline!!, System.currentTimeMillis())
                    } else {
                        context.getString(R.string.task_time_out)
                    }
                } else {
                    context.getString(R.string.task_time_out)
                }
                timeRemainView.text = context.getString(R.string.task_remain_time, timeRemain)
                itemView.findViewById<TextView>(R.id.task_tv_rectification_status).setTextColor(BaseUtils.getColor(context, R.color.task_un_pass))
                R.string.task_do_not_pass
            }
            else -> R.string.common_empty
        })
    }
}
