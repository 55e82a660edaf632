/*
 * Describes a menu button with a name defaulting to "任务", a remote or local image and a type; each
 * constructor adds one field on top of the previous one.
 */
package qsos.library.base.entity.work

import qsos.library.base.entity.BaseEntity

class MenuItem : BaseEntity {
    var name: String? = "任务"
    var img_url: String? = null
    var img_local: Int? = null
    var itemType: Int? = 1 // 菜单按钮类型
        get() {
            return if (field == null) 0 else field
        }
    var itemSize: Int? = null // 菜单按钮文字大小
        get() {
            return if (field == null) 0 else field
        }

    /**
     * Gives Java a no-argument constructor that uses type 1.
     */
    @JvmOverloads
    constructor(type: Int = 1) {
        itemType = type
    }

    constructor(type: Int, name: String?) : this(type) {
        this.name = name
    }

    constructor(type: Int, name: String?, resId: Int?) : this(type, name) {
        img_local = resId
    }
}
