/*
 * Binds a CheckEntity to a list row that shows a check plan's name, type, principal, content and
 * run status. setData casts the generic BaseEntity, fills the plain text fields, then uses
 * runStatus to choose the date shown, the status colour and the status label. It then sets the
 * bottom divider's visibility from the visibility of the two time views. The status branch must
 * run before the divider check, because the check reads the visibility that the branches set.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.TimeUtils
import qsos.module.common.view.utils.CommonUtils

/**
 * Description: ItemHolder: 校验计划
 */
class CheckItemHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    override fun setData(data: BaseEntity, position: Int) {
        // The cast throws ClassCastException if the adapter passes any other BaseEntity subtype to
        // this holder.
        val entity = data as CheckEntity
        // This format string is passed to CommonUtils.date in every branch that shows a date.
        val minute = context.getString(R.string.task_format_to_minute)
        //校验名称
        val tvCheckName: TextView = itemView.findViewById(R.id.task_tv_check_name)
        // A null or empty name falls back to the unknown string, so the row is never blank.
        tvCheckName.text = if (entity.name.isNullOrEmpty()) context.getString(R.string.unknown) else entity.name
        //校验类型
        val tvCheckType: TextView = itemView.findViewById(R.id.task_tv_check_type)
        tvCheckType.text = entity.checkType
        //校验负责人
        val tvCheckUser: TextView = itemView.findViewById(R.id.task_tv_check_user)
        tvCheckUser.text = entity.principal

        //剩余时间
        val distanceDay = entity.deadline?.let {
            // This is null when there is no deadline, but every branch that reads it then treats
            // the check as timed out, so the null is never displayed.
            TimeUtils.getDistanceTime(it, System.currentTimeMillis())
        }
        //校验状态
        val tvCheckState: TextView = itemView.findViewById(R.id.task_tv_check_state)
        //截止时间
        val tvDeadline: TextView = itemView.findViewById(R.id.task_tv_check_deadline)
        //剩余时间和是否超时
        val tvRemainTime: TextView = itemView.findViewById(R.id.task_tv_check_remain_time)

        // Kotlin requires each branch below to assign this once, and the label is resolved from it
        // after the when.
        val curStateStrResId: Int
        // The branch comments map 2, 0, 1, 99 and -1 to not started, in progress, finished, failed
        // and cancelled; any other value only gets the empty label.
        when (entity.runStatus) {
            2 -> {//未开始
                tvDeadline.text = CommonUtils.date(entity.deadline, minute)
                //超时判断
                val isTimeOut = if (entity.deadline != null) entity.deadline!! <= System.currentTimeMillis() else true
                tvRemainTime.text = context.getString(R.string.task_remain_time,
                        if (isTimeOut) context.getString(R.string.task_time_out) else distanceDay)
                //设置颜色
                tvDeadline.visibility = View.GONE
                tvCheckState.setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                curStateStrResId = R.string.task_un_start
            }
            0 -> { //进行中
                tvDeadline.text = CommonUtils.date(entity.deadline, minute)
                //超时判断
                val isTimeOut = if (entity.deadline != null) entity.deadline!! <= System.currentTimeMillis() else true
                tvRemainTime.text = context.getString(R.string.task_remain_time,
                        if (isTimeOut) context.getString(R.string.task_time_out) else distanceDay)
                //设置颜色
                tvDeadline.visibility = View.GONE
                tvCheckState.setTextColor(BaseUtils.getColor(context, R.color.task_processing))
                curStateStrResId = R.string.task_processing
            }
            1 -> { //已结束
                // A finished check shows its completion time instead of its deadline, and it is
                // the only state that leaves the date view visible.
                tvDeadline.text = CommonUtils.date(entity.completeTime, minute)
                tvRemainTime.text = ""
                //设置颜色
                tvDeadline.visibility = View.VISIBLE
                tvCheckState.setTextColor(BaseUtils.getColor(context, R.color.task_complete))
                curStateStrResId = R.string.task_complete
            }
            99 -> { //未通过
                tvDeadline.text = CommonUtils.date(entity.deadline, minute)
                //超时判断
                val isTimeOut = if (entity.deadline != null) entity.deadline!! <= System.currentTimeMillis() else true
                tvRemainTime.text = context.getString(R.string.task_remain_time,
                        if (isTimeOut) context.getString(R.string.task_time_out) else distanceDay)
                //设置颜色
                tvDeadline.visibility = View.GONE
                tvCheckState.setTextColor(BaseUtils.getColor(context, R.color.task_un_pass))
                curStateStrResId = R.string.task_do_not_pass
            }
            -1 -> { //已取消
                // A cancelled check hides both time views without setting their text.
                tvRemainTime.visibility = View.GONE
                tvDeadline.visibility = View.GONE
                tvCheckState.setTextColor(BaseUtils.getColor(context, R.color.task_draft))
                curStateStrResId = R.string.task_canceled
            }
            else -> { //空
                curStateStrResId = R.string.common_empty
            }
        }
        tvCheckState.text = BaseUtils.getString(context, curStateStrResId)

        //判断是否需要隐藏时间控件
        tvRemainTime.visibility = View.GONE
        val bottomLineView = itemView.findViewById<View>(R.id.task_view_check_bottom_line)
        // tvRemainTime is forced to GONE just above, so only tvDeadline decides this: status 1
        // gives VISIBLE, while 2, 0, 99 and -1 give INVISIBLE, which keeps the line's space in the
        // layout.
        if (tvDeadline.visibility == View.GONE && tvRemainTime.visibility == View.GONE) {
            bottomLineView.visibility = View.INVISIBLE
        } else {
            bottomLineView.visibility = View.VISIBLE
        }

        //校验详情
        val tvCheckDetail: TextView = itemView.findViewById(R.id.task_tv_check_detail)
        // This caps long content at three lines.
        tvCheckDetail.maxLines = 3
        tvCheckDetail.text = entity.content

        // The listener is set on every bind and forwards row taps to the holder's onClick.
        itemView.setOnClickListener { onClick(it) }
    }

}
