/*
 * Holds one safety or quality check record as nullable properties on a BaseEntity subclass.
 * Several getters replace unset values with defaults. The text fields checked with
 * TextUtils.isEmpty fall back to fixed Chinese labels for both null and empty strings. deadline
 * and gmtCreate fall back to the current time, and processType falls back to 4. Readers of these
 * properties therefore never see null, while the stored field stays null until it is set.
 */
package qsos.library.base.entity.task

import android.text.TextUtils
import kotlin.jvm.JvmField
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 安全/质量 检查
 */
class CheckEntity : BaseEntity {

    /**
     * Safety and quality items are kept in two separate nullable lists with no fallback.
     */
    var safeContent: ArrayList<String>? = null
    var qualityContent: ArrayList<String>? = null
    /**
     * 检查类型，为空时默认综合
     */
    var checkType: String? = null
        get() = if (TextUtils.isEmpty(field)) "综合" else field

    // 未设置时返回当前时间
    var deadline: Long? = null
        get() = if (field == null) System.currentTimeMillis() else field!!
    /**
     * 负责人
     */
    var principal: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field

    var processStatus: Int? = null//流程状态
    var name: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field
    // 未设置时返回当前时间
    var gmtCreate: Long? = null
        get() = if (field == null) System.currentTimeMillis() else field
    /**
     * Unlike gmtCreate, gmtModified and completeTime have no fallback and can read as null.
     */
    var gmtModified: Long? = null
    var completeTime: Long? = null

    var applicationCompanyName: String? = null//申请公司
    /**
     * 进展内容
     */
    var progressContent: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field

    var annexes: ArrayList<FileEntity>? = null//附件

    var content: String? = null
        get() = if (TextUtils.isEmpty(field)) "无" else field

    var projectName: String? = null
    var projectId: String? = null
    var stage: String? = null//所属分部
    /**
     * 任务流程类型
     */
    var processType: Int? = null
        get() = if (field == null) 4 else field
    var runStatus: Int? = null
    var taskInstanceId: String? = null
    var id: String? = null
    @JvmField
    var executor: Boolean? = null
    @JvmField
    var isExecutor: Boolean? = null
    /**
     * taskNodes has no fallback here, so callers must handle null.
     */
    var taskNodes: ArrayList<NodeEntity>? = null
}
