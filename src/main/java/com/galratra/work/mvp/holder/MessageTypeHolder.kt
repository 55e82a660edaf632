/*
 * Binds a message category entry to one MessageViewBar, filling its preview text, title, hint
 * marker and image from the entry.
 */
package com.galratra.work.mvp.holder

import android.view.View
import com.galratra.work.R
import qsos.library.base.entity.task.NewMessageEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.widget.itemview.MessageViewBar

class MessageTypeHolder(itemView: View) : BaseHolder<NewMessageEntity>(itemView) {

    override fun setData(data: NewMessageEntity, position: Int) {
        // Null or empty latest-message content falls back to the work_no_message string.
        itemView.findViewById<MessageViewBar>(R.id.work_msg_bar).setMsgInfo(
            if (data.message?.content.isNullOrEmpty()) context.getString(R.string.work_no_message) else data.message?.content
        )
        itemView.findViewById<MessageViewBar>(R.id.work_msg_bar).setMsgTitle(data.title)
        // number and bg must be non-null, because !! throws otherwise; the hint shows only for a
        // count above zero.
        itemView.findViewById<MessageViewBar>(R.id.work_msg_bar).setShowHint(data.number!! > 0)
        itemView.findViewById<MessageViewBar>(R.id.work_msg_bar).imgSrc = data.bg!!
    }
}
