/*
 * Holds one design change record as nullable properties on a BaseEntity subclass, with no methods
 * of its own. Two getters replace unset values: completeTime and deadline return the current clock
 * time while their field is null, so reading them never gives null and gives a new value on each
 * read until they are set. taskNodes returns an empty list while unset.
 */
package qsos.library.base.entity.task

import kotlin.jvm.JvmField
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 设计变更
 */
class AlterationEntity : BaseEntity {

    //附件
    var annexes: ArrayList<FileEntity>? = null

    /**
     * Creation and modification times have no fallback, so they can read as null.
     */
    var gmtCreate: Long? = null
    var gmtModified: Long? = null
    // 未设置时返回当前时间
    var completeTime: Long? = null
        get() = if (field == null) System.currentTimeMillis() else field!!
    var costChange: Boolean? = null
    var applicationCompanyName: String? = null//申请公司
    var auditStage: String? = null//审批阶段
    var unit:String? = null//任务单位
    var durationChange: String? = null//变更工期
    var alterationBasis: String? = null//变更依据
    var projectChange: String? = null//工程量变化
    var stage: String? = null//所属分部
    var createUserName: String? = null//创建人
    var createUserId: String? = null
    /**
     * 负责人
     */
    var engineerName: String? = null
    /**
     * 负责人ID
     */
    var engineerId: String? = null
    // 未设置时返回当前时间
    var deadline: Long? = null
        get() = if (field == null) System.currentTimeMillis() else field!!
    var projectId: String? = null
    var projectName: String? = null
    var planId: String? = null
    var taskInstanceId: String? = null
    /**
     * While taskNodes is unset, its getter builds a new empty list on each read, so items added to
     * that list are not kept in the field.
     */
    var id: String? = null
    // 未设置时返回空列表
    var taskNodes: ArrayList<NodeEntity>? = null
        get() = field ?: arrayListOf()
    var content: String? = null
    /**
     * totaled is typed as Any, so a value of any type can be stored in it.
     */
    var totaled: Any? = null

    var enableExportResultReport: Boolean? = null//是否可以导出结果报告
    var runStatus: Int? = null
    var processStatus: Int? = null
    var name: String? = null
    var processType: Int? = null//流程类型
    @JvmField
    var executor: Boolean? = null
    var isExecutor: Boolean? = null
}
