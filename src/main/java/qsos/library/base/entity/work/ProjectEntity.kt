/*
 * Describes a project, with id, name and cover backed by SharedPreferences so the selected project
 * survives restarts. init(context) must run first, or the !! on sharedPreferences throws whenever
 * one of those fields is null, and also in save() and clear(). save() persists the three fields
 * and makes the instance the shared companion entity. Most descriptive text fields return "无" in
 * place of missing values for display.
 */
package qsos.library.base.entity.work

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import qsos.library.base.entity.BaseEntity

/**
 * 项目信息实体
 */

class ProjectEntity : BaseEntity {

    var id: String? = null
        get() {
            // A null field is filled once from preferences and cached. The "" default means a
            // missing key yields an empty string, not null.
            if (field == null) field = sharedPreferences!!.getString("primaryId", "")
            return field
        }
    var companyId: Any? = null
    var name: String? = null
        get() {
            if (field == null) field = sharedPreferences!!.getString("name", "")
            return field
        }
    var num: String? = null
        get() = if (field.isNullOrEmpty()) "无" else field
    var proprietorUser: Any? = null
    var cover: String? = null
        get() {
            if (field == null) field = sharedPreferences!!.getString("cover", "")
            return field
        }
    var gmtCreate: String? = null
    var status: Int = 0
    var type: String? = null
    var projectType: String? = null
        get() = field ?: "无"
    var address: String? = null
        get() = if (TextUtils.isEmpty(field)) "无" else field
    var invest: String? = null
        get() = field ?: "无"
    var budget: String? = null
        get() = field ?: "无"
    var buildT: String? = null
        get() = field ?: "无"
    var fundSource: String? = null
        get() = field ?: "无"
    var investType: String? = null
        get() = field ?: "无"
    var investTypeId: String? = null
    var buildNature: String? = null
        get() = field ?: "无"
    var scale: String? = null
        get() = if (field.isNullOrEmpty()) "无" else field
    var scaleUnit: String? = null
        get() = field ?: "无"
    var licence: String? = null
        get() = field ?: "无"
    var contractT: String? = null
        get() = field ?: "无"
    var content: String? = null
        get() = field ?: ""
    var principalNumber: Int? = null
    var isCheck: Boolean? = null
        get() = field ?: false

    var waitSize: Int? = null
        get() = field ?: 0


    fun save() {
        // Writes through the getters, so a null field is first loaded from preferences before
        // being written back. apply() commits asynchronously.
        sharedPreferences!!.edit().putString("primaryId", id).putString("name", name).putString("cover", cover).apply()
        entity = this
    }

    fun clear() {
        id = null
        name = null
        cover = null
        // Writes empty strings rather than removing keys, so the next read of id returns ""
        // instead of the previous project. The companion entity reference is left as it is.
        sharedPreferences!!.edit().putString("primaryId", "").putString("name", "").putString("cover", "").apply()
    }

    companion object {
        // 创建任务时选择的项目名称
        @JvmField
        var taskProjectName: String? = null
        fun getTaskProjectName(): String? = taskProjectName
        fun setTaskProjectName(value: String?) {
            taskProjectName = value
        }
        private var sharedPreferences: SharedPreferences? = null

        /**
         * The file name is the class's fully qualified name.
         */
        fun init(context: Context) {
            sharedPreferences = context.getSharedPreferences(ProjectEntity::class.java.name,
                    Context.MODE_PRIVATE)
        }

        /**
         * Starts as an empty instance whose id, name and cover fall back to whatever was last
         * saved.
         */
        @JvmField
        var entity = ProjectEntity()
        fun getEntity(): ProjectEntity = entity

        @JvmField
        var curProjectId: String? = null
        fun setCurProjectId(value: String?) {
            curProjectId = value
        }

    }
}
