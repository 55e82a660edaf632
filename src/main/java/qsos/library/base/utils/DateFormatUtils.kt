package qsos.library.base.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatUtils {

    /**
     * 获取  MM-dd 格式日期
     */
    fun formMMDDByMillisecond(time: Long): String {
        val sdf = SimpleDateFormat("MM-dd", Locale.CHINA)
        // time is taken as seconds and scaled to milliseconds, so 86400 formats one day after the
        // epoch.
        return sdf.format(time * 1000)
    }

    /**
     * 获取  yyyy-MM-dd 格式日期
     */
    fun formYYYYMMDDByMillisecond(time: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return format.format(time * 1000)
    }

    /**
     * 获取  HH:mm:ss 格式时间
     */
    fun formHHMMSSByMillisecond(time: Long): String {
        // "HH" is a 24-hour clock, so 13:05 prints as 13:05:00.
        val format = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        return format.format(time * 1000)
    }

}
