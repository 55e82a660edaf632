/*
 * Binds one contact message row to its title, content and a send time relative to now. The colour
 * of the title and content depends on the message's status.
 */
package com.galratra.work.mvp.holder

import android.view.View
import android.widget.TextView

import com.galratra.work.R

import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.TimeUtils

/**
 *<pre>
 *desc : 联系人消息列表项视图holder
 *</pre>
 */
class ContractMsgHolder(itemView: View) : BaseHolder<MessageEntity>(itemView) {

    override fun setData(data: MessageEntity, position: Int) {
        // Status 0 gets black_light and any other status gets grey_black. Both the title and the
        // content take this one colour.
        val color = if (data.status == 0) R.color.black_light else R.color.grey_black
        val colorVal = BaseUtils.getColor(context, color)
        itemView.findViewById<TextView>(R.id.work_tv_msg_title).setTextColor(colorVal)
        itemView.findViewById<TextView>(R.id.work_tv_msg_content).setTextColor(colorVal)
        itemView.findViewById<TextView>(R.id.work_tv_msg_title).text = data.title
        // The distance is measured against the clock at bind time, so it only changes when the row
        // is bound again.
        itemView.findViewById<TextView>(R.id.work_tv_msg_time).text =
                TimeUtils.getMsgDistanceTime(data.sendTime, System.currentTimeMillis())
        itemView.findViewById<TextView>(R.id.work_tv_msg_content).text = data.content
    }
}
