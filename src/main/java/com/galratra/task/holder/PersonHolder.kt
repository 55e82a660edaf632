/*
 * Binds a ReceiverEntity into a selectable list row that shows the name, phone, avatar and
 * checkbox state, plus a company-type badge and company name when personType is 1. setData reads
 * personType on every bind, so setPersonType must be called before the row is bound for the change
 * to show. Clicks on the row and on the checkbox both go to onClick, and both pass the checkbox as
 * the view.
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

class PersonHolder : BaseHolder<ReceiverEntity> {
    /**
     * Row mode: 1 fills the company badge and company name, and any other value hides both views.
     */
    var personType = 1

    constructor(itemView: View) : super(itemView)

    override fun setData(data: ReceiverEntity, position: Int) {
        itemView.findViewById<TextView>(R.id.task_tv_receiver_name).text = data.principalName
        // isSelect must be non-null, because the !! throws a NullPointerException otherwise.
        itemView.findViewById<CheckBox>(R.id.task_ck_select).isChecked = data.isSelect!!

        if (personType == 1) {
            // Each case matches either the English key or the label it shows, so both spellings
            // give the same text and background. For example, "design" and its label both set the
            // design background. A null or unknown type takes the other background and the
            // fallback label.
            itemView.findViewById<TextView>(R.id.task_tv_company_type).text = when (data.type) {
                "construction", "建设" -> {
                    itemView.findViewById<TextView>(R.id.task_tv_company_type).setBackgroundResource(R.drawable.common_bg_type_construction)
                    "建设"
                }
                "design", "设计" -> {
                    itemView.findViewById<TextView>(R.id.task_tv_company_type).setBackgroundResource(R.drawable.common_bg_type_design)
                    "设计"
                }
                "execute", "施工" -> {
                    itemView.findViewById<TextView>(R.id.task_tv_company_type).setBackgroundResource(R.drawable.common_bg_type_execute)
                    "施工"
                }
                "supervision", "监理" -> {
                    itemView.findViewById<TextView>(R.id.task_tv_company_type).setBackgroundResource(R.drawable.common_bg_type_supervision)
                    "监理"
                }
                "prospect", "勘查" -> {
                    itemView.findViewById<TextView>(R.id.task_tv_company_type).setBackgroundResource(R.drawable.common_bg_type_prospect)
                    "勘查"
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.task_tv_company_type).setBackgroundResource(R.drawable.common_bg_type_other)
                    "其他"
                }
            }

            // A null or blank companyName falls back to the company of the entity returned by
            // UserEntity.getEntity().
            itemView.findViewById<TextView>(R.id.task_tv_company_name).text =
                    if (data.companyName.isNullOrBlank()) {
                        UserEntity.getEntity().company
                    } else {
                        data.companyName
                    }
        } else {
            // Any personType other than 1 hides both company views instead of filling them.
            itemView.findViewById<TextView>(R.id.task_tv_company_type).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.task_tv_company_name).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.task_tv_receiver_phone).text = data.phone

        ImageLoaderUtils.display(context, itemView.findViewById<CircleImageView>(R.id.task_img_receiver_head), data.avatar, R.drawable.common_default_head)

        // A tap on the row passes the checkbox rather than the row to onClick, so both click paths
        // give onClick the same view.
        itemView.setOnClickListener { onClick(itemView.findViewById<CheckBox>(R.id.task_ck_select)) }
        itemView.findViewById<CheckBox>(R.id.task_ck_select).setOnClickListener { onClick(it) }
    }

    /**
     * The var personType already produces a JVM setter named setPersonType, so this function needs
     * another JVM name to avoid a clashing signature.
     */
    @JvmName("setPersonTypeFun")
    fun setPersonType(value: Int) {
        personType = value
    }
}
