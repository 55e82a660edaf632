/*
 * Describes a file type with its creating company and user. checked reads false while unset, and
 * the companion keeps one shared current entity that Java can read and write.
 */
package qsos.library.base.entity.work

import qsos.library.base.entity.BaseEntity

/**
 * @desc: 文件类型
 */
class FileTypeEntity : BaseEntity {
    var id: String? = null
    var typeName: String? = null
    var description: String? = null
    var projectId: String? = null
    var createCompanyId: String? = null
    var createCompanyName: String? = null //所属客户名称
    var checkCompany: String? = null
    var createUserId: String? = null
    var createUserName: String? = null
    var gmtCreate: String? = null
    var checked: Boolean? = null
        get() {
            return if (field == null) false else field
        }

    companion object {
        @JvmField
        var entity: FileTypeEntity? = null
        fun getEntity(): FileTypeEntity? = entity
        fun setEntity(value: FileTypeEntity?) {
            entity = value
        }
    }
}
