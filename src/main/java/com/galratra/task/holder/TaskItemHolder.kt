/*
 * Binds one task row of a list by casting the generic entity to TaskEntity and filling each
 * TextView in the row from its fields on every bind. The status value decides three things
 * together: the status label and its color, which date is shown, and whether the remaining-time
 * line appears. The attachment view is hidden each time, and a click on the row is passed to the
 * holder's onClick.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView

import com.galratra.task.R

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils

/**
 * Description: 任务列表item Holder
 */
class TaskItemHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {
    override fun setData(data: BaseEntity, position: Int) {
        // The cast throws ClassCastException if the adapter binds anything other than a TaskEntity
        // to this holder.
        val entity = data as TaskEntity

        itemView.findViewById<TextView>(R.id.task_tv_title).text = entity.taskName

        itemView.findViewById<TextView>(R.id.task_tv_attachment).visibility = View.GONE

        itemView.findViewById<TextView>(R.id.task_tv_status).run {
            // Statuses 0, 2, 4 and 6, and any other value, share the task_draft color and differ
            // only in text, while 3, 1 and 5 each get their own color. For example, status 5 shows
            // the task_time_out text in the task_un_pass color.
            when (entity.status) {
                0 -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                    text = context.getString(R.string.task_un_start)
                }
                3 -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_processing))
                    text = context.getString(R.string.task_processing)
                }
                1 -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_complete))
                    text = context.getString(R.string.task_complete)
                }
                5 -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_un_pass))
                    text = context.getString(R.string.task_time_out)
                }
                2 -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                    text = context.getString(R.string.task_return)
                }
                4 -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                    text = context.getString(R.string.task_draft)
                }
                6 -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                    text = context.getString(R.string.task_canceled)
                }
                else -> {
                    setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                    text = context.getString(R.string.unknown)
                }
            }
        }

        itemView.findViewById<TextView>(R.id.task_tv_type).text = entity.taskTypeName

        itemView.findViewById<TextView>(R.id.task_tv_content).run {
            text = entity.taskContent
            maxLines = 3
        }

        // Status 1, the task_complete case above, shows completeTime; every other status shows
        // deadTime.
        itemView.findViewById<TextView>(R.id.task_tv_deadline_time).text = if (entity.status == 1) entity.completeTime else entity.deadTime

        itemView.findViewById<TextView>(R.id.task_tv_remain_time).run {
            // Visibility is set in both branches because recycled rows keep the previous item's
            // state. A null or empty remainTime is replaced with the task_time_out text before it
            // is formatted into task_remain_time.
            if (entity.status != 1 && entity.status != 6) {
                visibility = View.VISIBLE
                text = this@TaskItemHolder.getContext().getString(R.string.task_remain_time, entity.remainTime.let { if (it.isNullOrEmpty()) this@TaskItemHolder.getContext().getString(R.string.task_time_out) else it })
            } else
                visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.task_tv_emergency).run {
            // Levels 2 and 3 pick the two emergent texts; any other value falls back to
            // task_commonly.
            text = this@TaskItemHolder.getContext().getString(when (entity.emergencyLevel) {
                2 -> R.string.task_emergent
                3 -> R.string.task_emergent_highly
                else -> R.string.task_commonly
            })
        }

        itemView.findViewById<TextView>(R.id.task_tv_responsible_user).text = entity.responsibleUserName

        val attachments = ArrayList<FileEntity>().apply {
            val files = entity.fileList
            if (files != null && files.size > 0) {
                addAll(files)
            }
        }

        itemView.setOnClickListener { onClick(it) }

    }
}
