/*
 * Describes a month of clock-in data: year, month, first day of the week, several record arrays
 * split by category and the count of days with tasks. The companion keeps one shared instance and
 * array for every caller.
 */
package qsos.library.base.entity.app

/**
 * 打卡数据
 */
class SignInfoEntity {
    companion object {
        var entity: SignInfoEntity? = null

        var signArray: Array<Int?>? = null
    }

    //年份
    var year: Int? = null

    //月份
    var month: Int? = null

    //每周的第一天
    var firstDayOfWeek: Int? = null

    //打卡记录
    var clocks: Array<Int?>? = null
    //打卡记录
    var goToClocks: Array<Int?>? = null
    //打卡记录
    var offClocks: Array<Int?>? = null
    //打卡记录
    var lateClocks: Array<Int?>? = null
    //打卡记录
    var leaveClocks: Array<Int?>? = null
    var unGoToClocks: Array<Int?>? = null
    var unOffClocks: Array<Int?>? = null

    var currentDate: Int? = null

    /**
     * 有打卡任务的天数
     */
    var days: Int? = null
}
