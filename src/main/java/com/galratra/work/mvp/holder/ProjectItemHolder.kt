/*
 * Binds a project entity to a selectable row showing a check mark, name, cover, number, creation
 * time, address and a pending-count badge. A click on the row selects it and finishes the hosting
 * activity, and isSelect holds the highlight logic shared by binding and clicking.
 */
package com.galratra.work.mvp.holder

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galratra.work.R
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.view.RoundImageView

class ProjectItemHolder(itemView: View) : BaseHolder<ProjectEntity>(itemView) {

    override fun setData(data: ProjectEntity, position: Int) {
        // isCheck must be non-null. A checked project is highlighted, and its save() runs on every
        // bind.
        if (data.isCheck!!) {
            isSelect(true)
            data.save()
        } else {
            isSelect(false)
        }
        itemView.findViewById<TextView>(R.id.tv_project_name).text = data.name

        // Only remote covers are loaded; anything else shows the placeholder
        data.cover.run {
            // The prefix test also accepts https URLs. For any other value, the background is
            // cleared before the loading drawable is set.
            if (this.isNullOrEmpty() || !this.startsWith("http")) {
                itemView.findViewById<RoundImageView>(R.id.img_project).background = null
                itemView.findViewById<RoundImageView>(R.id.img_project).setImageResource(R.drawable.drawable_loading)
            } else {
                ImageLoaderUtils.display(
                    context,
                    itemView.findViewById<RoundImageView>(R.id.img_project),
                    data.cover,
                    R.drawable.drawable_loading
                )
            }
        }

        itemView.findViewById<TextView>(R.id.tv_project_number).text = "${data.num}"
        itemView.findViewById<TextView>(R.id.tv_project_time).text = data.gmtCreate
        itemView.findViewById<TextView>(R.id.work_tv_address).text = data.address

        // waitSize must be non-null. Counts up to 99 show as they are, and 150 shows as 99+. Zero
        // or less uses INVISIBLE, which keeps the badge's layout space.
        if (data.waitSize!! > 0) {
            itemView.findViewById<TextView>(R.id.work_tv_process_number).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.work_tv_process_number).text =
                (if (data.waitSize!! > 99) "99+" else data.waitSize.toString())
        } else {
            itemView.findViewById<TextView>(R.id.work_tv_process_number).visibility = View.INVISIBLE
        }
        // After the holder's onClick runs, the row is highlighted and the context is cast to
        // BaseNormalActivity to finish it. A context of any other type throws ClassCastException.
        itemView.findViewById<ConstraintLayout>(R.id.item_parent).setOnClickListener {
            onClick(it)
            isSelect(true)
            (context as BaseNormalActivity).finishThis()
        }
    }

    /**
     * Each branch sets both the check mark and the background, so the row's look follows only the
     * flag: a visible mark on gray_low, or a hidden mark on white.
     */
    private fun isSelect(isSelect: Boolean) {
        val color = if (isSelect) {
            itemView.findViewById<ImageView>(R.id.img_select).visibility = View.VISIBLE
            BaseUtils.getColor(context, R.color.gray_low)
        } else {
            itemView.findViewById<ImageView>(R.id.img_select).visibility = View.GONE
            BaseUtils.getColor(context, R.color.white)
        }
        itemView.setBackgroundColor(color)
    }
}
