/*
 * Binds one project state option in a search filter list, showing its name and highlighting the
 * state currently chosen in ProjectSearchEntity.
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

class ProjectStateHolder : BaseHolder<BaseEntity> {

    constructor(itemView: View) : super(itemView)

    @SuppressLint("SetTextI18n")
    override fun setData(data: BaseEntity, position: Int) {
        val state = data as ProjectSearchEntity.ProjectState

        // Selection is by reference, so the row is blue_low only when ProjectSearchEntity.state
        // holds this exact object and black_light otherwise.
        itemView.findViewById<TextView>(R.id.common_tv_search_name).setTextColor(BaseUtils.getColor(context,
                if (data === ProjectSearchEntity.state) R.color.blue_low else R.color.black_light))

        itemView.findViewById<TextView>(R.id.common_tv_search_name).text = state.mName
    }

}
