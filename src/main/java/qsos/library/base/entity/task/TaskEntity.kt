/*
 * Mutable task model carrying its hierarchy (parentId, sonTasks), type, project, people,
 * attachments, dates, status and result. Several getters substitute defaults on null: taskContent
 * gives "未知", emergencyLevel gives 1, and sonTasks and fileList give a new empty list. That new
 * list is not stored, so items added to it are lost until a list is assigned. The companion keeps
 * one current task and a stack of tasks that all callers share.
 */
package qsos.library.base.entity.task

import java.util.Stack

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileEntity

class TaskEntity : BaseEntity {
    var id: String? = null

    /**
     * 父任务ID
     */
    var parentId: String? = null

    /**
     * 任务类型ID
     */
    var taskTypeId: String? = null

    /**
     * 日常任务类型ID
     */
    var taskFastId: String? = null

    /**
     * 日常任务类型名称
     */
    var taskFastName: String? = null

    /**
     * 任务类型名称
     */
    var taskTypeName: String? = null

    /**
     * 任务类型类别
     */
    var taskTypeType: Int? = null

    /**
     * 工程项目ID
     */
    var projectId: String? = null

    /**
     * 工程项目名称
     */
    var projectName: String? = null

    /**
     * 任务描述
     */
    var taskContent: String? = null
        get() = field ?: "未知"

    /**
     * 备注描述
     */
    var remark: String? = null


    /**
     * 任务附件
     */
    var fileEntityForms: ArrayList<Any>? = null

    /**
     * 开始日期
     */
    var startDate: String? = null

    /**
     * 结束日期
     */
    var deadTime: String? = null

    /**
     * 任务完成日期
     */
    var completeTime: String? = null

    /**
     * 剩余完成时间
     */
    var remainTime: String? = null
        get() {
            // Null or empty input reads as "未知".
            if (field == null || field!!.isEmpty()) {
                return "未知"
            }
            // Only values that mention days are trimmed; e.g. "2天5小时30分" splits on "小时" to "2天5",
            // then becomes "2天5小时".
            return if (field!!.contains("天")) {
                val time = field!!.split("小时")[0]
                // A days-only value such as "3天" has no "小时", so split returns it whole and it is
                // passed back unchanged.
                if (field!!.contains("小时")) "${time}小时" else time
            } else {
                // Values without "天", such as "5小时30分", are returned as stored.
                field
            }
        }

    /**
     * 任务名称
     */
    var taskName: String? = null

    /**
     * 创建者id
     */
    var createUserId: String? = null

    /**
     * 创建者用户名
     */
    var createUserName: String? = null

    /**
     * 负责人id
     */
    var responsibleUserId: String? = null

    /**
     * 负责人用户名
     */
    var responsibleUserName: String? = null

    /**
     * 任务参与人员（责任人id）
     */
    var participant: ArrayList<String>? = null

    /**
     * 紧急程度，默认 1
     */
    var emergencyLevel: Int? = null
        get() = field ?: 1

    /**
     * 类型
     */
    var type: Int? = 0


    /**
     * 子任务列表
     */
    var sonTasks: ArrayList<TaskEntity>? = null
        get() = field ?: ArrayList()

    /**
     * 动态列表
     */
    var dynamicList: ArrayList<TaskDynamicEntity>? = null


    /**
     * 媒体列表
     */
    var fileList: ArrayList<FileEntity>? = null
        get() = field ?: ArrayList()

    /**
     * 人（审核人）
     */
    var userList: ArrayList<UserEntity>? = null

    /**
     * 任务状态
     */
    var status: Int? = 0

    /**
     * 创建时间
     */
    var gmtCreate: String? = null

    /**
     * 完成任务返回的结果
     */
    var resultLog: TaskResultEntity? = null

    /**
     * 记录来源
     */
    var tag: Int? = null

    /**
     * 审核流程ID
     */
    var checkProcessId: String? = null


    /**
     * These are static and shared process-wide; taskStack is created once and never replaced, but
     * any caller can push or pop its contents.
     */
    companion object {
        var entity: TaskEntity? = null
        val taskStack: Stack<TaskEntity> = Stack()
    }


    constructor()
    /**
     * Sets the record source; the no-argument constructor leaves tag null.
     */
    constructor(tag: Int?) {
        this.tag = tag
    }

}
