/*
 * Plain holder of a task type's id, name, description, owning company and project, with every
 * field nullable and defaulting to null.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity

//  任务类型
class TaskTypeEntity : BaseEntity {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var companyId: String? = null
    var companyName: String? = null
    var projectId: String? = null
    var projectName: String? = null
    var increase: String? = null
    var reduce: String? = null
    var createdAt: String? = null
}
