/*
 * Binds a file-type choice row. Its name and check box state come from the entity, and clicks on
 * the row or on the box both reach onClick with the check box as the view.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.mvp.BaseHolder

class FileTypeHolder(itemView: View) : BaseHolder<FileTypeEntity>(itemView) {

    override
    fun setData(data: FileTypeEntity, position: Int) {
        itemView.findViewById<TextView>(R.id.form_tv_file_type).text = data.typeName
        // checked must be set, because a null value throws here.
        itemView.findViewById<CheckBox>(R.id.form_ck_select).isChecked = data.checked!!
        // a click on the whole row is handled like a click on the check box
        itemView.setOnClickListener {
            onClick(itemView.findViewById<CheckBox>(R.id.form_ck_select))
        }
        itemView.findViewById<CheckBox>(R.id.form_ck_select).setOnClickListener(::onClick)
    }
}
