/*
 * Date formatting with Locale.CHINA: simpleDateFormat holds the server pattern, and the other
 * helpers build a new formatter on each call. Every parse failure is caught and turned into a
 * fallback value.
 */
package qsos.library.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** The server's date-time pattern, e.g. "2010-01-01 00:00:00". */
    @JvmField
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * The shared instance; SimpleDateFormat keeps internal state, so callers on different threads
     * should not use it at once.
     */
    fun getSimpleDateFormat(): SimpleDateFormat = simpleDateFormat

    fun setTimeWithFormat(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    fun getTimeFromLong(time: Long): String = setTimeWithFormat(time, "yyyy-MM-dd HH:mm")

    /** The hour and minute of a server time, e.g. "2019-05-06 08:30:00" -> "08:30". */
    fun getTimeFromString(time: String): String = getTimeFromString(time, "yyyy-MM-dd HH:mm:ss")

    fun getTimeFromString(time: String, pattern: String): String {
        return try {
            SimpleDateFormat("HH:mm", Locale.CHINA).format(SimpleDateFormat(pattern, Locale.CHINA).parse(time)!!)
        } catch (e: Exception) {
            // Unparseable input comes back unchanged.
            time
        }
    }

    /**
     * A null or unparseable string gives the current time, not an error.
     */
    fun parseStringToTime(time: String?): Date = try { simpleDateFormat.parse(time ?: "") ?: Date() } catch (e: Exception) { Date() }
}
