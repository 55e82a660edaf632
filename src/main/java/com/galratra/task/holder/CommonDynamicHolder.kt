/*
 * Fills a dynamic-entry row with the creator's username, the content and the creation time. Each
 * bind looks up the three views and overwrites their text.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.DateUtils

/**
 * Description: ItemHolder: 动态
 */
class CommonDynamicHolder(itemView: View)
    : BaseHolder<DynamicEntity>(itemView) {

    override fun setData(data: DynamicEntity, position: Int) {
        val tvCreator = itemView.findViewById<TextView>(R.id.task_tv_dynamic_creator)
        // If createUser is null, the safe call sets the text to null.
        tvCreator.text = data.createUser?.username
        val tvDescription = itemView.findViewById<TextView>(R.id.task_tv_dynamic_desc)
        tvDescription.text = data.content
        val tvCreateTime = itemView.findViewById<TextView>(R.id.task_tv_create_time)
        // A missing gmtCreate shows an empty string; otherwise it is formatted to the second.
        tvCreateTime.text = if (data.gmtCreate == null)
            "" else DateUtils.setTimeWithFormat(data.gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
    }
}
