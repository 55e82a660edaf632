/*
 * Keeps a captcha and its timestamp, mirrored in a private SharedPreferences file. init must run
 * before a getter falls back to storage and before save runs, because the preferences are
 * dereferenced with !!.
 */
package qsos.library.base.entity.app

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

class CaptchaResponse {
    var captcha: String? = null
        get() {
            if (TextUtils.isEmpty(field)) {
                // A missing key yields an empty string, so the field stays empty and storage is
                // read again on every access.
                field = sharedPreferences!!.getString("captcha", "")
            }
            return field
        }
    var time: Long = System.currentTimeMillis()
        get() {
            // Storage is read only when the field equals the clock at the moment of reading;
            // otherwise the held value is returned.
            if (field == System.currentTimeMillis()) {
                field = sharedPreferences!!.getLong("time", System.currentTimeMillis())
            }
            return field
        }

    fun save() {
        sharedPreferences!!.edit()
                .putString("captcha", captcha)
                .putLong("time", time)
                .apply()
        entity = this
    }

    companion object {
        private var sharedPreferences: SharedPreferences? = null
        fun init(context: Context) {
            sharedPreferences = context.getSharedPreferences(CaptchaResponse::class.java.name, Context.MODE_PRIVATE)
        }

        fun clear() {
            // Resets only the stored copy; entity and any object already holding values keep them.
            sharedPreferences!!.edit()
                    .putString("captcha", "")
                    .putLong("time", 0)
                    .apply()
        }

        @JvmField
        var entity: CaptchaResponse = CaptchaResponse()
        fun getEntity(): CaptchaResponse = entity
    }
}
