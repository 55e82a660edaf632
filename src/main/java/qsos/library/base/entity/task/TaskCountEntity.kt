/*
 * Holds four task counters, each starting at 0 with a getter that turns null into 0, plus one
 * shared instance kept in the companion.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity

class TaskCountEntity : BaseEntity {
    companion object {
        /**
         * The shared instance stays null until assigned, so readers must handle null.
         */
        @JvmField
        var entity: TaskCountEntity? = null
        fun getEntity(): TaskCountEntity? = entity
        fun setEntity(value: TaskCountEntity?) {
            entity = value
        }
    }

    /**
     * 待发布数量
     */
    var releaseNumber: Int? = 0
        get() = field ?: 0

    /**
     * 负责数量
     */
    var responsibleNumber: Int? = 0
        get() = field ?: 0

    /**
     * 委托数量
     */
    var principalNumber: Int? = 0
        get() = field ?: 0

    /**
     * 待完成数量
     */
    var waitNumber: Int? = 0
        get() = field ?: 0


}
