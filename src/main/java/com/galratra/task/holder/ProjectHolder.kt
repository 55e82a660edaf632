/*
 * Binds a ProjectEntity into a selectable row: the name goes to the text view and isCheck to the
 * checkbox. isCheck must be non-null, because !! throws otherwise. Clicks on the row and on the
 * checkbox both reach onClick with the checkbox as the view.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseHolder

class ProjectHolder : BaseHolder<ProjectEntity> {
    constructor(itemView: View) : super(itemView)

    override fun setData(data: ProjectEntity, position: Int) {
        itemView.findViewById<TextView>(R.id.form_tv_select).text = data.name

        val fcsCheck = itemView.findViewById<CheckBox>(R.id.form_ck_select)
        fcsCheck.isChecked = data.isCheck!!
        fcsCheck.setOnClickListener { onClick(it) }

        itemView.setOnClickListener { onClick(fcsCheck) }
    }
}
