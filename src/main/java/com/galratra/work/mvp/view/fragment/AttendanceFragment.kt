/*
 * Hosts a two-tab attendance screen. It builds today's and history attendance fragments through
 * their router paths, pages them in a ViewPager with a TabLayout, and asks its presenter for data
 * once the views are ready. Tab titles are set by index after the tabs exist, so the fragment list
 * and the title list must stay the same length and order. On destroy it clears the shared sign
 * information that the child screens fill and read.
 */
package com.galratra.work.mvp.view.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.contract.AttendanceContract
import com.galratra.work.mvp.presenter.AttendancePresenter
import qsos.library.base.entity.app.SignInfoEntity
import qsos.module.common.view.adapter.NavigationPagerAdapter
import qsos.module.common.view.fragment.BaseModuleFragment

/**
 * 考勤信息界面
 */
@Route(group = "work", path = "/work/attendance_fragment")
class AttendanceFragment : BaseModuleFragment<AttendancePresenter>(), AttendanceContract.View {

    override fun getLayoutId(): Int = R.layout.work_frg_attendance

    override fun onCreatePresenter(): AttendancePresenter? = AttendancePresenter(this)

    private val mViewList: ArrayList<Fragment> = arrayListOf()
    private var mPagerAdapter: NavigationPagerAdapter? = null


    override fun initView(view: View) {
        super.initView(view)

        // The order here fixes the tab order: index 0 is today and index 1 is history, matching
        // the titles below.
        mViewList.apply {
            add(ARouter.getInstance().build("/work/today_attendance_fragment").navigation() as Fragment)
            add(ARouter.getInstance().build("/work/history_attendance_fragment").navigation() as Fragment)
        }

        val mTitleList = arrayListOf<String>().apply {
            add(getString(R.string.work_attendance_today))
            add(getString(R.string.work_attendance_history))
        }
        mPagerAdapter = NavigationPagerAdapter(childFragmentManager, mViewList)
        requireView().findViewById<ViewPager>(R.id.work_vp_attendance).adapter = mPagerAdapter
        // setupWithViewPager creates one tab per adapter page, so the loop below can only rename
        // tabs after this call.
        requireView().findViewById<TabLayout>(R.id.work_tab_layout).setupWithViewPager(requireView().findViewById(R.id.work_vp_attendance))
        for (i in 0 until mViewList.size) {
            val tabAt = requireView().findViewById<TabLayout>(R.id.work_tab_layout).getTabAt(i)
            tabAt!!.text = mTitleList[i]
        }

        getData()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setData() {

    }

    override fun getData() {
        mPresenter?.getData()
    }

    override fun getReload(): Boolean {
        return false
    }

    /**
     * Sets the shared static sign data to null, so the next attendance screen starts without this
     * one's values.
     */
    override fun onDestroy() {
        SignInfoEntity.signArray = null
        SignInfoEntity.entity = null
        super.onDestroy()
    }
}
