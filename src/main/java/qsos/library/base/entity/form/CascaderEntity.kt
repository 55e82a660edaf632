package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity

/**
 * 级联对象
 */
class CascaderEntity<T> : BaseEntity {

    /**
     * ID
     */
    var id: String? = null

    /**
     * ID
     */
    var cascader_id: String? = null

    /**
     * label
     */
    var label: String? = null

    /**
     * value
     */
    var value: String? = null

    /**
     * 是否选中
     */
    var ck_check: Boolean? = null

    /**
     * 是否能下钻一层
     */
    var has_next: Boolean? = null

    /**
     * 正常状态的网格
     */
    var default_cell: Int? = null

    /**
     * 子集
     */
    var children: T? = null
}
