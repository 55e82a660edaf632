/*
 * Binds one alteration entry of a form. A numbered heading is built from the adapter position,
 * followed by six fields of the item. Five of them go through the FormItemText widget's setValue,
 * and the basis text goes into a plain TextView.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.TextView

import qsos.library.base.entity.form.AlterationItem
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R
import qsos.module.form.view.widget.FormItemText

class ItemAlterationHolder : BaseHolder<AlterationItem> {

    constructor(itemView: View) : super(itemView)

    override fun setData(data: AlterationItem, position: Int) {
        // Position is zero-based, so adding one numbers the first entry as 1.
        itemView.findViewById<TextView>(R.id.form_item_tv_alteration).text = "变更项${(position + 1)}:"
        itemView.findViewById<FormItemText>(R.id.form_item_alteration_name).setValue(data.name)
        itemView.findViewById<FormItemText>(R.id.form_item_alteration_mount).setValue(data.projectChange)
        itemView.findViewById<FormItemText>(R.id.form_item_alteration_unit).setValue(data.unit)
        itemView.findViewById<FormItemText>(R.id.form_item_alteration_cost).setValue(data.costChange)
        itemView.findViewById<FormItemText>(R.id.form_item_alteration_time).setValue(data.durationChange)
        itemView.findViewById<TextView>(R.id.form_tv_alteration_basis).text = data.content
    }
}
