/*
 * Plain mutable entity marked with BaseEntity; all its fields are nullable and start as null,
 * including two Date fields.
 */
package qsos.library.base.entity

import java.util.Date

class GankItem : BaseEntity {
    var _id: String? = null
    var createdAt: Date? = null
    var desc: String? = null
    var publishedAt: Date? = null
    var source: String? = null
    var type: String? = null
    var url: String? = null
    var used: Boolean? = null
    var who: String? = null
}
