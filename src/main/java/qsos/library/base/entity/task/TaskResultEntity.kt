/*
 * Holds one submitted task result with its creator, string timestamps and attached files; every
 * field is nullable and assigned directly.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.work.FileEntity

/**
 * @desc: 任务提交结果列表
 */
class TaskResultEntity {
    var id: String? = null
    var businessLogType: String? = null
    var content: String? = null
    var remark: String? = null
    var associationId: String? = null
    var fileEntityForms: ArrayList<FileEntity>? = null
        get() {
            return if (field == null) ArrayList() else field
        }
    var gmtCreate: String? = null
    var createUserName: String? = null
    var createUserAvatar: String? = null
    var createUserId: String? = null
    var taskTypeName: String? = null
    var projectId: String? = null
    var companyId: String? = null
}
