/*
 * Holds one task remark entry whose getters fill null fields with defaults, while the companion
 * keeps one shared instance.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.app.UserEntity

class DynamicEntity : BaseEntity {
    /**
     * 主键id
     */
    var id: String? = null
    /**
     * 用户信息
     */
    var createUser: UserEntity? = null
        get() {
            // The first read of a null user creates and stores an empty UserEntity, so later reads
            // return that same object.
            if (field == null) {
                field = UserEntity()
            }
            return field
        }
    /**
     * 备注内容
     */
    var content: String? = null
    /**
     * 创建时间
     */
    var gmtCreate: Long? = null
        get() = field ?: System.currentTimeMillis()
    /**
     * form表单id
     */
    var formInstanceId: String? = null
    var taskInstanceId: String? = null
    /**
     * 是否有表单
     */
    var hasForm: Int? = null
        get() = field ?: 0
    /**
     * 备注类型，默认 4
     */
    var tag: Int? = null
        get() = field ?: 4

    /**
     * The entity field is static for Java callers, and setEntity simply replaces it.
     */
    companion object{
        @JvmField
        var entity: DynamicEntity? = null
        fun setEntity(value: DynamicEntity?) {
            entity = value
        }
    }
}
