/*
 * Binds PerformanceEntity records to mine_item_performance rows. A PerformanceHolder fills in each
 * row's title, date, score and trend icon, and taps on a row do nothing.
 */
package com.galratra.mine.adapter

import android.view.View
import com.galratra.mine.R
import com.galratra.mine.holder.PerformanceHolder
import qsos.library.base.entity.mine.PerformanceEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class PerformanceAdapter(items:ArrayList<PerformanceEntity>) : BaseAdapter<PerformanceEntity>(items) {

    /**
     * Unlike HomeAdapter, this returns the base adapter's own getData() list.
     */
    override fun getArrayList(): ArrayList<PerformanceEntity> = getData()

    override fun getLayoutId(viewType: Int): Int = R.layout.mine_item_performance

    override fun getHolder(view: View, viewType: Int): BaseHolder<PerformanceEntity> = PerformanceHolder(view)

    override fun onViewClick(view: View, position: Int) {

    }
}
