/*
 * Describes one selectable option with children, ids, label, value and flags, and keeps a single
 * shared instance in the companion object.
 */
package qsos.library.base.entity.form

import java.util.ArrayList

import qsos.library.base.entity.BaseEntity

class SelectEntity : BaseEntity {

    companion object {
        @JvmField
        var entity: SelectEntity? = null
        fun getEntity(): SelectEntity? = entity
        fun setEntity(value: SelectEntity?) {
            entity = value
        }
    }

    var children: ArrayList<Value>? = null
    var id: String? = null
    var cascader_id: String? = null
    var label: String? = null
    var value: String? = null
    var ck_check: Boolean? = null
    var has_next: Boolean? = null
    var default_cell: Int? = null
}
