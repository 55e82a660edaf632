/*
 * Binds one activity entry into a row, showing its creator name, content and creation time;
 * gmtCreate is shown exactly as stored, without any date formatting.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView

import com.galratra.task.R

import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.mvp.BaseHolder

class TaskDynamicHolder(itemView: View) : BaseHolder<TaskDynamicEntity>(itemView) {

    override fun setData(data: TaskDynamicEntity, position: Int) {
        itemView.findViewById<TextView>(R.id.task_tv_dynamic_creator).text = data.createUserName
        itemView.findViewById<TextView>(R.id.task_tv_dynamic_desc).text = data.content
        itemView.findViewById<TextView>(R.id.task_tv_create_time).text = data.gmtCreate
    }
}
