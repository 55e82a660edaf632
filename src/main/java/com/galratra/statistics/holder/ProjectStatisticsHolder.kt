/*
 * Draws one project's progress row: the project name, a rounded bar filled to the project's
 * percentage, and a percent label. The bar's full width is the screen width minus 112 dp, and that
 * same width is used to move the label along so it sits just past the bar's end.
 */
package com.galratra.statistics.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.galratra.statistics.R
import qsos.library.base.entity.statistics.ProjectStatisticsEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DisplayUtils
import qsos.library.widget.progressbar.RoundCornerImageView

/**
 * 项目统计
 */
class ProjectStatisticsHolder(itemView: View) :
    BaseHolder<ProjectStatisticsEntity>(itemView) {

    override fun setData(data: ProjectStatisticsEntity, position: Int) {
        //屏幕分辨率宽度
        val screenWidth = DisplayUtils.getWindowMetrics(context).widthPixels
        //item左右各留出了56dp,这是进度条的总宽度
        val totalLength = screenWidth - BaseUtils.dip2px(context, 112f)
        val tvProjectName = itemView.findViewById<TextView>(R.id.statistics_tv_project_name)
        tvProjectName.text = data.name
        // A missing progress is written back into the entity as 0, so the !! reads below and any
        // later bind of the same item see 0%.
        if (data.progress == null) {
            data.progress = 0f
        }
        val imgProgress = itemView.findViewById<RoundCornerImageView>(R.id.statistics_img_round_corner)
        imgProgress.setPercent(data.progress!!, totalLength)

        //计算进度条末端的坐标
        val tvSpeedProgress = itemView.findViewById<TextView>(R.id.statistics_tv_progress)
        // The label truncates to a whole number, so a progress of 45.7 prints as 45%.
        tvSpeedProgress.text = "" + data.progress!!.toInt() + "%"
        val layoutParams = tvSpeedProgress.layoutParams as RelativeLayout.LayoutParams
        // Left margin in pixels is the truncated percent times the bar width, divided with integer
        // division, plus 20. For example, 45.7 on a 968 px bar gives 45*968/100 = 435, plus 20,
        // which is 455.
        layoutParams.setMargins(data.progress!!.toInt() * totalLength / 100 + 20, 0, 0, 0)
        tvSpeedProgress.layoutParams = layoutParams
    }

}
