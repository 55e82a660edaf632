/*
 * Binds a sign-in record into a card that switches between an empty-state layout and a detail
 * layout. A null creation time selects the empty state with a fixed message; otherwise the detail
 * shows the time reduced to hours and minutes, the location, the remark and the first attached
 * image. Both layouts' visibility is set on every bind, so a recycled card never shows both.
 */
package com.galratra.work.mvp.holder

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galratra.work.R

import java.text.SimpleDateFormat
import java.util.Locale

import qsos.library.base.entity.work.SignEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.image.ImageLoaderUtils

/**
 * 签到状态Holder
 */
class SignHolder(itemView: View) : BaseHolder<SignEntity>(itemView) {
    override fun setData(data: SignEntity, position: Int) {
        // A null gmtCreate is the only test for "no sign-in"; other fields are not checked.
        if (data.gmtCreate == null) {
            itemView.findViewById<View>(R.id.work_layout_no_data).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.work_layout_sign_detail).visibility = View.INVISIBLE
            (itemView.findViewById<View>(R.id.work_layout_no_data)
                .findViewById<View>(R.id.common_no_info_remark) as TextView).text = "没有签到哦~"
        } else {
            itemView.findViewById<View>(R.id.work_layout_no_data).visibility = View.INVISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.work_layout_sign_detail).visibility = View.VISIBLE
            // Parses with the shared DateUtils format, then re-formats; for example, a parsed time
            // of 14:30:15 shows as "14:30".
            val format = SimpleDateFormat("HH:mm", Locale.CHINA)
            (itemView.findViewById<TextView>(R.id.work_tv_sign)).text = context.getString(R.string.work_sign)
            (itemView.findViewById<TextView>(R.id.work_tv_sign_time)).visibility = View.VISIBLE
            (itemView.findViewById<TextView>(R.id.work_tv_sign_time)).text =
                format.format(DateUtils.simpleDateFormat.parse(data.gmtCreate))
            (itemView.findViewById<TextView>(R.id.work_tv_sign_address)).visibility = View.VISIBLE
            (itemView.findViewById<TextView>(R.id.work_tv_sign_address)).text = data.location
            (itemView.findViewById<TextView>(R.id.work_tv_sign_remark)).text = data.remark
            // The !! requires getFileEntityForms to be non-null. Only the first file is displayed.
            if (data.getFileEntityForms()!!.isNotEmpty()) {
                ImageLoaderUtils.display(context, itemView.findViewById<ImageView>(R.id.work_sign_img), data.getFileEntityForms()!![0].fileUrl)
                // The image is clickable only when a file exists.
                itemView.findViewById<ImageView>(R.id.work_sign_img).setOnClickListener { onClick(it) }
            } else {
                // Clears the drawable so a recycled card does not show the previous record's
                // image.
                itemView.findViewById<ImageView>(R.id.work_sign_img).setImageDrawable(null)
            }
        }
    }
}
