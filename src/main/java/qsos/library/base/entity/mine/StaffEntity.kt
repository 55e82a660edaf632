/*
 * Holds one staff member's profile and company link plus a month and total figure; all fields are
 * nullable and start null, and num is kept as a string.
 */
package qsos.library.base.entity.mine

import qsos.library.base.entity.BaseEntity

class StaffEntity : BaseEntity {
    var id: String? = null
    var type: String? = null
    var principalName: String? = null
    var phone: String? = null
    var userId: String? = null
    var avatar: String? = null
    var companyId: String? = null
    var companyName: String? = null
    var userName: String? = null
    var month: Int? = null
    var total: Int? = null
    var gmtModified: String? = null
    var num: String? = null
}
