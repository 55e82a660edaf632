/*
 * Stores one cookie string in the app's private shared preferences and reads it back. A later save
 * replaces the earlier value, and reading before any save returns the empty default.
 */
package qsos.library.netservice.preferences

import android.content.Context

import qsos.library.base.utils.LogUtil

class SPService {

    companion object {
        private const val SHARED_PRE = "SHARED_PRE"
        private const val COOKIE = "COOKIE"

        fun saveCookie(context: Context, cookie: String) {
            LogUtil.i("保存 token")
            context.getSharedPreferences(SHARED_PRE, Context.MODE_PRIVATE)
                    .edit().putString(COOKIE, cookie).apply()
        }

        fun getCookie(context: Context): String {
            return context.getSharedPreferences(SHARED_PRE, Context.MODE_PRIVATE)
                    .getString(COOKIE, "")
        }
    }
}
