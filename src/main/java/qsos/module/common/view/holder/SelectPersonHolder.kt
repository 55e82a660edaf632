/*
 * Binds one person row in a selectable list, showing avatar, name, phone, company type, company
 * name and a checkbox that mirrors the row's checked flag. The constructor's editable flag decides
 * whether the row is enabled and whether the checkbox shows. Clicks on the checkbox and clicks on
 * the whole row are both passed to the holder's onClick with the checkbox as the view, so a
 * listener receives the same view either way.
 */
package qsos.module.common.view.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.view.CircleImageView
import qsos.module.common.R

class SelectPersonHolder : BaseHolder<Value> {

    /**
     * This is set once, at construction, and applies to every row this holder binds.
     */
    private var editable: Boolean = true

    constructor(itemView: View, editable: Boolean) : super(itemView) {
        this.editable = editable
    }

    @SuppressLint("SetTextI18n")
    override fun setData(data: Value, position: Int) {
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        // Only the first item gets a dp_10 top gap. Every other position resets the margin to 0 so
        // that a recycled view does not keep the first item's margin.
        params.topMargin = if (position == 0) BaseUtils.getDimens(context, R.dimen.dp_10) else 0
        itemView.layoutParams = params

        val user = data

        ImageLoaderUtils.display(context,
                itemView.findViewById<CircleImageView>(R.id.common_img_receiver_head),
                user.user_header,
                R.drawable.common_default_head)

        itemView.findViewById<TextView>(R.id.common_tv_receiver_name).text = user.ck_name

        itemView.findViewById<TextView>(R.id.common_tv_receiver_phone).text = user.user_phone

        // INVISIBLE keeps the label's space in the layout, unlike GONE.
        if (user.companyType == context.getString(R.string.other)) {
            itemView.findViewById<TextView>(R.id.common_tv_company_type)
                    .visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.common_tv_company_type).text = user.companyType
            itemView.findViewById<TextView>(R.id.common_tv_company_type).visibility = View.VISIBLE
        }

        if (user.companyName != context.getString(R.string.unknown)) {
            itemView.findViewById<TextView>(R.id.common_tv_company_name).text = user.companyName
            itemView.findViewById<TextView>(R.id.common_tv_company_name).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.common_tv_company_name)
                    .visibility = View.INVISIBLE
        }

        itemView.isEnabled = editable

        val checkBox = itemView.findViewById<CheckBox>(R.id.common_ck_select)
        checkBox.visibility = if (editable) View.VISIBLE else View.GONE
        checkBox.isChecked = user.ck_check
        checkBox.setOnClickListener { onClick(it) }

        itemView.setOnClickListener { onClick(checkBox) }
    }

}
