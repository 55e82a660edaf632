package qsos.module.form.hodler

import android.view.View
import android.widget.TextView

import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseHolder

class ValueHolder(itemView: View) : BaseHolder<Value>(itemView) {
    override fun setData(data: Value, position: Int) {
        // ck_name wins over file_name; if both are null the text is cleared.
        if (data.ck_name != null) {
            (itemView as TextView).text = data.ck_name
        } else if (data.file_name != null) {
            (itemView as TextView).text = data.file_name
        } else {
            (itemView as TextView).text = null
        }
    }
}
