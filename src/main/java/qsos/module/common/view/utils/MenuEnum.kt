/*
 * Lists the menu entries, each with a numeric tag, and keeps the currently selected entry and menu
 * tag as process-wide mutable state in the companion. The two current values are stored separately
 * and nothing here keeps them in step, so callers must set both. getEnumByTag turns a stored tag
 * back into an entry.
 */
package qsos.module.common.view.utils

enum class MenuEnum(tag: Int) {
    TODO_TASK(0), //代办任务
    SCENE_PHOTO(1), //现场拍照
    TASK(3), //任务计划
    CHECK(4), //施工监测
    MEETING(5), //会议跟踪
    COORDINATE(6), //工作简报
    CORRECTION(7), //现场纠正
    RECTIFICATION(8), //整改通知
    PUNISH(9), //处罚通知
    MEASURE(10), //计价单
    PAYOUT(11), //付款
    ALTERATION(12), //变更
    CHILD_TASK(13), //任务
    PROJECT_LIST(14),
    SIGN(15), //验收申请
    COMPANY_LIST(16), // 企业列表
    ATTENDANCE_STATISTICS(17), // 考勤统计

    BREAK_NEWS(20), //项目动态
    SYS_MSG(21), //系统消息
    CONTRACT_MSG(22), //合同信息
    ATTENDANCE(23), // 考勤

    TASK_COMPANY(24), // 任务计划
    MEETING_COMPANY(25), //会议跟踪
    BREAK_NEWS_COMPANY(26), //项目动态
    SYS_MSG_COMPANY(27), //系统消息
    CONTRACT_MSG_COMPANY(28), //合同信息
    CHILD_TASK_COMPANY(29), //任务
    UN_NONE(-1);

    /**
     * mTag is a mutable, nullable copy of the constructor tag. Changing it does not affect
     * getEnumByTag, which matches fixed numbers.
     */
    var mTag: Int? = tag

    companion object {
        /**
         * JvmField exposes the field directly to Java, so it can also be written without going
         * through the setter.
         */
        @JvmField
        var currentEnum: MenuEnum? = null
        fun getCurrentEnum(): MenuEnum? = currentEnum
        fun setCurrentEnum(value: MenuEnum?) {
            currentEnum = value
        }
        // 当前主界面的menu 的 tag 标示
        @JvmField
        var currentMenuTag: Int? = null
        fun getCurrentMenuTag(): Int? = currentMenuTag
        fun setCurrentMenuTag(value: Int?) {
            currentMenuTag = value
        }
        /**
         * Unlisted tags such as 2, 18, 19, -1 or null return UN_NONE, so the result is never null.
         * For example, getEnumByTag(22) gives CONTRACT_MSG.
         */
        fun getEnumByTag(tag: Int?): MenuEnum {
            when (tag) {
                0 -> return TODO_TASK
                1 -> return SCENE_PHOTO
                3 -> return TASK
                4 -> return CHECK
                5 -> return MEETING
                6 -> return COORDINATE
                7 -> return CORRECTION
                8 -> return RECTIFICATION
                9 -> return PUNISH
                10 -> return MEASURE
                11 -> return PAYOUT
                12 -> return ALTERATION
                13 -> return CHILD_TASK
                14 -> return PROJECT_LIST
                15 -> return SIGN
                16 -> return COMPANY_LIST
                17 -> return ATTENDANCE_STATISTICS
                20 -> return BREAK_NEWS
                21 -> return SYS_MSG
                22 -> return CONTRACT_MSG
                23 -> return ATTENDANCE
                24 -> return TASK_COMPANY
                25 -> return MEETING_COMPANY
                26 -> return BREAK_NEWS_COMPANY
                27 -> return SYS_MSG_COMPANY
                28 -> return CONTRACT_MSG_COMPANY
                29 -> return CHILD_TASK_COMPANY
                else -> return UN_NONE
            }
        }
    }
}
