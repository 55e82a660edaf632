/*
 * Lists staff with a search header fixed at position 0 and staff rows after it. Tapping a staff
 * row opens that person's detail screen with their id and month score.
 */
package com.galratra.statistics.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.statistics.R
import com.galratra.statistics.holder.StaffHeadHolder
import com.galratra.statistics.holder.StaffHolder

import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class StaffAdapter(staffList: ArrayList<StaffEntity>) : BaseAdapter<StaffEntity>(staffList) {

    override fun getArrayList(): ArrayList<StaffEntity> {
        return this.data
    }

    /**
     * The view type is a layout id, so the header layout maps to StaffHeadHolder and everything
     * else to StaffHolder.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<StaffEntity> {
        return when (viewType) {
            R.layout.common_view_search -> StaffHeadHolder(view)
            else -> StaffHolder(view)
        }
    }

    /**
     * Position 0 is always the search header no matter what the data holds, and every other
     * position uses the staff row layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> R.layout.common_view_search
            else -> R.layout.statistics_item_staff
        }
    }

    /**
     * Passes the view type straight through, because getItemViewType already returns a layout id.
     */
    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    /**
     * Taps on the header are ignored.
     */
    override fun onViewClick(view: View, position: Int) {
        if (position == 0) {
            return
        }
        // A null item does nothing; a null or empty id also aborts, and a null month is sent as
        // score 0.
        this.getItem(position)?.apply {
            if (this.id.isNullOrEmpty()) {
                return
            }
            ARouter.getInstance().build("/statistics/staff_info_activity")
                .withString("user_id", this.id)
                .withInt("score", this.month ?: 0)
                .navigation()
        }
    }

}
