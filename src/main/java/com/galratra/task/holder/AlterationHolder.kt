/*
 * Binds one alteration record to a list row. setData casts the generic entity, then fills the
 * name, reason and basis, using a fallback string when a text is empty. It then branches on
 * runStatus to fill the time fields and to pick the status label and its color. Finally it sets
 * which time fields and which bottom line are visible. Every view is looked up by id on each call,
 * and no state is kept outside the row's views.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils

class AlterationHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    override fun setData(data: BaseEntity, position: Int) {
        // The cast throws ClassCastException for any other BaseEntity subtype. After it, a smart
        // cast lets data be read as AlterationEntity for the rest of the method.
        data as AlterationEntity

        // 设置名称
        itemView.findViewById<TextView>(R.id.tv_alteration_name).text = data.name

        //设置原因
        itemView.findViewById<TextView>(R.id.tv_alteration_reason).maxLines = 3
        // isNullOrEmpty treats both null and "" as missing. The reason is capped at three lines.
        itemView.findViewById<TextView>(R.id.tv_alteration_reason).text =
            if (data.content.isNullOrEmpty()) context.getString(R.string.common_null) else data.content

        //            标注
        itemView.findViewById<TextView>(R.id.task_tv_alteration_basis).maxLines = 3
        itemView.findViewById<TextView>(R.id.task_tv_alteration_basis).text =
            if (data.alterationBasis.isNullOrEmpty()) context.getString(R.string.common_null) else data.alterationBasis

        // 计算截止时间剩余时间以及时间
        val remainTime =
            data.deadline?.run { TimeUtils.getDistanceTime(this, System.currentTimeMillis()) }

        val statusString = when (data.runStatus) {
            // 进行中
            0 -> {
                // data.deadline!! throws when an in-progress record has no deadline. A deadline
                // later than now shows remainTime; otherwise the time-out string is shown.
                // remainTime is null only when deadline is null, a case the !! already rules out.
                itemView.findViewById<TextView>(R.id.tv_alteration_remain_time).text =
                    context.getString(
                        R.string.task_remain_time,
                        if (data.deadline!! > System.currentTimeMillis()) remainTime else context.getString(
                            R.string.task_time_out
                        )
                    )

                // Only an exact millisecond match with the current time gives the fallback text.
                // Any other deadline is formatted as a date.
                itemView.findViewById<TextView>(R.id.tv_alteration_deadline).text =
                    if (data.deadline == System.currentTimeMillis())
                        context.getString(R.string.common_null)
                    else
                        DateUtils.getTimeFromLong(data.deadline!!)
                itemView.findViewById<TextView>(R.id.task_tv_alteration_status).setTextColor(
                    BaseUtils.getColor(
                        context, R.color.task_processing
                    )
                )
                R.string.task_processing
            }

            // 已完成
            1 -> {
                // For completed records this field holds the completion time rather than the
                // deadline. completeTime!! throws if it is null.
                itemView.findViewById<TextView>(R.id.tv_alteration_deadline).text =
                    if (data.completeTime == System.currentTimeMillis())
                        context.getString(R.string.common_null)
                    else
                        DateUtils.getTimeFromLong(data.completeTime!!)
                itemView.findViewById<TextView>(R.id.task_tv_alteration_status).setTextColor(
                    BaseUtils.getColor(
                        context, R.color.task_complete
                    )
                )
                R.string.task_complete
            }

            // 已取消
            -1 -> {
                // Cancelled records show the fallback text instead of any time.
                itemView.findViewById<TextView>(R.id.tv_alteration_deadline).text =
                    context.getString(R.string.common_null)
                itemView.findViewById<TextView>(R.id.task_tv_alteration_status).setTextColor(
                    BaseUtils.getColor(
                        context, R.color.task_draft
                    )
                )
                R.string.task_canceled
            }

            //未通过
            99 -> {
                // Handled the same way as status 0, except for the un-pass color and label.
                itemView.findViewById<TextView>(R.id.tv_alteration_remain_time).text =
                    context.getString(
                        R.string.task_remain_time,
                        if (data.deadline!! > System.currentTimeMillis()) remainTime else context.getString(
                            R.string.task_time_out
                        )
                    )

                itemView.findViewById<TextView>(R.id.tv_alteration_deadline).text =
                    if (data.deadline == System.currentTimeMillis())
                        context.getString(R.string.common_null)
                    else
                        DateUtils.getTimeFromLong(data.deadline!!)
                itemView.findViewById<TextView>(R.id.task_tv_alteration_status).setTextColor(
                    BaseUtils.getColor(
                        context, R.color.task_un_pass
                    )
                )
                R.string.task_do_not_pass
            }

            else -> R.string.common_empty
        }

        // statusString is a resource id, resolved here into text.
        itemView.findViewById<TextView>(R.id.task_tv_alteration_status).text = BaseUtils.getString(context, statusString)

        // 发放单位
        itemView.findViewById<TextView>(R.id.task_tv_alteration_company).text = data.applicationCompanyName

        // 截止时间
        if (data.runStatus == 1) {
            // Only completed records (runStatus 1) show the time field. The remaining-time view is
            // hidden in both branches.
            itemView.findViewById<TextView>(R.id.tv_alteration_deadline).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_alteration_remain_time).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_alteration_deadline).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_alteration_remain_time).visibility = View.GONE
        }

        // INVISIBLE keeps the bottom line's space in the layout. For example, runStatus 1 leaves
        // the deadline view visible, so the line shows. runStatus 0 hides both views, so the line
        // becomes invisible.
        if (itemView.findViewById<TextView>(R.id.tv_alteration_deadline).visibility == View.GONE && itemView.findViewById<TextView>(R.id.tv_alteration_remain_time).visibility == View.GONE) {
            itemView.findViewById<View>(R.id.tv_alteration_bottom_line).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(R.id.tv_alteration_bottom_line).visibility = View.VISIBLE
        }
    }

}
