/*
 * Holds route strings for statistics screens; each is "/statistics/" plus one screen name, and
 * group matches that shared first segment, so every route here falls in one group.
 */
package qsos.library.base.routerpath

object StatisticsPath {

    const val group = "statistics"

    /**
     * 从业人员
     */
    const val staff_activity = "/statistics/staff_activity"

    /**
     * 任务统计
     */
    const val task_statistics_activity = "/statistics/task_statistics_activity"

    /**
     * 项目统计
     */
    const val project_statistics_activity = "/statistics/project_statistics_activity"

    /**
     * 从业人员信息统计
     */
    const val staff_info_activity = "/statistics/staff_info_activity"

    /**
     * 统计菜单
     */
    const val main_statistics_activity = "/statistics/main_statistics_activity"

}
