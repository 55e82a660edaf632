/*
 * Binds a FormItem to a row of users, showing the key and, when values exist, a summary text.
 * Items whose form_item_status is not "true" show "查看", and the others show a head count. Taps on
 * the key and on the summary are forwarded to onClick whatever the status.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.TextView

import qsos.library.base.entity.form.FormItem
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R

class ItemFormUserHolder(itemView: View) : BaseHolder<FormItem>(itemView) {

  override fun setData(data: FormItem, position: Int) {
    if (data.form_item_key != null) {
      itemView.findViewById<TextView>(R.id.item_form_key).text = data.form_item_key
    }
    if (data.form_item_value?.values?.isNotEmpty() == true) {
      val users = data.form_item_value?.values
      itemView.findViewById<TextView>(R.id.tv_item_form_users_size).text =
        if ("true" != data.form_item_status) "查看" else {
          users!!.forEach { }
          // Three users give "共3\t人".
          val userSize = "共" + users.size + "\t人"
          userSize
        }
    }
    itemView.findViewById<TextView>(R.id.item_form_key).setOnClickListener {
      onClick(itemView.findViewById<TextView>(R.id.item_form_key))
    }
    itemView.findViewById<TextView>(R.id.tv_item_form_users_size).setOnClickListener {
      onClick(itemView.findViewById<TextView>(R.id.tv_item_form_users_size))
    }
  }
}
