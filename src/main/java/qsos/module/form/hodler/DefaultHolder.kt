/*
 * Binds a check-result row. It shows the item name, then builds a type line from five boolean
 * check flags. Each flag that is set adds a separator and a bracketed tag, in a fixed order, and
 * the leading separator is removed.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.TextView

import qsos.library.base.entity.form.CheckResultItem
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R

class DefaultHolder : BaseHolder<CheckResultItem> {

    constructor(itemView: View) : super(itemView)

    override fun setData(data: CheckResultItem, position: Int) {
        itemView.findViewById<TextView>(R.id.form_item_check_name).text = data.name
        val buffer = StringBuffer()
        // Each flag is force-unwrapped, so a null flag throws during binding.
        if (data.employesCheck!!) {
            buffer.append("、[人员]")
        }
        if (data.progressCheck!!) {
            buffer.append("、[进度]")
        }
        if (data.qualityCheck!!) {
            buffer.append("、[质量]")
        }
        if (data.safeCheck!!) {
            buffer.append("、[安全]")
        }
        if (data.otherCheck!!) {
            buffer.append("、[其他]")
        }
        // drop the leading separator
        itemView.findViewById<TextView>(R.id.form_item_check_type).text =
                if (buffer.isEmpty()) "" else buffer.toString().substring(1)
    }
}
