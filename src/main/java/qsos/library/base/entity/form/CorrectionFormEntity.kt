/*
 * Carries a rectification form: the items to fix, a reason, a deadline that reads as 0 when unset,
 * and attached files.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 检查不合格整改单实体类
 */
class CorrectionFormEntity : BaseEntity {

    /**
     * 整改事项
     */
    var progressItems: ArrayList<CheckPlanItem>? = null
        get() {
            // The list is created and stored on the first read, so items added through the getter
            // stay in the form.
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }

    /**
     * 整改事由
     */
    var reason: String? = null

    /**
     * 完成时限
     */
    var deadline: Long? = null
        get() = if (field == null) 0 else field

    /**
     * 附件资源
     */
    var annexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }

}
