/*
 * Binds one overview tile. It sets a top margin only at adapter position 2, a fixed circle
 * background, a title built from name and count, and an optional left icon.
 */
package com.galratra.task.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import com.galratra.task.R

import qsos.library.base.entity.task.TaskOverviewItem
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.itemview.ItemOverView

class TaskOverviewHolder(itemView: View) : BaseHolder<TaskOverviewItem>(itemView) {
    override fun setData(data: TaskOverviewItem, position: Int) {
        (itemView.layoutParams as RecyclerView.LayoutParams).run {
            // Only position 2 gets a 10dp top margin; every other position is reset to 0 so
            // recycled views drop it.
            topMargin = if (position == 2) BaseUtils.getDimens(getContext(), R.dimen.dp_10) else 0
            itemView.layoutParams = this
        }
        itemView.setBackgroundResource(R.drawable.bg_overview_circle)
        itemView.findViewById<ItemOverView>(R.id.item_menu_view).run {
            setTitleText(data.name!! + "  (" + data.count + ")")
            data.imgSrc?.run {
                itemView.findViewById<ItemOverView>(R.id.item_menu_view).run {
                    findViewById<View>(R.id.img_left).setBackgroundResource(data.imgSrc!!)
                }

            }
        }
    }

}
