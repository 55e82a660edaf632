/*
 * Plain holder for one task activity entry: its log type, text, remark, attachments and creator
 * details, with gmtCreate kept as a String.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

class TaskDynamicEntity : BaseEntity {
    var id: String? = null
    var businessLogType: String? = null
    var content: String? = null
    var remark: String? = null
    var associationId: String? = null
    var fileEntityForms: ArrayList<FileEntity>? = null
    var gmtCreate: String? = null
    var createUserName: String? = null
    var createUserAvatar: String? = null
    var createUserId: String? = null
    var taskTypeName: String? = null
    var projectId: String? = null
}
