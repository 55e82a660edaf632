/*
 * Binds one department option in a search filter list, showing its name and highlighting the
 * department currently chosen in ProjectSearchEntity.
 */
package qsos.module.common.view.holder

import android.annotation.SuppressLint
import android.widget.TextView

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.Department
import qsos.library.base.entity.work.ProjectSearchEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.common.R
import android.view.View

class ProjectDepartmentHolder : BaseHolder<BaseEntity> {

    constructor(itemView: View) : super(itemView)

    @SuppressLint("SetTextI18n")
    override fun setData(data: BaseEntity, position: Int) {
        val department = data as Department

        // Departments are matched by id, not by identity. When no department is chosen, the safe
        // call makes the right side null, so a department with a non-null id stays black_light.
        itemView.findViewById<TextView>(R.id.common_tv_search_name).setTextColor(BaseUtils.getColor(context,
                if (department.id == ProjectSearchEntity.department?.id) R.color.blue_low else R.color.black_light))

        itemView.findViewById<TextView>(R.id.common_tv_search_name).text = department.name
    }

}
