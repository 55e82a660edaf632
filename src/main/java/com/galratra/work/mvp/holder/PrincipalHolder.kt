/*
 * Binds a receiver entity to a row showing an avatar, name, phone, company name and a company-type
 * badge. The badge's label and background both come from one when expression on the type string,
 * so each case keeps its text and its drawable paired.
 */
package com.galratra.work.mvp.holder

import android.widget.TextView
import com.galratra.work.R
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.view.CircleImageView
import android.view.View

class PrincipalHolder(itemView: View) : BaseHolder<ReceiverEntity>(itemView) {

    override fun setData(data: ReceiverEntity, position: Int) {
        // Loads the avatar into the circular view, passing common_default_head as the placeholder
        // resource.
        ImageLoaderUtils.display(
            context,
            itemView.findViewById<CircleImageView>(R.id.work_img_principal),
            data.avatar,
            R.drawable.common_default_head
        )
        itemView.findViewById<TextView>(R.id.work_tv_principal_name).text = data.principalName
        itemView.findViewById<TextView>(R.id.work_tv_principal_phone).text = data.phone
        itemView.findViewById<TextView>(R.id.work_tv_principal_company_name).text = data.companyName

        // Each branch sets the badge background as a side effect and then yields the string
        // resource for its label. For example, "design" gives common_bg_type_design with
        // R.string.design. Matching is exact and case-sensitive, so "Design", null or any unlisted
        // value lands in the else branch with the other drawable and label.
        itemView.findViewById<TextView>(R.id.work_tv_principal_company_type).text = context.getString(
            when (data.type) {
                "construction" -> {
                    itemView.findViewById<TextView>(R.id.work_tv_principal_company_type).setBackgroundResource(R.drawable.common_bg_type_construction)
                    R.string.construction
                }
                "design" -> {
                    itemView.findViewById<TextView>(R.id.work_tv_principal_company_type).setBackgroundResource(R.drawable.common_bg_type_design)
                    R.string.design
                }
                "execute" -> {
                    itemView.findViewById<TextView>(R.id.work_tv_principal_company_type).setBackgroundResource(R.drawable.common_bg_type_execute)
                    R.string.execute
                }
                "supervision" -> {
                    itemView.findViewById<TextView>(R.id.work_tv_principal_company_type).setBackgroundResource(R.drawable.common_bg_type_supervision)
                    R.string.supervision
                }
                "prospect" -> {
                    itemView.findViewById<TextView>(R.id.work_tv_principal_company_type).setBackgroundResource(R.drawable.common_bg_type_prospect)
                    R.string.prospect
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.work_tv_principal_company_type).setBackgroundResource(R.drawable.common_bg_type_other)
                    R.string.other
                }
            }
        )
    }
}
