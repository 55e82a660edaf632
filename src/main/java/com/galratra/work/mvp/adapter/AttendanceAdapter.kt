/*
 * Lists SignTypeEntity rows in the mine_item_info layout through AttendanceHolder and turns a tap
 * into navigation to the task list. Before routing, each tap sets the shared static
 * MenuEnum.currentEnum to ATTENDANCE_STATISTICS.
 */
package com.galratra.work.mvp.adapter

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.holder.AttendanceHolder

import qsos.library.base.entity.app.SignTypeEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.view.utils.MenuEnum

class AttendanceAdapter(entityList: ArrayList<SignTypeEntity>) : BaseAdapter<SignTypeEntity>(entityList) {
    override fun getArrayList(): ArrayList<SignTypeEntity> {
        return data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<SignTypeEntity> {
        return AttendanceHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.mine_item_info
    }

    /**
     * The attendance extra is the text shown in the tapped row's mine_tv_key view rather than a
     * field of the list entry, and position is unused.
     */
    override fun onViewClick(view: View, position: Int) {
        MenuEnum.currentEnum = MenuEnum.ATTENDANCE_STATISTICS
        ARouter.getInstance()
                .build("/task/list_activity")
                .withString("attendance", view.findViewById<TextView>(R.id.mine_tv_key).getText().toString())
                .navigation()
    }
}
