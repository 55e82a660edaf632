/*
 * One payout type entry: name, id, kind, percent as text, and percentage, requestable and selected
 * flags.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity

class PayoutType : BaseEntity {
    var name: String? = null
    var id: String? = null
    var type: String? = null
    var percent: String? = null
    var isPercent: Boolean? = null
    var enableRequest: Boolean? = null
    var selected: Boolean? = null
}
