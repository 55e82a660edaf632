/*
 * Renders the statistics dashboard as a list whose row layout is chosen from each item's
 * itemCount: 0 gives the head layout, 2 gives statistics_item_2, and any other count gives
 * statistics_item_3. The chosen layout id doubles as the view type, so getHolder maps it back to
 * the matching holder and getLayoutId returns it unchanged. Taps on positions 1 to 3 open the
 * project, task and staff statistics screens.
 */
package com.galratra.statistics.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.statistics.R
import com.galratra.statistics.holder.Statistics2Holder
import com.galratra.statistics.holder.Statistics3Holder
import com.galratra.statistics.holder.StatisticsHeadHolder

import qsos.library.base.entity.mine.StatisticsItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class StatisticsAdapter(statisticsList: ArrayList<StatisticsItem>) :
    BaseAdapter<StatisticsItem>(statisticsList) {

    override fun getArrayList(): ArrayList<StatisticsItem> {
        return this.data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<StatisticsItem> {
        return when (viewType) {
            R.layout.statistics_item_head -> StatisticsHeadHolder(view)
            R.layout.statistics_item_2 -> Statistics2Holder(view)
            else -> Statistics3Holder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Throws instead of falling back to a default layout when no item exists at the position.
        val item = this.getItem(position) ?: throw NullPointerException()
        // For example, itemCount 1, 3 or 5 all land on statistics_item_3; only exactly 0 and 2
        // have their own layouts.
        val type = when ((item as StatisticsItem).itemCount) {
            0 -> R.layout.statistics_item_head
            2 -> R.layout.statistics_item_2
            else -> R.layout.statistics_item_3
        }
        return type
    }

    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    /**
     * Routing depends on fixed positions, not on item contents, so reordering the list changes
     * which screen a row opens; position 0 and positions above 3 do nothing.
     */
    override fun onViewClick(view: View, position: Int) {
        when (position) {
            1 -> {
                // 项目统计
                ARouter.getInstance().build("/statistics/project_statistics_activity").navigation()
            }
            2 -> {
                // 任务统计
                ARouter.getInstance().build("/statistics/task_statistics_activity").navigation()
            }
            3 -> {
                ARouter.getInstance().build("/statistics/staff_activity").navigation()
            }
        }
    }

}
