/*
 * Lists IntEntity rows in the same mine_item_info layout through AttendanceStatisticsHolder and
 * opens the attendance detail screen when a row is tapped. Unlike AttendanceAdapter, it leaves
 * MenuEnum.currentEnum untouched.
 */
package com.galratra.work.mvp.adapter

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.holder.AttendanceStatisticsHolder

import qsos.library.base.entity.app.IntEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class AttendanceStatisticsAdapter(entityList: ArrayList<IntEntity>) : BaseAdapter<IntEntity>(entityList) {
    override fun getArrayList(): ArrayList<IntEntity> {
        return data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<IntEntity> {
        return AttendanceStatisticsHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.mine_item_info
    }

    /**
     * The time extra is read from the tapped row's mine_tv_key text, and position is unused.
     */
    override fun onViewClick(view: View, position: Int) {
        ARouter.getInstance()
                .build("/work/attendance_detail_activity")
                .withString("time", view.findViewById<TextView>(R.id.mine_tv_key).getText().toString())
                .navigation()
    }
}
