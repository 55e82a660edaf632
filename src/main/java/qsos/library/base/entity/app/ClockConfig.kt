/*
 * Groups an attendance configuration, a list of attendance records and the day's clock times, with
 * getters that turn missing values into Chinese display text.
 */
package qsos.library.base.entity.app

import java.util.ArrayList

class ClockConfig {
    class Config {
        var id: String? = null
        /**
         * A null time reads as the text for unknown time, but an empty string is returned as it
         * is.
         */
        var gmtCreate: String? = null
            get() = if (field == null) {
                "未知时间"
            } else field
        var gmtModified: String? = null
            get() = if (field == null) {
                "未知时间"
            } else field
        var isDelete: Int? = null
        /**
         * Null reads as the text for not clocked in; offWorkTime here and both times on the outer
         * class follow the same rule.
         */
        var gotoWorkTime: String? = null
            get() = if (field == null) {
                "未打卡"
            } else field
        var offWorkTime: String? = null
            get() = if (field == null) {
                "未打卡"
            } else field
    }

    class Attendance {
        var companyId: String? = null
        var day: Int? = null
        var gmtCreate: String? = null
        var gmtModified: String? = null
        var id: String? = null
        var isDelete: Int? = null


        /**
         * Unlike the time fields, both null and empty read as the text for none; remark below
         * works the same way.
         */
        var location: String? = null
            get() = if (field == null || field!!.isEmpty()) { "无" } else field

        var month: Int? = null
        var remark: String? = null
            get() = if (field == null || field!!.isEmpty()) { "无" } else field

        var status: Int? = null
        var time: String? = null
        var type: Int? = null
        var year: Int? = null
    }

    var config: Config? = null
    var attendances: ArrayList<Attendance>? = null
    var middleTime: String? = null
        get() = field
    var gotoWorkTime: String? = null
        get() = if (field == null) {
            "未打卡"
        } else field
    var offWorkTime: String? = null
        get() = if (field == null) {
            "未打卡"
        } else field
    companion object {
        /**
         * Nullable shared instance with no storage behind it, and nothing in this class sets it.
         */
        var entity: ClockConfig? = null
    }
}
