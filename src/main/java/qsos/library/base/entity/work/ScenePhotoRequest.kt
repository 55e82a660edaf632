/*
 * Carries the same scene photo fields as a flat set of public properties, plus a delete permission
 * flag, with no defaults filled in on read.
 */
package qsos.library.base.entity.work

import qsos.library.base.entity.BaseEntity

class ScenePhotoRequest : BaseEntity {
    var checkAt: String? = null
    var companyId: String? = null
    var companyName: String? = null
    var companyType: String? = null
    var createUserId: String? = null
    var createUserName: String? = null
    var description: String? = null
    /**
     * Both file lists start as empty lists, while label starts as null.
     */
    var fileEntityForms: ArrayList<FileEntity>? = ArrayList()
    var fileMap: ArrayList<FileEntity>? = ArrayList()
    var gmtCreate: String? = null
    var id: String? = null
    var label: ArrayList<String>? = null
    var permissionIsDelete: Int? = null
    var place: String? = null
    var projectId: String? = null
    var weekDay: String? = null
}
