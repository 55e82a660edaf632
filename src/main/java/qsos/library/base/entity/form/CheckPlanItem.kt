package qsos.library.base.entity.form

import java.util.UUID

import qsos.library.base.entity.BaseEntity

/**
 * 工程进度检查事项
 */
class CheckPlanItem : BaseEntity {

    /**
     * id
     */
    var id: String? = null
        get() {
            // While unset, the first read generates a random UUID and stores it, so later reads of
            // the same item match.
            if (field == null) {
                field = UUID.randomUUID().toString()
            }
            return field
        }

    /**
     * 事项名称
     */
    var name: String? = null
        get() = if (field.isNullOrEmpty()) "未知" else field

    /**
     * 时效
     */
    var timeLimit: Int? = null
        get() = field ?: 0

    /**
     * 合规时效天数
     */
    var timePass: Int? = null
        get() = field ?: 0

    /**
     * 事项状态
     */
    var status: Int? = null
        get() = field ?: 0

    /**
     * 检查结果
     */
    var checkResult: Int? = null
        get() = field ?: 0

    /**
     * One mutable list shared by every caller in the process.
     */
    companion object {
        @JvmField
        val planList: ArrayList<CheckPlanItem> = arrayListOf()
        fun getPlanList(): ArrayList<CheckPlanItem> = planList
    }
}
