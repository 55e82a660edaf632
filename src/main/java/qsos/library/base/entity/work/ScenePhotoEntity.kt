/*
 * Holds one scene photo record with its project and company, attached file lists, labels, creation
 * time, week day and place. Public fields are plain values, while the private ones are read
 * through getters that fill in for null. The two file list getters create an empty list and store
 * it, so later calls return that same list. The label getter hands back a new empty list without
 * storing it. Each string getter returns a fixed fallback text instead of null, and every setter
 * stores what it is given, null included.
 */
package qsos.library.base.entity.work

import qsos.library.base.entity.BaseEntity

class ScenePhotoEntity : BaseEntity {
    var id: String? = null
    var description: String? = null //备注
    var checkAt: String? = null
    var projectId: String? = null
    var companyName: String? = null //公司
    var companyType: String? = null
    var companyId: String? = null  //公司ID
    private var fileEntityForms: MutableList<FileEntity>? = null //文件列表
    private var fileMap: ArrayList<FileEntity>? = null
    private var label: ArrayList<String>? = null  //标签
    private var gmtCreate: String? = null //时间
    private var weekDay: String? = null  //星期
    private var address: String? = null  //位置
    private var createUserId: String? = null
    private var createUserName: String? = null //创建人
    private var place: String? = null //地址


    fun getFileEntityForms(): MutableList<FileEntity>? {
        // Storing the new list here keeps items a caller adds to the returned list inside this
        // entity.
        if (fileEntityForms == null) fileEntityForms = ArrayList()
        // The cast cannot fail, because the line above has just ensured the field is not null.
        return fileEntityForms as MutableList<FileEntity>
    }

    fun setFileEntityForms(newData: MutableList<FileEntity>?) {
        fileEntityForms = newData
    }

    fun getFileMap(): ArrayList<FileEntity>? {
        if (fileMap == null) fileMap = ArrayList()
        return fileMap as ArrayList<FileEntity>
    }

    fun setFileMap(newData: ArrayList<FileEntity>?) {
        fileMap = newData
    }

    fun getCreateUserId(): String? {
        // The fallback is applied only on read and the field stays null, so passing null to the
        // setter brings the fallback back.
        return createUserId ?: "未知"
    }

    fun setCreateUserId(newData: String?) {
        createUserId = newData
    }

    fun getCreateUserName(): String? {
        return createUserName ?: "未知"
    }

    fun setCreateUserName(newData: String?) {
        createUserName = newData
    }

    fun getPlace(): String? {
        return place ?: "未知"
    }

    fun setPlace(newData: String?) {
        place = newData
    }

    fun getLabel(): ArrayList<String>? {
        // Unlike the file lists, this empty list is not kept, so items added to it while label is
        // null are lost.
        return label ?: ArrayList()
    }

    fun setLabel(newData: ArrayList<String>?) {
        label = newData
    }

    fun getGmtCreate(): String? {
        return gmtCreate ?: "未知"
    }

    fun setGmtCreate(newData: String?) {
        gmtCreate = newData
    }

    fun getWeekDay(): String? {
        return weekDay ?: "未知"
    }

    fun setWeekDay(newData: String?) {
        weekDay = newData
    }

    fun getAddress(): String? {
        return address ?: "未知"
    }

    fun setAddress(newData: String?) {
        address = newData
    }
}
