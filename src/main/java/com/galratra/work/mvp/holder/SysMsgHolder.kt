/*
 * Binds a message into a list row. The title and content share one color chosen from status, the
 * send time is shown relative to now, and only the content area forwards taps to the inherited
 * onClick.
 */
package com.galratra.work.mvp.holder

import android.view.View
import android.widget.TextView

import com.galratra.work.R

import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.TimeUtils

class SysMsgHolder(itemView: View) : BaseHolder<MessageEntity>(itemView) {

    override fun setData(data: MessageEntity, position: Int) {
        // Status 0 selects black_light; any other status value selects grey_black.
        val color = if (data.status == 0) R.color.black_light
        else R.color.grey_black
        // Turns the color resource id into a color value before it is applied.
        val textColor = BaseUtils.getColor(context, color)

        (itemView.findViewById<TextView>(R.id.work_tv_msg_title)).setTextColor(textColor)
        (itemView.findViewById<TextView>(R.id.work_tv_msg_content)).setTextColor(textColor)

        (itemView.findViewById<TextView>(R.id.work_tv_msg_time)).text =
            TimeUtils.getMsgDistanceTime(data.sendTime, System.currentTimeMillis())
        (itemView.findViewById<TextView>(R.id.work_tv_msg_title)).text = data.title
        (itemView.findViewById<TextView>(R.id.work_tv_msg_content)).text = data.content
        // Only the content view gets a listener, so taps elsewhere on the row are not forwarded
        // here.
        itemView.findViewById<View>(R.id.work_view_msg_content).setOnClickListener { this.onClick(it) }
    }

}
