/*
 * Binds one meeting row of a list. It casts the generic BaseEntity to MeetingEntity and fills in
 * the name, start time, content, type and place text views. It then maps the numeric runStatus to
 * a status label and an optional colour. The when block only chooses a string resource and a
 * colour resource. The shared lines after it write both to the status view, so a colour is applied
 * only when a known status chose one.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView

import com.galratra.task.R

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils

/***
 * 会议界面
 */
class MeetingHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    override fun setData(data: BaseEntity, position: Int) {
        // The adapter must hand this holder a MeetingEntity; any other BaseEntity subtype makes
        // this cast throw.
        val entity = data as MeetingEntity
        itemView.findViewById<TextView>(R.id.task_tv_meeting_name).text = entity.name
        // A null beginAt shows the unknown string instead of a date formatted to the minute.
        itemView.findViewById<TextView>(R.id.task_tv_meeting_time).text = if (entity.beginAt != null) DateUtils.setTimeWithFormat(entity.beginAt!!, "yyyy-MM-dd HH:mm") else getContext().getString(R.string.unknown)
        // Content is capped at three lines before its text is set, so long descriptions stay at a
        // fixed height in the row.
        itemView.findViewById<TextView>(R.id.task_tv_meeting_content)!!.maxLines = 3
        itemView.findViewById<TextView>(R.id.task_tv_meeting_content).text = entity.content
        itemView.findViewById<TextView>(R.id.task_tv_meeting_type).text = entity.meetingType//会议类型
        itemView.findViewById<TextView>(R.id.task_tv_meeting_address).text = entity.meetingPlace//会议地点
        val mContext = getContext()
        val runStatus: Int
        // 未知状态不改变文字颜色
        val resId: Int?
        //流程状态（0-进行中,1-通过,2-未开始,-1-取消,99-不通过）
        when (entity.runStatus) {
            0 ->  {
                runStatus = R.string.task_processing
                resId = R.color.task_processing
                itemView.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
                // The in-progress branch reads deadline with !!, so an in-progress meeting must
                // carry a deadline or this line throws. The remaining-time text is built from the
                // deadline and the current millisecond clock.
                itemView.findViewById<TextView>(R.id.task_tv_check_remain_time).text = getContext().getString(R.string.task_remain_time, TimeUtils.getDistanceTime(entity.deadline!!, System.currentTimeMillis()))
            }
            1 -> {
                runStatus = R.string.task_complete
                resId = R.color.task_complete
                itemView.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
            }
            2 -> {
                runStatus = R.string.task_un_start
                resId = R.color.task_draft
                itemView.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
            }
            -1 -> {
                runStatus = R.string.task_canceled
                resId = R.color.task_draft
                itemView.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
            }
            99 -> {
                runStatus = R.string.task_do_not_pass
                resId = R.color.task_un_pass
                itemView.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
            }
            else -> {
                // Any status outside 0, 1, 2, -1 and 99 gets the unknown label and leaves resId
                // null. It also leaves the remaining-time view's visibility untouched.
                runStatus = R.string.unknown
                resId = null
            }
        }

        itemView.findViewById<TextView>(R.id.task_tv_meeting_state).text = mContext.getString(runStatus)
        // When resId is null, the status view keeps whatever text colour it already had.
        if (resId != null) itemView.findViewById<TextView>(R.id.task_tv_meeting_state).setTextColor(BaseUtils.getColor(getContext(),resId))
    }

}
