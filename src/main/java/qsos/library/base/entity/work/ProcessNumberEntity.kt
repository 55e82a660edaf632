/*
 * Holds per-category progress counts for a work screen, with each nullable count reading back as 0
 * when unset, so callers can add them without null checks. The derived total sums ten of the
 * counts, leaving out plan and message. The companion keeps shared instances and flags for a
 * project scope and a company scope, set and read from anywhere in the app.
 */
package qsos.library.base.entity.work

class ProcessNumberEntity {

    /**
     * The getter pattern used on all twelve counts: a stored null is returned as 0, so the
     * non-null assertions in total's getter cannot fail.
     */
    var measure: Int? = null // 计量进度
        get() = if (field != null) field!! else 0

    var coordinate: Int? = null // 协同进度
        get() = if (field != null) field!! else 0

    var correct: Int? = null // 整改进度
        get() = if (field != null) field!! else 0

    var punish: Int? = null // 惩戒进度
        get() = if (field != null) field!! else 0

    var rectification: Int? = null // 整治进度
        get() = if (field != null) field!! else 0

    var payout: Int? = null // 支出进度
        get() = if (field != null) field!! else 0

    var alteration: Int? = null // 变更进度
        get() = if (field != null) field!! else 0

    var check: Int? = null // 发起验收进度
        get() = if (field != null) field!! else 0

    var plan: Int? = null // 进度计划
        get() = if (field != null) field!! else 0

    var meeting: Int? = null // 进度会议
        get() = if (field != null) field!! else 0

    var tasks: Int? = null // 每日任务
        get() = if (field != null) field!! else 0

    var message: Int? = null // 消息
        get() = if (field != null) field!! else 0

    // 合计，不含 plan 与 message
    var total: Int? = null
        get() = tasks!! + check!! + meeting!! + coordinate!! + correct!! +
    rectification!! + punish!! + payout!! + alteration!! + measure!!

    companion object {
        @JvmField
        var entityProject: ProcessNumberEntity? = null
        fun getEntityProject(): ProcessNumberEntity? = entityProject
        @JvmField
        var iCreatedEntityProject: ProcessNumberEntity? = null
        fun getICreatedEntityProject(): ProcessNumberEntity? = iCreatedEntityProject
        fun setICreatedEntityProject(value: ProcessNumberEntity?) {
            iCreatedEntityProject = value
        }
        @JvmField
        var iCreatedProject = false
        fun getICreatedProject(): Boolean = iCreatedProject
        fun setICreatedProject(value: Boolean) {
            iCreatedProject = value
        }

        @JvmField
        var entityCompany: ProcessNumberEntity? = null
        fun getEntityCompany(): ProcessNumberEntity? = entityCompany
        var iCreatedCompany = false
    }
}
