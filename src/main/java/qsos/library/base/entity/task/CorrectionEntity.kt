/*
 * Holds one correction task's data as nullable mutable properties, with custom getters on some
 * text fields that substitute placeholder text so readers get a value they can display.
 */
package qsos.library.base.entity.task

import android.text.TextUtils

import java.util.ArrayList

import kotlin.jvm.JvmField

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

class CorrectionEntity : BaseEntity {
    var id: String? = null
    var projectId: String? = null
    var applicationCompanyName: String? = null
    var taskInstanceId: String? = null
    var projectName: String? = null
    /**
     * The Elvis operator only covers null, so an empty string is returned as is, unlike address,
     * which also replaces empty text.
     */
    var content: String? = null
        get() = field ?: "无"
    //改错依据
    var correctErrorBasis: String? = null
    var correctErrorCompanyName: String? = null
    var address: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field
    var annexes: ArrayList<FileEntity>? = null
    /**
     * 完成时间
     */
    var completeTime: Long? = null
    var completeAt: Long? = null
    /**
     * 工程师id
     */
    var engineerId: String? = null
    var engineerName: String? = null
        get() = field ?: "无"
    /**
     * 流程节点
     */
    var taskNodes: ArrayList<NodeEntity>? = null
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
    /**
     * 修改时间
     */
    var gmtModified: Long? = null
    /**
     * 截止时间
     */
    var deadline: Long? = null
    /**
     * Null and empty both read back as an empty string, so callers never see null here.
     */
    var createUserName: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field
    var name: String? = null
    @JvmField
    var isExecutor: Boolean? = null
    @JvmField
    var executor: Boolean? = null
}
