/*
 * Describes a company, persisting only its id and name in a private SharedPreferences file and
 * exposing one shared instance through the companion.
 */
package qsos.library.base.entity.app

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import qsos.library.base.entity.BaseEntity

class CompanyEntity : BaseEntity {
    var userStatus: Int? = null
    var authStatus: Int? = null
    var name: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                // Because of the safe call, before init the getter returns the held null or empty
                // value instead of throwing.
                field = sharedPreferences?.getString("name", "")
            }
            return field
        }
    var logo: String? = null
    var id: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences?.getString("id", "")
            }
            return field
        }

    var type: String? = null
    var gmtCreate: String? = null
    var status: Int? = null
    var companyLeader: Int? = null
    var loginStatus: Int? = null
    var isSelected: Boolean? = null
        get() = if (field == null) {
            false
        } else field!!

    fun save() {
        // Unlike the getters, this uses !!, so calling it before init throws; it also replaces the
        // shared entity.
        sharedPreferences!!.edit().putString("id", id).putString("name", name).apply()
        entity = this
    }

    companion object {
        @JvmField
        var entity: CompanyEntity? = null
        fun getEntity(): CompanyEntity? = entity
        /**
         * Replaces the shared instance without writing anything to storage.
         */
        fun setEntity(value: CompanyEntity?) {
            entity = value
        }
        private var sharedPreferences: SharedPreferences? = null
        fun init(context: Context) {
            sharedPreferences = context.getSharedPreferences(CompanyEntity::class.java.name, Context.MODE_PRIVATE)
        }
    }
}
