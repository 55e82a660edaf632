/*
 * Binds one message entity to a list row. It tints the title and content by the message status,
 * then fills in the title, the content and a send time shown relative to the current clock.
 */
package com.galratra.work.mvp.holder

import android.view.View
import android.widget.TextView
import com.galratra.work.R
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.TimeUtils

class MessageItemHolder(itemView: View) : BaseHolder<MessageEntity>(itemView) {

    override fun setData(data: MessageEntity, position: Int) {
        // Status 0 picks black_light, and any other status, such as 1, picks grey_black, for both
        // text views.
        val color = BaseUtils.getColor(context, if (data.status == 0) R.color.black_light else R.color.grey_black)
        itemView.findViewById<TextView>(R.id.work_tv_msg_title).setTextColor(color)
        itemView.findViewById<TextView>(R.id.work_tv_msg_content).setTextColor(color)
        itemView.findViewById<TextView>(R.id.work_tv_msg_title).text = data.title
        itemView.findViewById<TextView>(R.id.work_tv_msg_time).text = TimeUtils.getMsgDistanceTime(data.sendTime, System.currentTimeMillis())
        itemView.findViewById<TextView>(R.id.work_tv_msg_content).text = data.content
    }
}
