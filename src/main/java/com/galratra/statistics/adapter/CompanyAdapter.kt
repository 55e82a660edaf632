/*
 * Binds company menu entries to CompanyHolder rows and turns a tap on a row into navigation. The
 * tap handler picks its route by row position. What each position means depends on the logged-in
 * user's company type: construction companies get six entries including company meetings, and
 * other companies get five with meetings left out. Several entries share the overview route and
 * differ only in the MenuEnum.currentEnum value set just before navigating. The list handed to the
 * constructor must therefore be ordered to match these positions.
 */
package com.galratra.statistics.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.statistics.R
import com.galratra.statistics.holder.CompanyHolder

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.statistics.StatisticsMenuItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.view.utils.MenuEnum

class CompanyAdapter(mapList: ArrayList<StatisticsMenuItem>) :
    BaseAdapter<StatisticsMenuItem>(mapList) {

    /**
     * Every row uses CompanyHolder, whatever the view type.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<StatisticsMenuItem> {
        return CompanyHolder(view)
    }

    /**
     * Returns the adapter's inherited data reference itself, not a copy.
     */
    override fun getArrayList(): ArrayList<StatisticsMenuItem> {
        return this.data
    }

    /**
     * One layout serves every menu row.
     */
    override fun getLayoutId(viewType: Int) = R.layout.statistics_item_menu

    /**
     * Positions with no branch below, such as 6 for construction or 5 otherwise, fall through the
     * when and do nothing.
     */
    override fun onViewClick(view: View, position: Int) {
        // Only the exact string "construction" selects the six-entry layout; any other value uses
        // the five-entry mapping in the else branch.
        if (UserEntity.entity.companyType == "construction") {
            when (position) {
                // The shared global enum must be set before navigation, because the same route is
                // reused for tasks, meetings and attendance.
                0 -> {
                    // 公司任务
                    MenuEnum.currentEnum = MenuEnum.TASK_COMPANY
                    ARouter.getInstance().build("/work/overview_activity").navigation()
                }
                1 -> {
                    // 公司会议
                    MenuEnum.currentEnum = MenuEnum.MEETING_COMPANY
                    ARouter.getInstance().build("/work/overview_activity").navigation()
                }
                2 -> {
                    // 统计
                    ARouter.getInstance().build("/statistics/main_statistics_activity").navigation()
                }
                // Placeholder entry that only shows the 开发中 toast instead of navigating.
                3 -> {
                    showToast("开发中")
                }
                4 -> {
                    // 考勤记录
                    MenuEnum.currentEnum = MenuEnum.ATTENDANCE
                    ARouter.getInstance().build("/work/overview_activity").navigation()
                }
                // Unlike the overview entries, this leaves MenuEnum.currentEnum untouched and
                // passes its mode as the "type" extra instead.
                5 -> {
                    // 消息中心
                    ARouter.getInstance().build("/work/message_activity")
                        .withString(
                            "type",
                            "message_company"
                        )
                        .navigation()
                }
            }
        } else {
            // Same routes as above, but shifted up by one from statistics onward because the
            // meetings entry is absent: statistics is position 1 here and 2 above, and messages is
            // 4 here and 5 above.
            when (position) {
                0 -> {
                    // 公司任务
                    MenuEnum.currentEnum = MenuEnum.TASK_COMPANY
                    ARouter.getInstance().build("/work/overview_activity").navigation()
                }
                1 -> {
                    // 统计
                    ARouter.getInstance().build("/statistics/main_statistics_activity").navigation()
                }
                // Placeholder entry, matching position 3 in the construction branch.
                2 -> {
                    showToast("开发中")
                }
                3 -> {
                    // 考勤记录
                    MenuEnum.currentEnum = MenuEnum.ATTENDANCE
                    ARouter.getInstance().build("/work/overview_activity").navigation()
                }
                4 -> {
                    // 消息中心
                    ARouter.getInstance().build("/work/message_activity")
                        .withString(
                            "type",
                            "message_company"
                        )
                        .navigation()
                }
            }
        }
    }
}
