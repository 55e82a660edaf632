/*
 * Fills one row from a measure record with its name, company name, a creation time and a colored
 * status label. The status when returns the label resource and, along the way, sets the time text,
 * its visibility and the label color. Unlike CorrectionHolder, setData registers no click
 * listener.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils

class MeasureHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    override fun setData(data: BaseEntity, position: Int) {
        // Only MeasureEntity items are accepted; any other type throws ClassCastException.
        val entity = data as MeasureEntity

        itemView.findViewById<TextView>(R.id.task_tv_measure_name).text = entity.name
        itemView.findViewById<TextView>(R.id.task_tv_measure_company).text = entity.applicationCompanyName
        // Reset before the when because the canceled branch hides this view. Without it, a reused
        // row could stay hidden.
        itemView.findViewById<TextView>(R.id.task_tv_measure_deadline).visibility = View.VISIBLE

        itemView.findViewById<TextView>(R.id.task_tv_measure_state).text = context.getString(when (entity.runStatus) {
            -1 -> {
                itemView.findViewById<TextView>(R.id.task_tv_measure_deadline).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_tv_measure_state).setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                R.string.task_canceled
            }
            0 -> {
                // gmtCreate must be non-null for statuses 0, 1 and 99, or the !! throws. Canceled
                // rows never read it.
                itemView.findViewById<TextView>(R.id.task_tv_measure_deadline).text = DateUtils.getTimeFromLong(entity.gmtCreate!!)
                itemView.findViewById<TextView>(R.id.task_tv_measure_state).setTextColor(BaseUtils.getColor(context, R.color.task_processing))
                R.string.task_processing
            }
            1 -> {
                itemView.findViewById<TextView>(R.id.task_tv_measure_deadline).text = DateUtils.getTimeFromLong(entity.gmtCreate!!)
                itemView.findViewById<TextView>(R.id.task_tv_measure_state).setTextColor(BaseUtils.getColor(context, R.color.task_complete))
                R.string.task_complete
            }
            99 -> {
                itemView.findViewById<TextView>(R.id.task_tv_measure_deadline).text = DateUtils.getTimeFromLong(entity.gmtCreate!!)
                itemView.findViewById<TextView>(R.id.task_tv_measure_state).setTextColor(BaseUtils.getColor(context, R.color.task_un_pass))
                R.string.task_do_not_pass
            }
            else -> R.string.common_empty
        })
    }
}
