/*
 * Holds a check-result form split into progress, quality, safety and other sections, each with a
 * free-text result and its own list of attached files, plus the progress items that were checked.
 * Every list getter creates and stores an empty list on its first read, so callers can add to it
 * directly and it never returns null.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 检查结果单据实体类
 */
class JLCheckResultFormEntity : BaseEntity {

    /**
     * 检查结果事项
     */
    var progressItems: ArrayList<CheckPlanItem>? = null
        get() {
            if (field == null) {
                // These are CheckPlanItem entries, whose unset id is generated on first read and kept.
                field = arrayListOf()
            }
            return field
        }

    /**
     * 进度检查附件
     */
    var progressCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }

    /**
     * 进度检查情况
     */
    var progressCheckResult: String? = null

    /**
     * 质量检查情况
     */
    var qualityCheckResult: String? = null

    /**
     * 质量检查附件资源
     */
    var qualityCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            // Each section's annex list is a separate list, so files added here do not show up in
            // the progress, safety or other lists.
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }


    /**
     * 安全检查情况
     */
    var safeCheckResult: String? = null

    /**
     * 安全检查附件
     */
    var safeCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }

    /**
     * 其他检查情况
     */
    var otherCheckResult: String? = null

    /**
     * 其他检查附件
     */
    var otherCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }

}
