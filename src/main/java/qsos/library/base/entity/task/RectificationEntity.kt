/*
 * Mutable data holder for a rectification task, covering its project, initiating and rectifying
 * companies, responsible engineer, plan, attachments, task nodes, statuses and timestamps. Every
 * property is nullable and starts null, and only rectificationBasis substitutes a value on read,
 * returning "无" when unset. Time values here are Long, unlike the String dates used by TaskEntity.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

class RectificationEntity : BaseEntity {
    var id: String? = null

    /**
     * 工程项目ID
     */
    var projectId: String? = null

    /**
     * 工程项目名称
     */
    var projectName: String? = null

    /**
     * 发起公司名称
     */
    var applicationCompanyName: String? = null

    /**
     * 任务名称
     */
    var name: String? = null

    /**
     * 任务描述
     */
    var content: String? = null


    /**
     * 整改人（工程部现场工程师）
     */
    var engineerId: String? = null

    /**
     * 整改人（工程部现场工程师）
     */
    var engineerName: String? = null

    /**
     * 整改公司名称
     */
    var rectificationCompanyName: String? = null

    /**
     * 整改依据
     */
    var rectificationBasis: String? = null
        get() = field ?: "无"

    /**
     * 任务实例ID
     */
    var taskInstanceId: String? = null

    /**
     * 预案ID
     */
    var planId: String? = null

    /**
     * 预案名称
     */
    var planName: String? = null

    /**
     * 任务附件
     */
    var annexes: ArrayList<FileEntity>? = null

    /**
     * 整改期限
     */
    var deadline: Long? = null

    /**
     * 完成时间
     */
    var completeTime: Long? = null

    /**
     * 任务节点
     */
    var taskNodes: ArrayList<NodeEntity>? = null

    /**
     * 审批状态
     */
    var processStatus: Int? = null

    /**
     * 执行状态
     */
    var runStatus: Int? = null

    /**
     * 是否可执行
     */
    @JvmField
    var executor: Boolean? = null

    @JvmField
    var isExecutor: Boolean? = null


    /**
     * 创建者id
     */
    var createUserId: String? = null
    /**
     * Creator display name paired with createUserId; it has no default, so it reads null when
     * unset.
     */
    var createUserName: String? = null

    /**
     * 创建时间
     */
    var gmtCreate: Long? = null

    /**
     * 更新时间
     */
    var gmtModified: Long? = null

}
