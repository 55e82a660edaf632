/*
 * Shows project statistics in a pull-to-refresh list, where the presenter fetches the whole list
 * in one request. initView connects the adapter to mProList and calls autoRefresh. The refresh
 * listener then asks the presenter for data. The presenter answers through setData, onNoData or
 * onError, and each of these ends in onLoadComplete so the refresh or load-more spinner stops.
 */
package com.galratra.statistics.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.statistics.R
import com.galratra.statistics.adapter.ProjectStatisticsAdapter
import com.galratra.statistics.contract.ProjectStatisticsContract
import com.galratra.statistics.presenter.ProjectStatisticsPresenter

import kotlinx.android.synthetic.main.statistics_activity_project.*

import qsos.library.base.entity.statistics.ProjectStatisticsEntity
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(path = "/statistics/project_statistics_activity", group = "statistics")
class ProjectStatisticsActivity : BaseModuleActivity<ProjectStatisticsPresenter>(), ProjectStatisticsContract.View, View.OnClickListener {
    override fun getLayoutId(): Int? {
        return R.layout.statistics_activity_project
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Handed to the adapter in initView and afterwards only cleared and refilled, never
     * reassigned.
     */
    private val mProList = arrayListOf<ProjectStatisticsEntity>()
    private var mAdapter: ProjectStatisticsAdapter? = null

    override fun onCreatePresenter(): ProjectStatisticsPresenter? {
        return ProjectStatisticsPresenter(this)
    }

    override fun getReload(): Boolean = false

    override fun initView() {
        statistics_common_toolbar.setNavigationOnClickListener { finishThis() }
        mAdapter = ProjectStatisticsAdapter(mProList)
        statistics_rv_project.adapter = mAdapter
        statistics_rv_project.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh always asks the presenter again, even when rows are present, while
        // load-more goes through getData and skips the request once the list is filled.
        statistics_smart_refresh_layout.setOnRefreshListener { mPresenter?.getData(null) }
        statistics_smart_refresh_layout.setOnLoadMoreListener { getData() }
        statistics_smart_refresh_layout.autoRefresh()
    }

    override fun onClick(v: View?) {

    }

    override fun getData() {
        // The whole list comes in one request, so only fetch while it is still empty
        if (mProList.isEmpty()) {
            mPresenter?.getData(null)
        } else {
            onLoadComplete()
        }
    }

    /**
     * Replaces rather than appends, so a repeated refresh never duplicates the project rows.
     */
    override fun setData(list: ArrayList<ProjectStatisticsEntity>) {
        mProList.clear()
        mProList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        onLoadComplete()
    }

    override fun onNoData() {
        onLoadComplete()
    }

    /**
     * Only stops the spinner; rows from an earlier successful load stay on screen.
     */
    override fun onError(it: Throwable) {
        onLoadComplete()
    }

    override fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(statistics_smart_refresh_layout)
    }
}
