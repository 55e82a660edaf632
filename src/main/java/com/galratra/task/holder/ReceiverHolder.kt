/*
 * Binds a ReceiverEntity into a selectable receiver row that shows the true name, mobile, a
 * company-type label, the company name and an avatar. The label is a string resource chosen by
 * companyType, which setData first fills from UserEntity.getEntity() when it is blank. Clicks on
 * the row and on the checkbox both reach onClick with the checkbox as the view.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.view.CircleImageView

class ReceiverHolder : BaseHolder<ReceiverEntity> {
    constructor(itemView: View) : super(itemView)

    override fun setData(data: ReceiverEntity, position: Int) {
        itemView.findViewById<TextView>(R.id.task_tv_receiver_name).text = data.trueName
        // isSelect must be non-null, because the !! throws a NullPointerException otherwise.
        itemView.findViewById<CheckBox>(R.id.task_ck_select).isChecked = data.isSelect!!

        itemView.findViewById<TextView>(R.id.task_tv_receiver_phone).text = data.mobile

        // Fall back to the current user's company type when the receiver has none
        if (data.companyType.isNullOrBlank()) {
            // This writes into the entity itself, so later binds of the same item find the filled
            // value instead of a blank one.
            data.companyType = UserEntity.getEntity().companyType
        }

        // Only the English keys are matched. Any other value, including null when the user's type
        // is also missing, shows R.string.other.
        itemView.findViewById<TextView>(R.id.task_tv_company_type).text = context.getString(when (data.companyType) {
            "construction" -> R.string.construction
            "design" -> R.string.design
            "execute" -> R.string.execute
            "supervision" -> R.string.supervision
            "prospect" -> R.string.prospect

            else -> R.string.other
        })
        // Unlike the type, company has no fallback, so a null company leaves the name view empty.
        itemView.findViewById<TextView>(R.id.task_tv_company_name).text = data.company

        ImageLoaderUtils.display(context, itemView.findViewById<CircleImageView>(R.id.task_img_receiver_head), data.avatar, R.drawable.common_default_head)

        itemView.setOnClickListener { onClick(itemView.findViewById<CheckBox>(R.id.task_ck_select)) }
        itemView.findViewById<CheckBox>(R.id.task_ck_select).setOnClickListener { onClick(it) }
    }
}
