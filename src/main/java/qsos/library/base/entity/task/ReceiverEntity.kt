/*
 * Holds a user who can receive or handle a task. Several getters replace a stored null with a
 * default: trueName, principalName and companyName also turn an empty string into "", while phone,
 * avatar, id, company and companyType replace only null. The companion holds one mutable selection
 * list shared by the whole process.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity

class ReceiverEntity : BaseEntity {

    var userId: String? = null        //用户id
    var type: String? = null        //区分是签收还是设计主任          taskStart  签收     quanxian 设计主任
    var personType: Int? = 0    //员工类型         0正式职工，1临时人员

    var username: String? = null      //用户账号
    var trueName: String? = null      //真实姓名
        get() = if (field.isNullOrEmpty()) "" else field
        set(value) {field = value}
    var phone: String? = null         //电话
        get() = field ?: "未知"
    var mobile: String? = null        //手机号
    var qqNumber: String? = null          //QQ号码
    var email: String? = null         //用户邮箱
    var gender: Int? = null           //性别，0男，1女
    var position: String? = null      //职位
    var headUrl: String? = null       //用户头像路径
    var avatar: String? = null        //用户头像路径
        get() = field ?: ""
    var companyId: String? = null     //用户所在单位主键
    var jobNum: String? = null        //工号
    var gmtCreate: String? = null     //用户创建时间
    var num: String? = null           //员工编号
    var principalName: String? = null //部门负责人姓名
        get() = if (field.isNullOrEmpty()) "" else field
    var companyName: String? = null   //部门名称
        get() = if (field.isNullOrEmpty()) "" else field
    var id: String? = null            //id
        get() = field ?: ""
    var company: String? = null   //单位名称
        get() = field ?: "不明单位"
    var companyType: String? = null//单位类型
        get() = field ?: "other"
    var isSelect: Boolean? = false

    companion object {
        /**
         * One list instance serves every caller. The field and getSelectedEntityList return the
         * same object, so an addition made through either stays visible everywhere until it is
         * removed.
         */
        @JvmField
        val selectedEntityList = arrayListOf<ReceiverEntity>()
        fun getSelectedEntityList(): ArrayList<ReceiverEntity> = selectedEntityList
    }
}
