/*
 * Shows statistics items in a RecyclerView inside a SmartRefreshLayout, with data coming through
 * the presenter. initView sets up the adapter, item spacing and both listeners, then calls
 * autoRefresh. autoRefresh fires onRefresh, which empties the list and calls getData to ask the
 * presenter for data. Results arrive in setData and failures arrive in onError, and both stop the
 * indicator through onLoadComplete. The adapter and this class share mStaList, so every change is
 * made to that list and followed by notifyDataSetChanged.
 */
package com.galratra.statistics.view.activity

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galratra.statistics.R
import com.galratra.statistics.adapter.StatisticsAdapter
import com.galratra.statistics.contract.StatisticsContract
import com.galratra.statistics.presenter.StatisticsPresenter

import kotlinx.android.synthetic.main.statistics_activity_main.*

import qsos.library.base.entity.mine.StatisticsItem
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils

/**
 * 描述：统计-主界面
 */
@Route(group = "statistics", path = "/statistics/main_statistics_activity")
class StatisticsMainActivity : BaseModuleActivity<StatisticsPresenter>(), StatisticsContract.View {

    /**
     * Stays null until initView runs, so the notify calls use ?. and do nothing before then.
     */
    private var mAdapter: StatisticsAdapter? = null
    /**
     * Never reassigned: initView passes this same instance to the adapter, and all later changes
     * are made to it in place.
     */
    private var mStaList: ArrayList<StatisticsItem> = arrayListOf()

    override fun getReload(): Boolean = false

    override fun getLayoutId(): Int? = R.layout.statistics_activity_main

    override fun onCreatePresenter(): StatisticsPresenter? = StatisticsPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        mAdapter = StatisticsAdapter(mStaList)
        statistics_rv.adapter = mAdapter
        statistics_rv.layoutManager = LinearLayoutManager(mContext)
        statistics_rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                // Gives every item a 12 dp bottom gap, converted to pixels by BaseUtils.dip2px.
                // The !! throws if mContext is null when layout runs.
                outRect?.set(0, 0, 0, BaseUtils.dip2px(mContext!!, 12f))
            }
        })
        statistics_smart_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing first means a refresh does not stack new rows on old ones. Notifying at
                // once keeps the adapter from pointing at rows that were removed.
                mStaList.clear()
                mAdapter?.notifyDataSetChanged()
                getData()
            }
        })
        statistics_smart_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more fetches nothing and only ends the loading footer, so the list never
                // grows past what one refresh returns.
                onLoadComplete()
            }
        })
        // Fires onRefresh, so the first fetch happens here and not in initData.
        statistics_smart_refresh_layout.autoRefresh()// 自动刷新
    }

    override fun getData() {
        mPresenter?.getData()
    }

    override fun setData(list: ArrayList<StatisticsItem>) {
        // Appends and does not replace. Only the clear in onRefresh keeps repeated data out.
        mStaList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        onLoadComplete()
    }

    /**
     * The error is not shown. The indicator is stopped so the layout does not stay in its
     * refreshing state.
     */
    override fun onError(it: Throwable) {
        onLoadComplete()
    }

    override fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(statistics_smart_refresh_layout)
    }

}
