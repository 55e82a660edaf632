/*
 * Shows one list of project search conditions and writes the tapped entry into the matching shared
 * field of ProjectSearchEntity. The type field decides both the holder class and which field is
 * written, so it must be set before rows are created. After storing the choice, the click is
 * passed on to itemClickListener1.
 */
package qsos.module.common.view.adapter

import android.view.View
import kotlin.NotImplementedError
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.Department
import qsos.library.base.entity.work.ProjectSearchEntity
import qsos.library.base.entity.work.ProjectSearchEntity.ProjectAttribution
import qsos.library.base.entity.work.ProjectSearchEntity.ProjectSort
import qsos.library.base.entity.work.ProjectSearchEntity.ProjectState
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.R
import qsos.module.common.view.holder.ProjectAttributionHolder
import qsos.module.common.view.holder.ProjectDepartmentHolder
import qsos.module.common.view.holder.ProjectSortHolder
import qsos.module.common.view.holder.ProjectStateHolder

class ProjectConditionAdapter(conditionList: ArrayList<BaseEntity>) : BaseAdapter<BaseEntity>(conditionList) {

    /**
     * 类型
     * 0：属性
     * 1：状态
     * 2：部门
     * 3：排序
     */
    var type: Int? = null

    override fun getArrayList(): ArrayList<BaseEntity> {
        return data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<BaseEntity> {
        // Every row gets the same holder class, chosen by type rather than viewType; a null or
        // other value throws NotImplementedError.
        return when (type) {
            0 -> ProjectAttributionHolder(view) as BaseHolder<BaseEntity>
            1 -> ProjectStateHolder(view) as BaseHolder<BaseEntity>
            2 -> ProjectDepartmentHolder(view) as BaseHolder<BaseEntity>
            3 -> ProjectSortHolder(view) as BaseHolder<BaseEntity>
            else -> throw NotImplementedError()
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.common_item_simple_tv
    }

    override fun onViewClick(view: View, position: Int) {
        when (type) {
            0 -> {
                // The cast requires the list to hold only entities of the kind named by type; for
                // example, type 1 with a Department entry would throw ClassCastException.
                ProjectSearchEntity.attribution = data[position] as ProjectAttribution
            }
            1 -> {
                ProjectSearchEntity.state = data[position] as ProjectState
            }
            2 -> {
                ProjectSearchEntity.department = data[position] as Department
            }
            3 -> {
                ProjectSearchEntity.sort = data[position] as ProjectSort
            }
        }
        // Runs after the shared field is set, so the listener sees the new choice; an unknown type
        // skips the store but still notifies.
        itemClickListener1?.invoke(view, position)
    }

    var itemClickListener1: ((v: View?, position: Int) -> Unit)? = null

}
