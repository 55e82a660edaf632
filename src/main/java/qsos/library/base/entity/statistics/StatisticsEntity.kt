/*
 * Holds dashboard counters for projects, users and tasks as nullable integers, all null until
 * filled; no total is derived from its parts here.
 */
package qsos.library.base.entity.statistics

import qsos.library.base.entity.BaseEntity

class StatisticsEntity : BaseEntity {
    var totalProject: Int? = null
    var finishProject: Int? = null
    var freeze: Int? = null
    var unFinishProject: Int? = null
    var totalUser: Int? = null
    var auditUser: Int? = null
    var unFinishTask: Int? = null
    var finishTask: Int? = null
    var unfreeze: Int? = null
    var totalTask: Int? = null
}
