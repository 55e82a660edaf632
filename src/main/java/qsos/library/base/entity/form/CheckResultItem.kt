/*
 * Records one checked item, who checked it and when, and a Boolean result for each of five areas:
 * quality, safety, progress, staff and other.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.ReceiverEntity

/**
 * Each area getter turns an unset value into false, so callers see false both when the result was
 * false and when it was never set.
 */
class CheckResultItem : BaseEntity {

    /**
     * id
     */
    var id: String? = null

    /**
     * 事项名称
     */
    var name: String? = null

    /**
     * 质量检查结果
     */
    var qualityCheck: Boolean? = null
        get() = if (field == null) false else field

    /**
     * 安全检查结果
     */
    var safeCheck: Boolean? = null
        get() = if (field == null) false else field

    /**
     * 进度检查结果
     */
    var progressCheck: Boolean? = null
        get() = if (field == null) false else field


    /**
     * 人员检查结果
     */
    var employesCheck: Boolean? = null
        get() = if (field == null) false else field

    /**
     * 其他检查结果
     */
    var otherCheck: Boolean? = null
        get() = if (field == null) false else field

    /**
     * 检查人员
     */
    var checkUser: ReceiverEntity? = null

    /**
     * 检查时间
     */
    var checkAt: Long? = null

}
