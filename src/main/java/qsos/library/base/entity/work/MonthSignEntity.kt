/*
 * Holds a month's checked and unchecked days as two nullable integer lists.
 */
package qsos.library.base.entity.work

class MonthSignEntity {
    var checkDays: ArrayList<Int>? = null
    var unCheckDays: ArrayList<Int>? = null
}
