/*
 * Holds the signed-in user's profile and keeps part of it in a private SharedPreferences file so
 * it can be read back later. Many getters fall back lazily: when the in-memory field is unset,
 * they read the stored value and cache it in the field. save and clear write or wipe the login
 * fields, while saveCompany and clearCompany handle the company fields. Every persisting path
 * dereferences the companion's preferences with !!, so UserEntity.init(context) must run before
 * any of those getters or writers, or a NullPointerException follows.
 */
package qsos.library.base.entity.app

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import qsos.library.base.entity.BaseEntity

class UserEntity : BaseEntity {

    /**
     * A null or empty id is reloaded from "primaryId", the key save writes; a key absent from
     * storage yields "" and is re-read on each call.
     */
    var id: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("primaryId", "")
            }
            return field
        }

    /**
     * Reads the "name" key, which save writes for username, rather than the property's own name.
     */
    var username: String? = null // 用户名
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("name", "")
            }
            return field
        }

    var password: String? = null // 密码
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString(UserEntity::password.name, "")
            }
            return field
        }

    /**
     * Has no backing key, so it lives only in memory.
     */
    var againPassword: String? = null // 密码

    var email: String? = null // 邮箱
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString(UserEntity::email.name, "")
            }
            return field
        }

    var phone: String? = null // 固定电话

    var mobile: String? = null // 手机号码
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString(UserEntity::mobile.name, "")
            }
            return field
        }

    var status: Int? = 0 // 账号状态

    var trueName: String? = null // 名称
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString(UserEntity::trueName.name, "")
            }
            return field
        }

    var jobNum: String? = null // 工号
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString(UserEntity::jobNum.name, "")
            }
            return field
        }

    /**
     * Only null triggers a load, so once cached, a stored 0 is returned without another read.
     */
    var gender: Int? = null // 性别
        get() {
            if (field == null) {
                field = sharedPreferences!!.getInt(UserEntity::gender.name, 0)
            }
            return field
        }

    /**
     * The null check means a cached "" is kept and not re-read, unlike the isEmpty fields above;
     * the key is "avatarUrl".
     */
    var avatar: String? = null // 头像
        get() {
            if (field == null) {
                field = sharedPreferences!!.getString("avatarUrl", "")
            }
            return field
        }

    var address: String? = null // 居住地址

    var areaId: String? = null // 区域ID

    var qqNumber: String? = null // QQ号
        get() {
            if (field == null) {
                field = sharedPreferences!!.getString(UserEntity::qqNumber.name, "")
            }
            return field
        }

    var company: String? = null
        get() {
            if (field == null) {
                field = sharedPreferences!!.getString(UserEntity::company.name, "")
            }
            return field
        }

    /**
     * Never touches storage; a null value reads back as the fixed fallback text.
     */
    var companyName: String? = null // 单位名
        get() = field ?: "未知"

    var companyId: String? = null
        get() {
            if (field == null) {
                field = sharedPreferences!!.getString(UserEntity::companyId.name, "")
            }
            return field
        }

    var companyType: String? = null
        get() {
            if (field == null) {
                field = sharedPreferences!!.getString(UserEntity::companyType.name, "")
            }
            return field
        }

    var companyStatus: Int? = 0 // 单位账号状态

    var companyAuthStatus: Int? = 0

    var departmentId: String? = null // 部门ID

    var departmentName: String? = null // 部门名

    var groupId: String? = null

    var groupName: String? = null

    var roleId: String? = null // 角色ID

    var roleName: String? = null // 角色名

    var position: String? = null // 职称、职位

    var gmtCreate: String? = null

    var lastLoginTime: String? = null // 最后一次登录时间

    var lastLoginArea: String? = null // 最后一次登录地点

    var clockTime: String? = null // 打卡时间

    var clockStatus: String? = null // 打卡状态

    var area: AreaEntity? = null

    var userStatus: Int? = null

    /**
     * Persisted only by saveCompany, which writes 0 when this is null.
     */
    var companyLeader: Int? = null
        get() {
            if (field == null) {
                field = sharedPreferences!!.getInt(UserEntity::companyLeader.name, 0)
            }
            return field
        }

    /**
     * isNullOrEmpty lets a blank token fall back to the stored one.
     */
    var token: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = sharedPreferences!!.getString(UserEntity::token.name, "")
            }
            return field
        }

    /**
     * 0 serves as the "not loaded" marker, so a stored 0 is read again on every access.
     */
    var loginTime: Long = 0L
        get() {
            if (field == 0L) {
                field = sharedPreferences!!.getLong(UserEntity::loginTime.name, 0L)
            }
            return field
        }

    var loginStatus: Int? = 0
        get() {
            if (field == null) {
                field = sharedPreferences!!.getInt(UserEntity::loginStatus.name, 0)
            }
            return field
        }

    /**
     * Not persisted; null reads as 0.
     */
    var isHead: Int? = null
        get() = field ?: 0

    companion object {
        /**
         * Set only by init, and shared by every instance.
         */
        private var sharedPreferences: SharedPreferences? = null

        @JvmField
        var entity: UserEntity = UserEntity()
        fun getEntity(): UserEntity = entity

        /**
         * Plain in-memory flag; nothing here persists or updates it.
         */
        var isLogin: Boolean = false

        fun init(context: Context) {
            // The file is named after the class's qualified name, and mode 0 is
            // Context.MODE_PRIVATE.
            sharedPreferences = context.getSharedPreferences(UserEntity::class.java.name, 0)
        }
    }

    /**
     * apply commits to the in-memory preferences at once and writes to disk asynchronously. Each
     * value goes through its getter first, so an unset field re-saves what is already stored.
     */
    fun save() {
        sharedPreferences!!
            .edit()
            .putString("primaryId", id)
            .putString("password", password)
            .putString("name", username)
            .putString("trueName", trueName)
            .putString("avatarUrl", avatar)
            .putString("mobile", mobile)
            .putString("token", token)
            .putInt("gender", gender ?: 0)
            .putString("qqNumber", qqNumber)
            .putString("email", email)
            .putString("jobNum", jobNum)
            .putLong("loginTime", loginTime)
            .apply()
        // Making this the shared entity lets later getEntity calls see the saved user.
        entity = this
    }

    /**
     * Nulling the fields before the write matters: putString with null removes the key, so
     * afterwards the token getter finds nothing and returns "". For example, after clear(), token
     * reads "". gender, qqNumber, email and jobNum stay stored, and other in-memory fields are
     * unchanged.
     */
    fun clear() {
        token = null
        password = null
        loginTime = 0
        sharedPreferences!!
            .edit()
            .putString("primaryId", null)
            .putString("password", null)
            .putString("name", null)
            .putString("trueName", null)
            .putString("avatarUrl", null)
            .putString("mobile", null)
            .putString("token", null)
            .putLong("loginTime", 0L)
            .apply()
    }

    /**
     * Keys are the property names, matching the lazy getters of these fields; a null companyLeader
     * or loginStatus is stored as 0.
     */
    fun saveCompany() {
        sharedPreferences!!
            .edit()
            .putString(UserEntity::companyId.name, companyId)
            .putString(UserEntity::companyType.name, companyType)
            .putString(UserEntity::company.name, company)
            .putInt(UserEntity::companyLeader.name, companyLeader ?: 0)
            .putInt(UserEntity::loginStatus.name, loginStatus ?: 0)
            .apply()
    }

    /**
     * Removes the string keys and zeroes the int keys only in storage; cached in-memory company
     * fields keep their values until reset separately.
     */
    fun clearCompany() {
        sharedPreferences!!
            .edit()
            .putString(UserEntity::companyId.name, null)
            .putString(UserEntity::companyType.name, null)
            .putString(UserEntity::company.name, null)
            .putInt(UserEntity::companyLeader.name, 0)
            .putInt(UserEntity::loginStatus.name, 0)
            .apply()
    }
}
