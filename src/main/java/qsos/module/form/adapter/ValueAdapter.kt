/*
 * Binds Value entries to form_item_value rows through ValueHolder. Clicks do nothing, and
 * getArrayList returns the inherited data list as it is.
 */
package qsos.module.form.adapter

import android.view.View
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R
import qsos.module.form.hodler.ValueHolder

class ValueAdapter(valueList: ArrayList<Value>) : BaseAdapter<Value>(valueList) {

    override fun onViewClick(view: View, position: Int) {
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.form_item_value
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<Value> {
        return ValueHolder(view)
    }

    override fun getArrayList(): ArrayList<Value> {
        return data
    }

}
