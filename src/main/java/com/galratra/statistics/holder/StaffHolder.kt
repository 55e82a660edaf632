/*
 * Fills a staff row with an avatar, the user name and phone, an arrow chosen by the sign of total,
 * and month shown as the change count. Tapping the row passes the view to the holder's onClick.
 */
package com.galratra.statistics.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galratra.statistics.R
import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.view.CircleImageView

class StaffHolder(itemView: View) :
    BaseHolder<StaffEntity>(itemView) {
    override fun setData(data: StaffEntity, position: Int) {
        // The avatar is loaded from data.avatar, with common_default_head passed as the default
        // image.
        ImageLoaderUtils.display(
            context, itemView.findViewById<CircleImageView>(R.id.statistics_img_staff_head), data.avatar
            , R.drawable.common_default_head
        )

        val tvStaffName = itemView.findViewById<TextView>(R.id.statistics_tv_staff_name)
        tvStaffName.text = data.userName

        val tvStaffPhone = itemView.findViewById<TextView>(R.id.statistics_tv_staff_phone)
        tvStaffPhone.text = data.phone

        // A negative total shows the reduce icon; zero and positive totals show increase, so -3
        // gives reduce and 0 gives increase. total and month are read with !!, so a null in either
        // throws NullPointerException.
        if (data.total!! < 0) {
            itemView.findViewById<ImageView>(R.id.statistics_img_target)
                .setImageResource(R.drawable.common_reduce)
        } else {
            itemView.findViewById<ImageView>(R.id.statistics_img_target)
                .setImageResource(R.drawable.common_increase)
        }

        val tvChangeCount = itemView.findViewById<TextView>(R.id.statistics_tv_change_count)
        tvChangeCount.text = data.month!!.toString()
        itemView.setOnClickListener {
            onClick(it)
        }

    }
}
