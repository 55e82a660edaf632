/*
 * Holds one message entry in which status and number read as 0 when unset and the other fields
 * stay nullable.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity

class NewMessageEntity : BaseEntity {
    var title: String? = null
    var type: Int? = null
    var bg: Int? = null
    var status: Int? = null
        get() = field ?: 0
    var number: Int? = null
        get() = field ?: 0
    var message: MessageEntity? = null
}
