/*
 * Describes a department that may nest child departments in sonDepartment; id reads "" and name
 * reads "不限部门" while unset.
 */
package qsos.library.base.entity.work

import qsos.library.base.entity.BaseEntity

/**
 * 部门bean
 */
class Department : BaseEntity {
    var id: String? = null
        get() {
            return if (field == null) "" else field
        }
    var name: String? = null //部门名称
        get() {
            return if (field == null) "不限部门" else field
        }
    var description: String? = null //部门描述
    var sonDepartment: ArrayList<Department>? = null //子部门list
    var isChecked: Boolean? = false //选中标识

    companion object {
        /**
         * One list shared by the whole process, not one per department.
         */
        val departmentList: ArrayList<Department> = ArrayList()
    }

}
