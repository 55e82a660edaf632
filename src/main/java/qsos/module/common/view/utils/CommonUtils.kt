/*
 * Formats epoch milliseconds or a Date with a caller-given pattern, returning the placeholder "无"
 * for null input.
 */
package qsos.module.common.view.utils

import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import qsos.library.base.utils.DateUtils

object CommonUtils {
    fun date(time: Long?, type: String?): String {
        val sdf: SimpleDateFormat = try {
            // An empty or null pattern uses the shared DateUtils format. An invalid pattern
            // throws, is caught below and falls back to the same format.
            if (TextUtils.isEmpty(type)) DateUtils.simpleDateFormat else SimpleDateFormat(type, Locale.CHINA)
        } catch (e: Exception) {
            DateUtils.simpleDateFormat
        }
        return if (time == null) "无" else sdf.format(Date(time))
    }

    fun date(date: Date?, type: String?): String {
        val sdf: SimpleDateFormat = try {
            SimpleDateFormat(type, Locale.CHINA)
        } catch (e: Exception) {
            SimpleDateFormat("yyyy-mm-dd", Locale.CHINA)
        }

        return if (date == null) "无" else sdf.format(date)
    }
}
