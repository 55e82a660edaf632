/*
 * Lists overview items as header rows or ordinary rows, chosen per item by its type field, and
 * opens the task list screen when one of the first five rows is tapped.
 */
package com.galratra.task.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.holder.TaskOverviewHeaderHolder
import com.galratra.task.holder.TaskOverviewHolder

import qsos.library.base.entity.task.TaskOverviewItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class TaskOverviewAdapter(items: ArrayList<TaskOverviewItem>) :
        BaseAdapter<TaskOverviewItem>(items) {

    var mListener: ((View, Int) -> Unit)? = null

    override fun getArrayList(): ArrayList<TaskOverviewItem> {
        return getData()
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<TaskOverviewItem> {
        // Both the overview layout and any unexpected type produce TaskOverviewHolder.
        return if (viewType == R.layout.task_item_ov_head) {
            TaskOverviewHeaderHolder(view)
        } else if (viewType == R.layout.task_item_overview) {
            TaskOverviewHolder(view)
        } else {
            TaskOverviewHolder(view)
        }
    }

    // View types are the layout ids themselves
    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    /**
     * A type of 1 marks a header; any other value, or a null item, gives an ordinary row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position)?.type == 1) {
            R.layout.task_item_ov_head
        } else {
            R.layout.task_item_overview
        }
    }

    /**
     * The tapped position itself is sent as task_type, so position 3 opens the list with task_type
     * 3; positions 5 and above do nothing, and header rows count toward the position.
     */
    override fun onViewClick(view: View, position: Int) {
        when (position) {
            0 -> {
                ARouter.getInstance().build("/task/list_activity").withInt("task_type", 0).navigation()
            }
            1 -> {
                ARouter.getInstance().build("/task/list_activity").withInt("task_type", 1).navigation()
            }
            2 -> {
                ARouter.getInstance().build("/task/list_activity").withInt("task_type", 2).navigation()
            }
            3 -> {
                ARouter.getInstance().build("/task/list_activity").withInt("task_type", 3).navigation()
            }
            4 -> {
                ARouter.getInstance().build("/task/list_activity").withInt("task_type", 4).navigation()
            }
        }
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        mListener = listener
    }

}
