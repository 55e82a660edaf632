/*
 * Keeps the project list's current filter choices in one global object: state, department,
 * attribution and sort. reset() restores the defaults. getProjectSearchEnumList picks the option
 * list for a filter tab index. Each enum pairs a display name with a request value and carries a
 * mutable checked flag for the picker.
 */
package qsos.library.base.entity.work

import qsos.library.base.entity.BaseEntity

/**
 * 项目检索条件
 */

object ProjectSearchEntity : BaseEntity {

    // 项目状态
    var state: ProjectState? = ProjectState.ALL
    // 部门
    var department: Department? = Department()

    var attribution: ProjectAttribution? = ProjectAttribution.ALL
    // 排序
    var sort: ProjectSort? = ProjectSort.NONE

    fun reset() {
        state = ProjectState.ALL
        department = Department()
        attribution = ProjectAttribution.ALL
        sort = ProjectSort.NONE
    }

    /**
     * Index 0 is attribution, 1 state, 2 department and 3 sort. Any other index throws. The Any
     * return type forces callers to cast.
     */
    fun getProjectSearchEnumList(searchType: Int): Any = when (searchType) {
        0 -> ProjectAttribution.allEnum
        1 -> ProjectState.allEnum
        2 -> Department.departmentList
        3 -> ProjectSort.allEnum
        else -> throw NotImplementedError()
    }

    enum class ProjectState(
            // 项目状态
            var mName: String?,
            // 状态值
            var mStatus: Int?) : BaseEntity {
        /**
         * ALL carries a null status. The numbers do not follow declaration order: COMPLETE is 1.
         */
        ALL("不限状态", null),
        EARLY_STAGE("前期", 2),
        EXECUTE("施工", 3),
        SETTLEMENT("结算", 4),
        FINAL_ACCOUNT("决算", 5),
        COMPLETE("完成", 1);

        /**
         * Enum constants are singletons, so this flag is shared wherever the constant is used.
         */
        var checked: Boolean? = false

        companion object {
            /**
             * A new list is built on each access, but it holds the same constants, so checked
             * flags persist between calls.
             */
            val allEnum: ArrayList<ProjectState>
                get() = arrayListOf(ALL, EARLY_STAGE, EXECUTE, SETTLEMENT, FINAL_ACCOUNT, COMPLETE)
        }
    }

    enum class ProjectAttribution(var mName: String?, var mType: Int?) : BaseEntity {
        ALL("全部", null),
        JOIN("我负责的", 0),
        RESPONSIBLE("我参与的", 1);

        var checked: Boolean? = false

        companion object {
            val allEnum: ArrayList<ProjectAttribution>
                get() = arrayListOf(ALL, JOIN, RESPONSIBLE)
        }
    }

    enum class ProjectSort(var mName: String?, var mOrderFile: String?) : BaseEntity {
        /**
         * NONE and CREATE_DATE both have a null mOrderFile.
         */
        NONE("默认", null),
        CREATE_DATE("创建时间", null),
        UPDATE_DATE("更新时间", "latestTime"),
        TODO_COUNT("待办数量", "waitStatus");

        var checked: Boolean? = false

        companion object {
            val allEnum: ArrayList<ProjectSort>
                get() = arrayListOf(NONE, CREATE_DATE, UPDATE_DATE, TODO_COUNT)
        }
    }
}
