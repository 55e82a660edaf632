/*
 * Shows a list of attendance statistics built from the shared static SignInfoEntity.signArray,
 * wrapping each element in an IntEntity for its adapter. The layout is inflated once and reused on
 * later onCreateView calls, while the list is rebuilt on every onViewCreated.
 */
package com.galratra.work.mvp.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.work.R
import com.galratra.work.mvp.adapter.AttendanceStatisticsAdapter
import qsos.library.base.entity.app.IntEntity
import qsos.library.base.entity.app.SignInfoEntity

/**
 * 考勤统计
 */
@Route(group = "work", path = "/work/attendance_statistics_fragment")
class AttendanceStatisticsFragment : Fragment() {

    private var mAdapter: AttendanceStatisticsAdapter? = null

    private var mParentView: View? = null
    private val mAttendanceStatisticsEntityList: ArrayList<IntEntity> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the first inflated view, so a fragment that goes back through onCreateView keeps
        // the same view tree.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.work_frg_attendance_statistics, container, false)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mAdapter = AttendanceStatisticsAdapter(mAttendanceStatisticsEntityList)
        view!!.findViewById<RecyclerView>(R.id.work_rv_attendance_statistics).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.work_rv_attendance_statistics).layoutManager = LinearLayoutManager(context)

        // signArray must be non-null when the view is created, or the !! throws. Clearing first
        // keeps a rebuilt view from showing each entry twice.
        mAttendanceStatisticsEntityList.apply {
            clear()
            SignInfoEntity.signArray!!.forEach {
                add(IntEntity(it))
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

}
