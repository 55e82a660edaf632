/*
 * Binds a list of AlterationItem entries to rows inflated from form_item_alteration, each bound by
 * an ItemAlterationHolder. Clicks on a row have no effect, and getArrayList returns the whole
 * inherited data list with no filtering.
 */
package qsos.module.form.adapter

import android.view.View
import qsos.library.base.entity.form.AlterationItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R
import qsos.module.form.hodler.ItemAlterationHolder

class AlterationAdapter(alterationList: ArrayList<AlterationItem>) :
    BaseAdapter<AlterationItem>(alterationList) {

    override fun onViewClick(view: View, position: Int) {
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.form_item_alteration
    }

    /**
     * viewType is ignored here and in getLayoutId, so every row uses the same layout and holder.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<AlterationItem> {
        return ItemAlterationHolder(view)
    }

    override fun getArrayList(): ArrayList<AlterationItem> {
        return data
    }

}
