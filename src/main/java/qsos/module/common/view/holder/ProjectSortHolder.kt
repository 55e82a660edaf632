/*
 * Binds one sort option in a search filter list, showing its name and highlighting the sort order
 * currently chosen in ProjectSearchEntity.
 */
package qsos.module.common.view.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.ProjectSearchEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.common.R

class ProjectSortHolder : BaseHolder<BaseEntity> {

    constructor(itemView: View) : super(itemView)

    @SuppressLint("SetTextI18n")
    override fun setData(data: BaseEntity, position: Int) {
        val sort = data as ProjectSearchEntity.ProjectSort

        // This is a same-instance check, so the selected sort must be one of the very objects
        // shown in the list for its row to turn blue_low.
        itemView.findViewById<TextView>(R.id.common_tv_search_name).setTextColor(BaseUtils.getColor(context,
                if (data === ProjectSearchEntity.sort) R.color.blue_low else R.color.black_light))

        itemView.findViewById<TextView>(R.id.common_tv_search_name).text = sort.mName
    }

}
