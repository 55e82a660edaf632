/*
 * Shows one day of attendance statistics as a dash-joined label of year, month and day, hides the
 * value column and forwards clicks. The year and month come from the shared SignInfoEntity.entity.
 */
package com.galratra.work.mvp.holder

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.galratra.work.R

import qsos.library.base.entity.app.IntEntity
import qsos.library.base.entity.app.SignInfoEntity
import qsos.library.base.mvp.BaseHolder

/**
 *<pre>
 *desc : 考勤打卡统计
 *</pre>
 */
class AttendanceStatisticsHolder(itemView: View) : BaseHolder<IntEntity>(itemView) {

    override fun setData(data: IntEntity, position: Int) {
        itemView.setBackgroundColor(Color.WHITE)
        itemView.findViewById<TextView>(R.id.mine_tv_value).visibility = View.INVISIBLE
        // SignInfoEntity.entity must be set before any row binds, or the !! throws. Each part is
        // joined by its toString with no padding, so month 3 shows as "3".
        itemView.findViewById<TextView>(R.id.mine_tv_key).text =
                SignInfoEntity.entity!!.year.toString() + "-" +
                        SignInfoEntity.entity!!.month.toString() + "-" +
                        data.day
        itemView.setOnClickListener {
            onClick(it)
        }
    }
}
