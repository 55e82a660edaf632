/*
 * Binds one PenalizeEntity to a list row: it fills the title, company, amount, reason and basis
 * texts, then picks the time views, status colour and status label from runStatus. setData runs on
 * every bind, recycled rows included, so the time views are made visible again and the deadline
 * text is cleared before a branch sets them. Branches 0, 2 and 99 share the same deadline and
 * remaining-time logic and differ only in colour and label. At the end, row clicks are passed to
 * the holder's onClick.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils

class PenalizeItemHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {
    override fun setData(data: BaseEntity, position: Int) {
        // The unchecked cast throws ClassCastException for any other BaseEntity, so the adapter
        // must bind this holder only to PenalizeEntity items.
        val entity = data as PenalizeEntity
        itemView.findViewById<TextView>(R.id.tv_penalize_title).text = entity.name
        itemView.findViewById<TextView>(R.id.tv_penalize_unit).text = entity.punishCompanyName
        // The amount goes into the template with no number formatting, so punishAmount 200 shows
        // as "¥200".
        itemView.findViewById<TextView>(R.id.tv_penalize_money).text = "¥${entity.punishAmount}"
        itemView.findViewById<TextView>(R.id.tv_penalize_reason).maxLines = 3
        // Null or empty content falls back to "无", and the reason is capped at three lines.
        itemView.findViewById<TextView>(R.id.tv_penalize_reason).text = if (entity.content.isNullOrEmpty()) "无" else entity.content
        // Joins punishBasis one item per line, so ["a","b"] becomes "a\nb". A null or empty list
        // leaves the buffer empty, and the row then shows "无".
        val basisStringBuffer = StringBuffer()
        entity.punishBasis?.forEachIndexed { index, item ->
            if (index != 0) basisStringBuffer.append("\n")
            basisStringBuffer.append(item)
        }
        itemView.findViewById<TextView>(R.id.tv_penalize_basis).maxLines = 3
        itemView.findViewById<TextView>(R.id.tv_penalize_basis).text = if (basisStringBuffer.isEmpty()) "无" else basisStringBuffer.toString()
        // Each view is hidden only when its text is empty
        itemView.findViewById<TextView>(R.id.tv_penalize_reason).visibility =
                if (itemView.findViewById<TextView>(R.id.tv_penalize_reason).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_penalize_basis).visibility =
                if (itemView.findViewById<TextView>(R.id.tv_penalize_basis).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Date pattern from resources, passed to DateUtils for both the deadline and the
        // completion time.
        val minuteSdf = context.getString(R.string.task_format_to_minute)
        var timeOut = ""
        // Stays the common_empty string when runStatus matches none of the branches below.
        var flag = context.getString(R.string.common_empty)
        // Made visible again because branches 1 and -1 hide these views. Without this, a recycled
        // row would keep them hidden.
        itemView.findViewById<TextView>(R.id.tv_penalize_deadline).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_penalize_remain_time).visibility = View.VISIBLE
        // Cleared first, so an item with no deadline or completion time shows none from a recycled row.
        itemView.findViewById<TextView>(R.id.tv_penalize_deadline).text = ""
        when (entity.runStatus) {
            0 -> {
                entity.let {
                    if (entity.deadline != null) {
                        itemView.findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, minuteSdf)
                        // If the deadline is still after System.currentTimeMillis(), the text is
                        // TimeUtils.getDistanceTime(deadline, now). A deadline already in the past
                        // shows task_time_out. For example, a deadline one hour ahead gives the
                        // distance text, and one a minute ago gives the timeout text.
                        timeOut = if (it.deadline!! > System.currentTimeMillis()) TimeUtils.getDistanceTime(it.deadline!!, System.currentTimeMillis()) else context.getString(R.string.task_time_out)
                    } else {
                        timeOut = context.getString(R.string.task_time_out)
                    }
                }
                // The remaining-time value is inserted into the task_remain_time format string.
                itemView.findViewById<TextView>(R.id.tv_penalize_remain_time).text = context.getString(R.string.task_remain_time, timeOut)
                itemView.findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(context, R.color.task_processing))
                flag = context.getString(R.string.task_processing)
            }
            1 -> {
                // A completed item shows its completion time in the deadline slot. With no
                // completion time, the text cleared above stays empty.
                if (entity.completeTime != null) {
                    itemView.findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.completeTime!!, minuteSdf)
                }
                // INVISIBLE rather than GONE, so the view still takes up its space in the row.
                itemView.findViewById<TextView>(R.id.tv_penalize_remain_time).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(context, R.color.task_complete))
                flag = context.getString(R.string.task_complete)
            }
            // Same time handling as status 0, with the draft colour and the not-started label.
            2 -> {
                entity.let {
                    if (entity.deadline != null) {
                        itemView.findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, minuteSdf)
                        timeOut = if (it.deadline!! > System.currentTimeMillis()) TimeUtils.getDistanceTime(it.deadline!!, System.currentTimeMillis()) else context.getString(R.string.task_time_out)
                    } else {
                        timeOut = context.getString(R.string.task_time_out)
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_penalize_remain_time).text = context.getString(R.string.task_remain_time, timeOut)
                itemView.findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                flag = context.getString(R.string.task_un_start)
            }
            // Same time handling as status 0, with the not-passed colour and label.
            99 -> {
                entity.let {
                    if (entity.deadline != null) {
                        itemView.findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, minuteSdf)
                        timeOut = if (it.deadline!! > System.currentTimeMillis()) TimeUtils.getDistanceTime(it.deadline!!, System.currentTimeMillis()) else context.getString(R.string.task_time_out)
                    } else {
                        timeOut = context.getString(R.string.task_time_out)
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_penalize_remain_time).text = context.getString(R.string.task_remain_time, timeOut)
                itemView.findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(context, R.color.task_un_pass))
                flag = context.getString(R.string.task_do_not_pass)
            }
            -1 -> {
                // A cancelled item hides both time views and shows only the draft-coloured
                // cancelled label.
                itemView.findViewById<TextView>(R.id.tv_penalize_deadline).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_penalize_remain_time).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                flag = context.getString(R.string.task_canceled)
            }
        }
        // The label is applied once, after whichever branch chose it.
        itemView.findViewById<TextView>(R.id.tv_penalize_status).text = flag
        // The listener is set again on every bind and passes the clicked view to BaseHolder's
        // onClick.
        itemView.setOnClickListener { onClick(it) }
    }
}
