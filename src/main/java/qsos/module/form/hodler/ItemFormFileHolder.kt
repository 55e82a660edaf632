/*
 * Binds a file-attachment FormItem into a list row, showing its key and a count of attached
 * values, with colours set by whether form_item_status is exactly "true". A tap on the row or on
 * the count text takes one of two paths. An editable row passes the tapped view to the holder's
 * onClick. A read-only row with at least one value copies those values into the shared
 * Value.selectValueList and opens the selected-files screen through ARouter.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class ItemFormFileHolder(itemView: View) : BaseHolder<FormItem>(itemView) {

    override fun setData(data: FormItem, position: Int) {
        val key = data.form_item_key
        itemView.findViewById<TextView>(R.id.item_form_key).text = key

        var values = data.form_item_value?.values
        // Read-only rows always show a count, using 0 for a missing list; editable rows show the
        // placeholder when the list is null or empty. For example, three values give "共3项" in
        // either state.
        itemView.findViewById<TextView>(R.id.tv_item_form_files_size).text = if (data.form_item_status != "true"){
            "共${values?.size ?: 0}" + "项"
        } else {
            if (values == null || values!!.isEmpty()) {
                "请选择"
            } else {
                for (value in values!!) {
                }
                "共${values?.size}" + "项"
            }
        }

        if (data.form_item_status != "true") {
            itemView.findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.grey_black));
            itemView.findViewById<TextView>(R.id.tv_item_form_files_size).setTextColor(BaseUtils.getColor(context, R.color.black_light));

        } else {
            itemView.findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.black_light));
            itemView.findViewById<TextView>(R.id.tv_item_form_files_size).setTextColor(BaseUtils.getColor(context, R.color.grey_black));

        }

        itemView.findViewById<TextView>(R.id.tv_item_form_files_size).setOnClickListener {
            if (data.form_item_status == "true") {
                onClick(it)
            } else {
                if(data.form_item_value?.values!=null&&data.form_item_value?.values!!.isNotEmpty()){
                    // The shared list is cleared before it is filled, so the opened screen sees
                    // only this row's values and not those of a row tapped earlier; the navigation
                    // call itself carries no data.
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(data.form_item_value?.values!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }

        }

        // Uses the same branching as the count text, so a tap anywhere on the row behaves the same
        // way.
        itemView.setOnClickListener {
            if (data.form_item_status == "true") {
                onClick(it)
            } else {
                if(data.form_item_value?.values!=null&&data.form_item_value?.values!!.isNotEmpty()){
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(data.form_item_value?.values!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()

                }
            }
        }
    }
}
