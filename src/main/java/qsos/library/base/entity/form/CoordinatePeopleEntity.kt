/*
 * Holds a person's id, username, head image URL and mobile number; entityList is one list shared
 * by all callers.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity

class CoordinatePeopleEntity : BaseEntity {

    var id: String? = null

    var username: String? = null

    var headUrl: String? = null

    var mobile: String? = null

    companion object {
        val entityList = ArrayList<CoordinatePeopleEntity>()
    }
}
