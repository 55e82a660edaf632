/*
 * Binds the menu list header, sizing the project cover to the full window width at a 2:1 ratio. It
 * shows the cover of the shared ProjectEntity.entity when that is an http link, and the bundled
 * work_desktop picture otherwise. The MenuItem passed in is never read.
 */
package com.galratra.work.mvp.holder

import android.view.View
import android.widget.ImageView

import com.galratra.work.R

import qsos.library.base.entity.work.MenuItem
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.DisplayUtils
import qsos.library.base.utils.image.ImageLoaderUtils

/**
 *<pre>
 *desc : 菜单项头部视图holder
 *</pre>
 */
class MenuItemHeadHolder(itemView: View) : BaseHolder<MenuItem>(itemView) {

    override fun setData(data: MenuItem, position: Int) {
        val lp = itemView.findViewById<ImageView>(R.id.work_img_project).layoutParams
        lp.width = DisplayUtils.getWindowMetrics(context).widthPixels
        // Integer half of the width, so a window 1080 px wide gives a cover 540 px tall.
        lp.height = lp.width / 2
        itemView.findViewById<ImageView>(R.id.work_img_project).layoutParams = lp
        // A null, empty or non-http cover uses the local picture. Any link starting with "http",
        // including "https", is loaded.
        if (ProjectEntity.entity.cover.isNullOrEmpty() || !ProjectEntity.entity.cover!!.startsWith("http")) {
            itemView.findViewById<ImageView>(R.id.work_img_project).setImageResource(R.drawable.work_desktop)
        } else {
            ImageLoaderUtils.display(context, itemView.findViewById(R.id.work_img_project), ProjectEntity.entity.cover!!, R.drawable.work_desktop)
        }
        itemView.findViewById<ImageView>(R.id.work_img_project).background = null
    }
}
