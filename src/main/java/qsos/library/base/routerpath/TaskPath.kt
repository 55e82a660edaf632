/*
 * Holds the route strings for the task module as compile-time constants, each built as "/task/"
 * followed by one screen name. Several screens come in both an activity and a fragment form, such
 * as add task, task detail and select project, and each form has its own string, so a caller must
 * pick the one whose type it expects. Because the values are const, they are inlined into every
 * caller at compile time, so renaming a path means rebuilding the code that uses it; a caller
 * still holding an old copy would ask for a route that no longer exists.
 */
package qsos.library.base.routerpath

/**
 * 任务模块路由
 */
object TaskPath {

    /**
     * Matches the first segment of every path in this object; a route under "/task/..." belongs to
     * this group, so a new constant here must keep that "/task/" prefix. A path with another first
     * segment would fall outside this group even if it were declared in this object.
     */
    const val group = "task"

    /**
     * addContract 添加任务 - 岗位 - 名称
     */
    const val add_task_activity = "/task/add_task_activity"

    /**
     * 查看变更列表
     */
    const val list_activity = "/task/list_activity"

    /**
     * 选择负责人、抄送人、协助人
     */
    const val select_person_activity = "/task/select_person_activity"

    /**
     * 投诉举报
     */
    const val add_message_activity = "/task/add_message_activity"

    /**
     * 选择项目
     */
    const val select_project_activity = "/task/select_project_activity"

    /**
     * selected file
     */
    const val selected_file_activity = "/task/selected_file_activity"

    /**
     * task overview
     */
    const val overview_fragment = "/task/overview_fragment"

    /**
     * select_project_fragment
     */
    const val select_project_fragment = "/task/select_project_fragment"

    /**
     * add_task_fragment
     */
    const val add_task_fragment = "/task/add_task_fragment"

    /**
     * task_main_fragment
     */
    const val task_main_fragment = "/task/task_main_fragment"

    /**
     * task_list_fragment
     */
    const val task_list_fragment = "/task/task_list_fragment"

    /**
     * dynamic_detail_activity
     */
    const val dynamic_detail_activity = "/task/dynamic_detail_activity"

    /**
     * task_detail_activity
     */
    const val task_detail_activity = "/task/task_detail_activity"

    /**
     * attachment_activity
     */
    const val attachment_activity = "/task/attachment_activity"

    /**
     * task_detail_fragment
     */
    const val task_detail_fragment = "/task/task_detail_fragment"

    /**
     * meeting_detail_fragment
     */
    const val meeting_detail_fragment = "/task/meeting_detail_fragment"


    /**
     * payout_detail_fragment
     */
    const val payout_detail_fragment = "/task/payout_detail_fragment"


    /**
     * alteration_detail_fragment
     */
    const val alteration_detail_fragment = "/task/alteration_detail_fragment"


    /**
     * check_detail
     */
    const val check_detail_fragment = "/task/check_detail_fragment"


    /**
     * rectification_detail_fragment
     */
    const val rectification_detail_fragment = "/task/rectification_detail_fragment"


    /**
     * correction_detail_fragment
     */
    const val correction_detail_fragment = "/task/correction_detail_fragment"


    /**
     *
     * 新增任务 - 抄送/协助人 相关
     */
    const val todo_main_fragment = "/task/todo_main_fragment"

    /**
     * todo_task_fragment
     */
    const val todo_task_fragment = "/task/todo_task_fragment"

    /**
     * penalize_detail_fragment
     */
    const val penalize_detail_fragment = "/task/penalize_detail_fragment"

    /**
     * measure_detail_fragment
     */
    const val measure_detail_fragment = "/task/measure_detail_fragment"

    /**
     * coordinate_detail_fragment
     */
    const val coordinate_detail_fragment = "/task/coordinate_detail_fragment"

    /**
     * handle_activity
     */
    const val handle_activity = "/task/handle_activity"

    /**
     * handle_task_fragment
     */
    const val handle_task_fragment = "/task/handle_task_fragment"

    /**
     * 更多
     */
    const val file_type_activity = "/task/file_type_activity"

    /**
     * 任务新增消息
     */
    const val add_msg_fragment = "/task/add_msg_fragment"

    /**
     * 任务新增合同消息
     */
    const val add_contract_msg_fragment = "/task/add_contract_msg_fragment"

}
