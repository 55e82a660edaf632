/*
 * Holds route strings for the mine group's screens as compile-time constants, each built as
 * "/mine/" plus one screen name.
 */
package qsos.library.base.routerpath

object MinePath {

    /**
     * Matches the first path segment of every constant below; the strings are inlined into callers
     * when compiled.
     */
    const val group = "mine"

    const val mine_main_fragment = "/mine/mine_main_fragment"

    const val user_info_activity = "/mine/user_info_activity"

    const val more_performance_activity = "/mine/more_performance_activity"

    const val set_sex_activity = "/mine/set_sex_activity"

    const val set_home_activity = "/mine/set_home_activity"

    const val set_other_activity = "/mine/set_other_activity"

    const val about_us_activity = "/mine/about_us_activity"

    const val setting_activity = "/mine/setting_activity"

    const val reset_mobile_activity = "/mine/reset_mobile_activity"

    const val instruction_activity = "/mine/instruction_activity"

    const val feedback_activity = "/mine/feedback_activity"
}
