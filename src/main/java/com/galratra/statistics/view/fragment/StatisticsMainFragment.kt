/*
 * Shows a three-column grid of statistics menu entries whose set depends on the current user's
 * company type. getData compares the stored company type with the current one and, only when they
 * differ, records it and starts the refresh layout's auto refresh, which reaches initCompanyMenu
 * through the refresh listener set in initView. initCompanyMenu refills the list that the adapter
 * already holds, notifies the adapter and ends the refresh through onLoadComplete. Load-more has
 * nothing to fetch and only closes its loading state.
 */
package com.galratra.statistics.view.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.statistics.R
import com.galratra.statistics.adapter.CompanyAdapter
import com.galratra.statistics.contract.StatisticsContract
import com.galratra.statistics.presenter.StatisticsPresenter
import java.util.ArrayList
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.mine.StatisticsItem
import qsos.library.base.entity.statistics.StatisticsMenuItem
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.RefreshLayoutUtils

class StatisticsMainFragment : BaseModuleFragment<StatisticsPresenter>(), StatisticsContract.View {
    /**
     * The same list instance is handed to CompanyAdapter in initView, so it must be cleared and
     * refilled in place, never reassigned, or the adapter keeps showing the old entries.
     */
    private val mStatisticsMenuList: ArrayList<StatisticsMenuItem> = arrayListOf()
    private var mCompanyAdapter: CompanyAdapter? = null
    /**
     * Company type the menu was last built for. It starts as null, so if the user's company type
     * is also null, the first getData returns early and no refresh starts.
     */
    private var currentCompanyType: String? = null

    override fun getLayoutId(): Int? {
        return R.layout.statistics_frg_main
    }

    override fun onCreatePresenter(): StatisticsPresenter? {
        return StatisticsPresenter(this);
    }

    override fun initView(view: View) {
        super.initView(view)
        mCompanyAdapter = CompanyAdapter(this.mStatisticsMenuList)
        this.view!!.findViewById<RecyclerView>(R.id.statistics_rv).adapter = mCompanyAdapter
        // Three columns per row: a construction company gets 6 entries (two full rows), any other
        // gets 5 (the second row has one empty slot).
        this.view!!.findViewById<RecyclerView>(R.id.statistics_rv).layoutManager = GridLayoutManager(mContext, 3)
        //刷新加载
        this.view!!.findViewById<SmartRefreshLayout>(R.id.statistics_smart_refresh_layout).setOnRefreshListener {
            this.initCompanyMenu()
        }
        this.view!!.findViewById<SmartRefreshLayout>(R.id.statistics_smart_refresh_layout).setOnLoadMoreListener {
            this.onLoadComplete()
        }
    }


    override fun onError(it: Throwable) {

    }

    override fun setData(list: ArrayList<StatisticsItem>) {

    }

    override fun getReload(): Boolean {
        return true
    }

    /**
     * Repeated calls are cheap: the menu is only rebuilt when the company type has changed since
     * the last build. The view must already exist, because of the view!! below.
     */
    override fun getData() {
        if (UserEntity.getEntity().companyType == currentCompanyType) {
            return
        }
        currentCompanyType = UserEntity.getEntity().companyType
        view!!.findViewById<SmartRefreshLayout>(R.id.statistics_smart_refresh_layout).autoRefresh()


    }

    private fun initCompanyMenu() {
        // Clearing first keeps a repeated refresh from appending a second copy of every entry.
        mStatisticsMenuList.clear()
        StatisticsMenuItem().run {
            this@run.name = BaseUtils.getString(mContext!!, R.string.statistics_task)
            this@run.imgSrc = R.drawable.statistics_task
            this@StatisticsMainFragment.mStatisticsMenuList.add(this@run)
        }
        // Only the exact value "construction" adds the meeting entry, placed second. The fixed
        // order is task, meeting, statistics, performance, attendance, message.
        if (UserEntity.getEntity().companyType == "construction") {
            StatisticsMenuItem().run {
                this@run.name = BaseUtils.getString(mContext!!, R.string.statistics_meeting)
                this@run.imgSrc = R.drawable.statistics_meeting
                this@StatisticsMainFragment.mStatisticsMenuList.add(this@run)
            }

        }
        StatisticsMenuItem().run {
            this@run.name = BaseUtils.getString(mContext!!, R.string.statistics_statistics)
            this@run.imgSrc = R.drawable.statistics_statistics
            this@StatisticsMainFragment.mStatisticsMenuList.add(this@run)
        }
        StatisticsMenuItem().run {
            this@run.name = BaseUtils.getString(mContext!!, R.string.statistics_performance)
            this@run.imgSrc = R.drawable.statistics_performance
            this@StatisticsMainFragment.mStatisticsMenuList.add(this@run)
        }
        StatisticsMenuItem().run {
            this@run.name = BaseUtils.getString(mContext!!, R.string.statistics_attendance)
            this@run.imgSrc = R.drawable.statistics_attendance
            this@StatisticsMainFragment.mStatisticsMenuList.add(this@run)
        }
        StatisticsMenuItem().run {
            this@run.name = BaseUtils.getString(mContext!!, R.string.statistics_message)
            this@run.imgSrc = R.drawable.statistics_message
            this@StatisticsMainFragment.mStatisticsMenuList.add(this@run)
        }
        mCompanyAdapter?.notifyDataSetChanged()
        // Ends the refresh state, whether it was started by autoRefresh in getData or by the user
        // pulling.
        this.onLoadComplete()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Shared by the refresh path and the load-more listener. It needs the fragment's view to
     * exist.
     */
    override fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.statistics_smart_refresh_layout))

    }
}
