package qsos.library.base.utils

object TimeUtils {

    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /** The time left until, or gone since, a deadline: "2天3小时", "5小时10分钟", "8分钟". */
    fun getDistanceTime(time: Long, now: Long): String {
        val diff = Math.abs(time - now)
        val days = diff / DAY
        val hours = diff % DAY / HOUR
        val minutes = diff % HOUR / MINUTE
        return when {
            days > 0 -> "${days}天${hours}小时"
            hours > 0 -> "${hours}小时${minutes}分钟"
            else -> "${minutes}分钟"
        }
    }

    /** How long ago a message was sent ("yyyy-MM-dd HH:mm:ss"): "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
    fun getMsgDistanceTime(time: String?, now: Long): String {
        if (time.isNullOrEmpty()) return ""
        val sent = try {
            DateUtils.simpleDateFormat.parse(time)!!.time
        } catch (e: Exception) {
            return time
        }
        val diff = now - sent
        return when {
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            diff < 7 * DAY -> "${diff / DAY}天前"
            else -> time.substring(0, Math.min(10, time.length))
        }
    }
}
