/*
 * Binds one attribution option in a search filter list, showing its name and highlighting it when
 * it is the attribution currently chosen in ProjectSearchEntity.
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

class ProjectAttributionHolder : BaseHolder<BaseEntity> {

    constructor(itemView: View) : super(itemView)

    @SuppressLint("SetTextI18n")
    override fun setData(data: BaseEntity, position: Int) {
        val attribution = data as ProjectSearchEntity.ProjectAttribution

        // This is an identity comparison, so only the exact instance stored in
        // ProjectSearchEntity.attribution turns blue_low, and an equal but separate object stays
        // black_light.
        itemView.findViewById<TextView>(R.id.common_tv_search_name).setTextColor(BaseUtils.getColor(context,
                if (data === ProjectSearchEntity.attribution) R.color.blue_low else R.color.black_light))

        itemView.findViewById<TextView>(R.id.common_tv_search_name).text = attribution.mName
    }

}
