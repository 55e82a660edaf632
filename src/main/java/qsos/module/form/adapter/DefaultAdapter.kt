/*
 * Shows CheckResultItem entries in form_item_default rows that DefaultHolder binds. onViewClick
 * does nothing, and getArrayList returns every item in the inherited data list unchanged.
 */
package qsos.module.form.adapter

import android.view.View
import qsos.library.base.entity.form.CheckResultItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R
import qsos.module.form.hodler.DefaultHolder

class DefaultAdapter(checkItemList: ArrayList<CheckResultItem>) :
        BaseAdapter<CheckResultItem>(checkItemList) {

    override fun onViewClick(view: View, position: Int) {
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.form_item_default
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<CheckResultItem> {
        return DefaultHolder(view)
    }

    override fun getArrayList(): ArrayList<CheckResultItem> {
        return data
    }

}
