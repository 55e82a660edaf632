/*
 * Binds a statistics menu entry to its row. The entry's name goes into the label, and the icon
 * shows the entry's image resource, or the statistics_task drawable when imgSrc is null.
 */
package com.galratra.statistics.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galratra.statistics.R
import qsos.library.base.entity.statistics.StatisticsMenuItem
import qsos.library.base.mvp.BaseHolder

class CompanyHolder(itemView: View) :
    BaseHolder<StatisticsMenuItem>(itemView) {

    override fun setData(data: StatisticsMenuItem, position: Int) {
        val tvName = itemView.findViewById<TextView>(R.id.statistics_tv_name)
        tvName.text = data.name
        // Both branches set an image, so a reused view never keeps an icon from earlier data.
        if (data.imgSrc != null) {
            itemView.findViewById<ImageView>(R.id.statistics_img_menu)
                .setImageResource(data.imgSrc!!)
        } else {
            itemView.findViewById<ImageView>(R.id.statistics_img_menu)
                .setImageResource(R.drawable.statistics_task)
        }
    }
}
