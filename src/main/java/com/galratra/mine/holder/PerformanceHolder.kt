/*
 * Fills a performance row with the task title, a year-month-day date, the score, and an increase
 * or reduce icon chosen by totalScore.
 */
package com.galratra.mine.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galratra.mine.R
import qsos.library.base.entity.mine.PerformanceEntity
import qsos.library.base.mvp.BaseHolder

class PerformanceHolder(itemView: View) : BaseHolder<PerformanceEntity>(itemView) {
    override fun setData(data: PerformanceEntity, position: Int) {
        itemView.findViewById<TextView>(R.id.mine_tv_performance_name).text = data.taskTitle
        // The date parts are joined with hyphens and no zero padding.
        itemView.findViewById<TextView>(R.id.mine_achievement_date).text = "${data.year}-${data.month}-${data.day}"
        itemView.findViewById<TextView>(R.id.mine_achievement_score).text = data.score.toString()
        // Only a positive totalScore shows the increase icon, while null, zero or a negative value
        // shows the reduce icon. One of the two is set on every bind, so a reused row never keeps
        // its old icon.
        if (data.totalScore != null && data.totalScore!! > 0) {
            itemView.findViewById<ImageView>(R.id.mine_img_hint).setImageResource(R.drawable.common_increase)
        } else {
            itemView.findViewById<ImageView>(R.id.mine_img_hint).setImageResource(R.drawable.common_reduce)
        }

    }
}
