/*
 * Binds one list row for a coordinate task: the generic entity is cast, the name, content and
 * engineer name are filled in, and then the status label, its colour and the deadline text are
 * chosen from runStatus. Each branch of the when sets its views as side effects and yields a
 * string resource id, which BaseUtils.getString resolves into the status text. After the when, the
 * remaining-time view is always hidden and the bottom line's visibility follows the deadline view.
 * Holders are reused, so any view a branch leaves alone keeps what an earlier bind put there.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils

/**
 * 协助任务Holder
 */
class CoordinateHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    /**
     * 填充数据
     * @param data 数据
     * @param position 位置
     */
    override fun setData(data: BaseEntity, position: Int) {
        // Smart cast: from here on data is a CoordinateEntity, and any other BaseEntity subtype
        // throws ClassCastException, so this holder must only be bound to CoordinateEntity items.
        data as CoordinateEntity
        itemView.findViewById<TextView>(R.id.task_tv_coordinate_name).setText(data.name)
        // The three-line cap is set on every bind, so a reused view never carries a different
        // limit.
        itemView.findViewById<TextView>(R.id.task_tv_coordinate_detail).maxLines = 3
        itemView.findViewById<TextView>(R.id.task_tv_coordinate_detail).setText(data.content)
        itemView.findViewById<TextView>(R.id.task_tv_coordinate_position).setText(data.engineerName)

        // 格式化
        val format = context.getString(R.string.task_format_to_minute)

        // 设置状态
        itemView.findViewById<TextView>(R.id.task_tv_status).setText(
            when (data.runStatus) {
                // 处理中
                0 -> {
                    // 设置截止时间和倒计时
                    if (data.deadline != null) {
                        // The deadline text is written even though the view is set to GONE just
                        // below, so it is ready if a later state shows the view.
                        itemView.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(data.deadline!!, format)
                        // The remaining time is worked out once from the deadline and the clock at
                        // bind time. It is not refreshed until the row is bound again.
                        itemView.findViewById<TextView>(R.id.task_tv_remain_time).text =
                            context.getString(
                                R.string.task_remain_time,
                                TimeUtils.getDistanceTime(data.deadline!!, System.currentTimeMillis())
                            )
                    }
                    // 隐藏截止时间
                    itemView.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.GONE
                    // The colour is set inside the branch because the when itself only yields the
                    // label's resource id.
                    itemView.findViewById<TextView>(R.id.task_tv_status)
                        .setTextColor(BaseUtils.getColor(context, R.color.task_processing))
                    // This value becomes the argument of the let block below, which turns it into
                    // the status string.
                    R.string.task_processing
                }
                // 已完成
                1 -> {
                    // 设置完成时间
                    if (data.completeTime != null) {
                        // The completion time wins over the deadline. If both are null, the view
                        // keeps the text from whichever row last used this holder.
                        itemView.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(data.completeTime!!, format)
                    } else if (data.deadline != null) {
                        itemView.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(data.deadline!!, format)
                    }
                    // 显示截止时间
                    itemView.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.VISIBLE
                    // Clears any countdown left from a reused row, since a completed task has
                    // nothing remaining.
                    itemView.findViewById<TextView>(R.id.task_tv_remain_time).text = ""
                    itemView.findViewById<TextView>(R.id.task_tv_status)
                        .setTextColor(BaseUtils.getColor(context, R.color.task_complete))
                    // Status 1 is the only branch that makes the deadline view visible, which also
                    // shows the bottom line.
                    R.string.task_complete
                }
                // 未开始
                2 -> {
                    // 设置截止时间和倒计时
                    if (data.deadline != null) {
                        // Not started: the same deadline and countdown handling as status 0, with
                        // a different colour and label.
                        itemView.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(data.deadline!!, format)
                        itemView.findViewById<TextView>(R.id.task_tv_remain_time).text =
                            context.getString(
                                R.string.task_remain_time,
                                TimeUtils.getDistanceTime(data.deadline!!, System.currentTimeMillis())
                            )
                    }
                    // 隐藏截止时间
                    itemView.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(R.id.task_tv_status)
                        .setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                    // Status 2 shares the draft colour with cancelled tasks (-1).
                    R.string.task_un_start
                }
                // 已取消
                -1 -> {
                    // Cancelled rows set no deadline or countdown text. They only hide the
                    // deadline view, so any old text stays inside the hidden view.
                    itemView.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(R.id.task_tv_status)
                        .setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                    // With the deadline view GONE here, the bottom line below becomes INVISIBLE.
                    R.string.task_canceled
                }
                // 未通过
                99 -> {
                    // 设置截止时间和倒计时
                    if (data.deadline != null) {
                        // Not passed (99) repeats the status 0 handling of the deadline and
                        // countdown. Only the colour and the label differ.
                        itemView.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(data.deadline!!, format)
                        itemView.findViewById<TextView>(R.id.task_tv_remain_time).text =
                            context.getString(
                                R.string.task_remain_time,
                                TimeUtils.getDistanceTime(data.deadline!!, System.currentTimeMillis())
                            )
                    }
                    // 隐藏截止时间
                    itemView.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(R.id.task_tv_status)
                        .setTextColor(BaseUtils.getColor(context, R.color.task_un_pass))
                    // Any runStatus outside 0, 1, 2, -1 and 99 falls to the else branch, which
                    // sets no colour and no times.
                    R.string.task_do_not_pass
                }
                else -> R.string.unknown
            }.let { BaseUtils.getString(context, it) }
        )

        // 隐藏原有倒计时
        itemView.findViewById<TextView>(R.id.task_tv_remain_time).visibility = View.GONE
        // The remaining-time view was just set to GONE, so this depends only on the deadline view.
        // INVISIBLE keeps the line's space in the layout while hiding it. With status 1 the line
        // is visible. Unknown statuses leave the deadline view's visibility as an earlier bind
        // set it.
        itemView.findViewById<View>(R.id.task_view_coordinate_bottom_line).visibility =
            if (itemView.findViewById<TextView>(R.id.task_tv_remain_time).visibility == View.GONE &&
                itemView.findViewById<TextView>(R.id.task_tv_deadline_time).visibility == View.GONE
            ) View.INVISIBLE else View.VISIBLE
    }
}
