/*
 * Holds one sign-in record with its project, company, remark, time, location and attached files.
 */
package qsos.library.base.entity.work

import qsos.library.base.entity.BaseEntity

class SignEntity : BaseEntity {
    var id: String? = null
    var projectId: String? = null
    var remark: String? = null  //备注
    var companyId: String? = null
    var gmtCreate: String? = null
    var location: String? = null //位置
    private var fileEntityForms: ArrayList<FileEntity>? = null


    fun getFileEntityForms(): ArrayList<FileEntity>? {
        // A null field yields a new empty list that is not stored, so additions to it do not reach
        // this entity.
        return fileEntityForms ?: ArrayList()
    }

    fun setFileEntityForms(newData: ArrayList<FileEntity>?) {
        fileEntityForms = newData
    }
}
