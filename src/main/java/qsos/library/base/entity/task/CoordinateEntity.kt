/*
 * Holds one coordination and disposal record as nullable properties on a BaseEntity subclass. The
 * getters for engineerName, content and name return fixed Chinese placeholder text when the stored
 * string is null or empty. completeTime and deadline return the current time when unset, and
 * processType returns 32 when unset, so these reads never give null.
 */
package qsos.library.base.entity.task

import kotlin.jvm.JvmField
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 协调处置
 */
class CoordinateEntity : BaseEntity {

    /**
     * Creation and modification times and the creator fields have no fallback and can read as
     * null.
     */
    var gmtCreate: Long? = null
    var gmtModified: Long? = null
    var createUserName: String? = null
    var createUserId: String? = null
    // 未设置时返回当前时间
    var completeTime: Long? = null
        get() = if (field == null) System.currentTimeMillis() else field!!
    var applicationCompanyName: String? = null//申请公司
    /**
     * 负责人
     */
    var engineerName: String? = null
        get() = if (field == null || field!!.isEmpty()) "未知" else field

    // 未设置时返回当前时间
    var deadline: Long? = null
        get() = if (field == null) System.currentTimeMillis() else field!!
    /**
     * 内容
     */
    var content: String? = null
        get() = if (field == null || field!!.isEmpty()) "未知详情" else field

    /**
     * If the field is never set, reading it gives 32; after it is set to 5, reads give 5.
     */
    var processType: Int? = null//流程类型
        get() = if (field == null) 32 else field

    var projectId: String? = null
    var projectName: String? = null
    var runStatus: Int? = null
    var processStatus: Int? = null
    /**
     * 名称
     */
    var name: String? = null
        get() = if (field == null || field!!.isEmpty()) "未知名称" else field
    var taskInstanceId: String? = null
    var id: String? = null
    @JvmField
    var executor: Boolean? = null
    @JvmField
    var isExecutor: Boolean? = null

    var stage: String? = null//所属分部
    /**
     * taskNodes and annexes have no fallback here, so either can read as null.
     */
    var taskNodes: ArrayList<NodeEntity>? = null
    var annexes: ArrayList<FileEntity>? = null//附件
}
