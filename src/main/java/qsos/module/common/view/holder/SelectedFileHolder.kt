/*
 * Binds one attachment row from either a form Value or a FileEntity, filling in the name and type
 * labels and choosing an icon from the file name's extension through FileTypeUtils.
 */
package qsos.module.common.view.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.common.R
import qsos.module.common.view.utils.FileTypeUtils

class SelectedFileHolder : BaseHolder<BaseEntity> {
    constructor(itemView: View) : super(itemView)

    @SuppressLint("SetTextI18n")
    override fun setData(data: BaseEntity, position: Int) {
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        // Only position 0 gets a dp_10 top margin, and other positions reset it to 0 because the
        // holder's view is reused.
        params.topMargin = if (position == 0) BaseUtils.getDimens(itemView.context, R.dimen.dp_10) else 0
        itemView.layoutParams = params

        var extension: String? = null

        if (data is Value) {
            itemView.findViewById<TextView>(R.id.task_tv_file_name).text = data.file_name
            itemView.findViewById<TextView>(R.id.task_tv_attachment_type).text = data.file_type_name

            // substringAfterLast returns the whole name when it has no dot, so "report" gives
            // "report", and a null name gives a null extension.
            extension = data.file_name?.substringAfterLast(".")

        } else if (data is FileEntity) {
            itemView.findViewById<TextView>(R.id.task_tv_file_name).text = data.fileName
            itemView.findViewById<TextView>(R.id.task_tv_attachment_type).text = data.fileTypeName

            extension = data.fileName?.substringAfterLast(".")
        } else {
            // Any other entity type leaves the labels untouched and passes an empty extension to
            // the icon lookup.
            extension = ""
        }

        itemView.findViewById<ImageView>(R.id.task_img_hint).setImageResource(FileTypeUtils.getDrawableResByFileExtension(extension))
    }
}
