/*
 * Holds one measure task's data as nullable mutable properties. Two getters supply defaults. When
 * taskNodes is null it returns a fresh empty list without storing it, so items added to that list
 * are lost. When gmtCreate is null it returns the current time, so each read can differ.
 */
package qsos.library.base.entity.task

import java.util.ArrayList

import kotlin.jvm.JvmField

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

class MeasureEntity : BaseEntity {
    var id: String? = null
    var planId: String? = null
    var planName: String? = null
    var applicationCompanyName: String? = null
    var taskInstanceId: String? = null
    var projectId: String? = null
    var projectName: String? = null
    var content: String? = null
    /**
     * May be null, because no getter default is applied here, unlike taskNodes.
     */
    var annexes: ArrayList<FileEntity>? = null
    /**
     * 完成时间
     */
    var completeTime: Long? = null
    /**
     * 工程师id
     */
    var engineerId: String? = null
    var engineerName: String? = null
    /**
     * 流程节点
     */
    var taskNodes: ArrayList<NodeEntity>? = null
        get() = field ?: ArrayList()
    /**
     * 流程类型
     */
    var processType: Int? = null
    /**
     * 流程状态
     */
    var processStatus: Int? = null
    /**
     * 运行状态
     */
    var runStatus: Int? = null
    /**
     * 创建时间
     */
    var gmtCreate: Long? = null
        get() = field ?: System.currentTimeMillis()
    /**
     * 修改时间
     */
    var gmtModified: Long? = null
    /**
     * 截止时间
     */
    var deadline: Long? = null
    var createUserId: String? = null
    var createUserName: String? = null
    /**
     * 托管状态
     */
    var applyForPaymentStatus: Int? = null
    /**
     * 任务名称
     */
    var name: String? = null
    /**
     * 当前流程
     */
    var stage: String? = null
    /**
     * 任务执行人
     */
    @JvmField
    var isExecutor: Boolean? = null
    var executor: Boolean? = null

    /**
     * 是否显示托管结果报告
     */
    var enableExportResultReport:Boolean? =null
}
