/*
 * Binds one CompanyEntity to a list row: the checkbox mirrors its selection flag, the label shows
 * its name, and taps on either one go to the base holder's onClick.
 */
package com.galratra.app.xielifang.mvp.holder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.galratra.app.xielifang.R

import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils

class CompanyHolder : BaseHolder<CompanyEntity> {
    constructor(itemView: View) : super(itemView)

    override fun setData(data: CompanyEntity, position: Int) {
        itemView.findViewById<CheckBox>(R.id.ck_company).isChecked = data.isSelected!!
        // Null or empty names show the default company string instead.
        itemView.findViewById<TextView>(R.id.tv_company).text = if (data.name == null || data.name!!.isEmpty()) BaseUtils.getString(context, R.string.default_company) else data.name

        // Passes itemView, not the checkbox, so both kinds of tap report the same view.
        itemView.findViewById<CheckBox>(R.id.ck_company).setOnClickListener {
            onClick(itemView)
        }
        itemView.setOnClickListener {
            onClick(it)
        }
    }
}
