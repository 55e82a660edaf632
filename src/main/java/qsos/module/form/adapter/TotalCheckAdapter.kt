/*
 * Shows CheckPlanItem rows through ItemTotalCheckHolder and hands the editable flag to each holder
 * as it is built. The changed flag records whether any RadioButton click has arrived.
 */
package qsos.module.form.adapter

import android.view.View
import android.widget.RadioButton
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R
import qsos.module.form.hodler.ItemTotalCheckHolder

class TotalCheckAdapter(planList: ArrayList<CheckPlanItem>) : BaseAdapter<CheckPlanItem>(planList) {

    var editable = true
    /**
     * Only onViewClick sets this, and nothing here clears it; clicks on views that are not
     * RadioButtons leave it false.
     */
    var changed = false

    override fun onViewClick(view: View, position: Int) {
        if (!changed) {
            if (view is RadioButton) {
                changed = true
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.form_item_total_check
    }

    /**
     * editable is read at this call, so holders built earlier keep the value they were given.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<CheckPlanItem> {
        return ItemTotalCheckHolder(view, editable)
    }

    override fun getArrayList(): ArrayList<CheckPlanItem> {
        return data
    }

    /**
     * The JvmName avoids a clash with the setter that Kotlin generates for editable.
     */
    @JvmName("setEditableFun")
    fun setEditable(value: Boolean) {
        editable = value
    }
}
