/*
 * Holds upload authorization values and mirrors them in a private SharedPreferences file. Each
 * string getter returns the held value, or loads and keeps the stored one when the held value is
 * null or empty; expire does the same when it is 0. init must run before any such fallback read
 * and before either save method, because the preferences are dereferenced with !!. save persists
 * the main fields and publishes this object as entity, while saveSecretToken persists only the
 * token fields.
 */
package qsos.library.base.entity.app

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

/**
 * Oss auth entity.
 *
 */
class AliFileOssAuthorize {
    var accessId: String? = null
        get() {
            // Null and empty both count as unset, so an empty value set here is replaced by the
            // stored one on the next read; a missing key yields an empty string.
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("accessId", "")
            }
            return field
        }

    var endpoint: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("endpoint", "")
            }
            return field
        }
    var policy: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("policy", "")
            }
            return field
        }
    var accessKey: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("accessKey", "")
            }
            return field
        }
    var expire = 0
        get() {
            // 0 means unset; a missing key yields -1, which is non-zero, so after the first read
            // it is kept rather than reloaded.
            if (field == 0) {
                field = sharedPreferences!!.getInt("expire", -1)
            }
            return field
        }
    var bucket: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("bucket", "")
            }
            return field
        }
    var dir: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("dir", "")
            }
            return field
        }
    var signature: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("signature", "")
            }
            return field
        }
    var accessKeyId: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("accessKeyId", "")
            }
            return field
        }

    var securityToken: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("securityToken", "")
            }
            return field
        }

    var accessKeySecret: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                field = sharedPreferences!!.getString("accessKeySecret", "")
            }
            return field
        }

    fun save() {
        // Values are read through the getters, so each unset field is first filled from storage
        // and then written back unchanged; apply writes in the background.
        sharedPreferences!!.edit()
                .putString("accessId", accessId).putString("endpoint", endpoint)
                .putString("policy", policy)
                .putString("accessKey", accessKey).putInt("expire", expire)
                .putString("bucket", bucket).putString("dir", dir)
                .putString("signature", signature).apply()
        entity = this
    }

    /**
     * Writes only the three token fields and leaves entity as it was.
     */
    fun saveSecretToken() {
        sharedPreferences!!.edit().putString("accessKeyId", accessKeyId)
                .putString("securityToken", securityToken)
                .putString("accessKeySecret", accessKeySecret).apply()
    }

    companion object {
        private var sharedPreferences: SharedPreferences? = null
        fun init(context: Context) {
            // The file is named after the class, so these keys stay apart from the other entities'
            // stored values.
            sharedPreferences = context.getSharedPreferences(
                    AliFileOssAuthorize::class.java.name, Context.MODE_PRIVATE)
        }

        @JvmField
        var entity = AliFileOssAuthorize()
        fun getEntity(): AliFileOssAuthorize = entity
        const val ossUrl = "http://oss-bucket.example/"
    }
}
