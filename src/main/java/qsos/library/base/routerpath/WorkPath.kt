/*
 * Holds route strings for the work module's screens, covering attendance, signing, project views,
 * images and messages, each built as "/work/" plus one screen name. Some screens come in both
 * activity and fragment forms, such as the project list, and those are separate strings. Names
 * that look alike, such as img_fragment, image_fragment and image_activity, are distinct routes,
 * and two constants share the on-site images comment yet point to different paths.
 */
package qsos.library.base.routerpath

object WorkPath {

    /**
     * Matches the shared first segment of the paths below; each new constant here needs the
     * "/work/" prefix to fall in this group.
     */
    const val group = "work"

    /**
     * 考勤
     */
    const val attendance_fragment = "/work/attendance_fragment"

    /**
     * 历史考勤
     */
    const val history_attendance_fragment = "/work/history_attendance_fragment"

    /**
     * 今日考勤
     */
    const val today_attendance_fragment = "/work/today_attendance_fragment"

    /**
     * 考勤统计
     */
    const val attendance_statistics_fragment = "/work/attendance_statistics_fragment"

    /**
     * 考勤详情
     */
    const val attendance_detail_activity = "/work/attendance_detail_activity"

    /**
     * 横向图片
     */
    const val img_fragment = "/work/img_fragment"


    /**
     * 签到统计
     */
    const val sign_statistics_activity = "/work/sign_statistics_activity"

    /**
     * 1:1 照片扫描页面
     */
    const val photos_activity = "/work/photos_activity"

    /**
     * 图片预览
     */
    const val image_activity = "/work/image_activity"

    /**
     * 项目签到
     */
    const val project_sign_activity = "/work/project_sign_activity"

    /**
     * 项目概览
     */
    const val overview_activity = "/work/overview_activity"

    /**
     * 现场图片
     */
    const val image_fragment = "/work/image_fragment"

    /**
     * 消息列表
     */
    const val message_list_fragment = "/work/message_list_fragment"

    /**
     * 消息详情
     */
    const val message_detail_activity = "/work/message_detail_activity"

    /**
     * 项目列表
     */
    const val project_list_activity = "/work/project_list_activity"

    /**
     * 负责人列表
     */
    const val principal_list_activity = "/work/principal_list_activity"

    /**
     * 项目 列表
     */
    const val project_list_fragment = "/work/project_list_fragment"

    /**
     * 项目总览
     */
    const val project_general_activity = "/work/project_general_activity"

    /**
     * 现场图片
     */
    const val scene_photo_fragment = "/work/scene_photo_fragment"
    /**
     * 发送动态
     */
    const val message_activity = "/work/message_activity"
}
