/*
 * Binds dynamic-entry entities to TaskDynamicHolder rows with one layout and forwards each row
 * click, with its view and position, to an optional listener.
 */
package com.galratra.task.adapter

import android.view.View

import com.galratra.task.R
import com.galratra.task.holder.TaskDynamicHolder

import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class TaskDynamicAdapter(dynaList: ArrayList<TaskDynamicEntity>) : BaseAdapter<TaskDynamicEntity>(dynaList) {

    private var mListener: ((View?, Int) -> Unit)? = null

    override fun getArrayList(): ArrayList<TaskDynamicEntity> {
        return getData()
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<TaskDynamicEntity> {
        return TaskDynamicHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.task_item_dynamic
    }

    override fun onViewClick(view: View, position: Int) {
        // With no listener set, clicks are ignored.
        mListener?.invoke(view, position)
    }

    /**
     * Passing null removes the current listener.
     */
    fun setOnItemClickListener(listener: ((View?, Int) -> Unit)?) {
        mListener = listener
    }

}
