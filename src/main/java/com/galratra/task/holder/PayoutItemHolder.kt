/*
 * Fills one payout row in a list from a PayoutEntity. Each call casts the BaseEntity to
 * PayoutEntity, finds the child views under itemView again, and writes the name, a state label
 * with its color, a date, the content, the amount and the company. The runStatus value decides the
 * label, the color and which timestamp is written, and status 1 is the case that makes the date
 * view visible.
 */
package com.galratra.task.holder

import android.view.View
import android.widget.TextView

import com.galratra.task.R

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils

class PayoutItemHolder(itemView: View) : BaseHolder<BaseEntity>(itemView) {

    override fun setData(data: BaseEntity, position: Int) {
        // The cast throws ClassCastException if the adapter passes any other BaseEntity subtype.
        val payoutEntity = data as PayoutEntity

        itemView.findViewById<TextView>(R.id.task_tv_payout_name).text = payoutEntity.name

        // The format is read once and shared by every branch that writes a date.
        val format = getContext().getString(R.string.task_format_to_second)

        // runStatus picks the state label, its color and the date shown
        val state = when (payoutEntity.runStatus) {
            0 -> {
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                // The date is written even while the view is hidden, so gmtCreate must be non-null
                // here or the !! throws.
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils.setTimeWithFormat(payoutEntity.gmtCreate!!, format)
                itemView.findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils.getColor(getContext(), R.color.task_processing))
                R.string.task_processing
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils.setTimeWithFormat(payoutEntity.gmtCreate!!, format)
                itemView.findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils.getColor(getContext(), R.color.task_draft))
                R.string.task_un_start
            }
            1 -> {
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.VISIBLE
                // Completed payouts show gmtModified instead of gmtCreate, so that field must be
                // non-null for status 1.
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils.setTimeWithFormat(payoutEntity.gmtModified!!, format)
                itemView.findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils.getColor(getContext(), R.color.task_complete))
                R.string.task_complete
            }
            99 -> {
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils.setTimeWithFormat(payoutEntity.gmtCreate!!, format)
                itemView.findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils.getColor(getContext(), R.color.task_un_pass))
                R.string.task_do_not_pass
            }
            -1 -> {
                // Status -1 changes only visibility and color and leaves the date text unchanged.
                itemView.findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils.getColor(getContext(), R.color.task_draft))
                R.string.task_canceled
            }
            else -> {
                // Unknown statuses get common_empty and leave the date view and the state color
                // untouched.
                R.string.common_empty
            }
        }

        // state holds a string resource id chosen above and is resolved here, so every branch,
        // including else, sets the label.
        itemView.findViewById<TextView>(R.id.task_tv_payout_state).text = getContext().getString(state)


        itemView.findViewById<TextView>(R.id.task_tv_payout_content).text = payoutEntity.content
        itemView.findViewById<TextView>(R.id.task_tv_payout_content).maxLines = 3
        // The amount's toString form is followed by the unit character 万, with no rounding or
        // grouping here.
        itemView.findViewById<TextView>(R.id.task_item_money).text = payoutEntity.amount.toString() + "万"
        itemView.findViewById<TextView>(R.id.task_tv_payout_company).text = payoutEntity.applicationCompanyName
    }
}
