/*
 * Holds one task's score record, with score beside totalScore, the date split into year, month and
 * day integers, and an untyped taskGroup; every field starts null.
 */
package qsos.library.base.entity.mine

import qsos.library.base.entity.BaseEntity

class PerformanceEntity : BaseEntity {
    var id: String? = null
    var gmtCreate: String? = null
    var gmtModified: String? = null
    var isDelete: Int? = null
    var taskId: String? = null
    var taskTitle: String? = null
    var taskGroup: Any? = null
    var score: Int? = null
    var totalScore: Int? = null
    var year: Int? = null
    var month: Int? = null
    var day: Int? = null
}
