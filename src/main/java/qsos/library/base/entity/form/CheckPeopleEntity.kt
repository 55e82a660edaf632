/*
 * Describes a person offered for a check, whose getters never yield null: missing strings read as
 * empty and a missing onSuty reads as 1.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity

class CheckPeopleEntity : BaseEntity {

    /**
     *  id
     */
    var id: String? = null
        get() = if (field == null) "" else field

    /**
     * name
     */
    var name: String? = null
        get() = if (field == null) "" else field

    /**
     * 角色类型
     */
    var type: String? = null
        get() {
            // Known role codes read back as titles, so "execute" gives 项目经理; other codes pass
            // through unchanged.
            return when (field) {
                "safe" -> "安全员"
                "supervision" -> "监理"
                "specialist" -> "专监"
                "execute" -> "项目经理"
                else -> field ?: ""
            }
        }


    /**
     * label
     */
    var label: String? = null
        get() = field ?: ""

    /**
     * 在项状态
     */
    var onSuty: Int? = null
        get() = field ?: 1

}
