/*
 * Shows the selected files in a fixed layout, one SelectedFileHolder per row, and hands each row
 * click to the listener set through setOnItemClickListener.
 */
package qsos.module.common.view.adapter

import android.view.View
import qsos.library.base.entity.BaseEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.R
import qsos.module.common.view.holder.SelectedFileHolder

class SelectedFileAdapter(valueList: ArrayList<BaseEntity>) : BaseAdapter<BaseEntity>(valueList) {

    override fun getArrayList(): ArrayList<BaseEntity> = data

    override fun getHolder(view: View, viewType: Int): BaseHolder<BaseEntity> {
        return SelectedFileHolder(view) as BaseHolder<BaseEntity>
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.common_item_selected_file
    }

    override fun onViewClick(view: View, position: Int) {
        // When no listener is set, or null was passed, clicks are ignored.
        listener?.invoke(view, position)
    }

    private var listener: ((v: View?, position: Int) -> Unit)? = null

    fun setOnItemClickListener(l: ((v: View?, position: Int) -> Unit)?) {
        listener = l
    }

}
