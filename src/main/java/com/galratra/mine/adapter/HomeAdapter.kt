/*
 * Binds a list of HomeItem entries to rows inflated from mine_item_city, each wrapped in a
 * HomeHolder. Taps on a row do nothing.
 */
package com.galratra.mine.adapter

import android.view.View
import com.galratra.mine.R
import com.galratra.mine.holder.HomeHolder
import qsos.library.base.entity.mine.HomeItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class HomeAdapter(cityList: ArrayList<HomeItem>) : BaseAdapter<HomeItem>(cityList) {

    /**
     * Returns a new empty list each time, not the cityList passed to the constructor.
     */
    override fun getArrayList(): ArrayList<HomeItem> = ArrayList()

    override fun getLayoutId(viewType: Int): Int = R.layout.mine_item_city

    override fun getHolder(view: View, viewType: Int): BaseHolder<HomeItem> = HomeHolder(view)

    override fun onViewClick(view: View, position: Int) {
    }

}
