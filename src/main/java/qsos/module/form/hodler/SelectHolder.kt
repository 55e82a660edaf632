/*
 * Binds one selectable option row in a RecyclerView from a Value: it sets the row's top spacing,
 * the label text and the checkbox state, and wires clicks. The editable flag is fixed at
 * construction and controls both whether the checkbox is shown and whether the row and checkbox
 * are enabled. A tap on the checkbox or on the row both end in onClick receiving the checkbox.
 */
package qsos.module.form.hodler

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.common.R

class SelectHolder(itemView: View, editable: Boolean) : BaseHolder<Value>(itemView) {

    private var mData: Value? = null

    private var editable: Boolean = false

    init {
        this.editable = editable
    }

    /**
     * Holders are recycled, so the margin is reset to 0 on later rows; otherwise a reused
     * first-row view would keep the 10dp gap.
     */
    override fun setData(data: Value, position: Int) {
        var params = itemView.layoutParams as RecyclerView.LayoutParams
        if (position == 0) {
            params.topMargin = BaseUtils.getDimens(itemView.context!!, R.dimen.dp_10)
        } else {
            params.topMargin = 0
        }
        itemView.layoutParams = params

        mData = data
        // When editable is false the checkbox is both disabled and GONE, so only the label shows.
        itemView.findViewById<CheckBox>(R.id.form_ck_select).isEnabled = editable
        itemView.isEnabled = editable
        itemView.findViewById<TextView>(R.id.form_tv_select).text = data.ck_name
        itemView.findViewById<CheckBox>(R.id.form_ck_select).isChecked = data.ck_check
        itemView.findViewById<CheckBox>(R.id.form_ck_select).visibility = if (editable) View.VISIBLE else View.GONE

        // The checkbox toggles itself before this listener runs, so onClick sees the new state;
        // listeners are replaced on every bind.
        itemView.findViewById<CheckBox>(R.id.form_ck_select).setOnClickListener {
            onClick(it)
        }
        // Clicking the whole row toggles the checkbox
        itemView.setOnClickListener {
            // The row has no built-in toggle, so the state is flipped by hand before forwarding
            // the same checkbox as the direct-tap path.
            itemView.findViewById<CheckBox>(R.id.form_ck_select).isChecked =
                !itemView.findViewById<CheckBox>(R.id.form_ck_select).isChecked
            onClick(itemView.findViewById<CheckBox>(R.id.form_ck_select))
        }
    }
}
