/*
 * Lists staff in a paged pull-to-refresh list, 20 per page, with optional keyword search. currPage
 * holds the next page to request: getData asks the presenter for it and then increments it, so
 * setData can recognise the first page by currPage being 2. A refresh resets the page and the
 * isBottom flag. Load-more asks for the next page only until a short page has set isBottom.
 * searchData stores the keyword and triggers a refresh, which restarts from page one with that
 * keyword.
 */
package com.galratra.statistics.view.activity

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.statistics.R
import com.galratra.statistics.adapter.StaffAdapter
import com.galratra.statistics.contract.StaffStatisticsContract
import com.galratra.statistics.presenter.StaffStatisticsPresenter

import kotlinx.android.synthetic.main.statistics_activity_staff.*

import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(path = "/statistics/staff_activity", group = "statistics")
class StaffStatisticsActivity : BaseModuleActivity<StaffStatisticsPresenter>(), StaffStatisticsContract.View {

    private var mStaffList: ArrayList<StaffEntity>? = null
    private var mAdapter: StaffAdapter? = null
    private var currPage = 1
    private var isBottom: Boolean? = false
    private var keyword: String? = null

    override fun getLayoutId(): Int? {
        return R.layout.statistics_activity_staff
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onCreatePresenter(): StaffStatisticsPresenter? {
        return StaffStatisticsPresenter(this)
    }

    override fun getReload(): Boolean = false

    override fun initView() {
        statistics_toolbar.setNavigationOnClickListener { finishThis() }
        mStaffList = arrayListOf()
        mAdapter = StaffAdapter(mStaffList!!)
        statistics_rv_staff.adapter = mAdapter
        statistics_rv_staff.layoutManager = LinearLayoutManager(this)
        // Gives every row, the first included, a 12dp gap above it.
        statistics_rv_staff.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect?,
                view: View?,
                parent: RecyclerView?,
                state: RecyclerView.State?
            ) {
                outRect?.set(0, BaseUtils.dip2px(mContext!!, 12f), 0, 0)
            }
        })
        statistics_smart_refresh_layout.setOnLoadMoreListener {
            // Once isBottom is set, load-more only stops the spinner without a request; only a
            // refresh clears the flag.
            if (!isBottom!!) {
                getData()
            } else {
                onLoadComplete()
            }
        }
        statistics_smart_refresh_layout.setOnRefreshListener {
            currPage = 1
            isBottom = false
            getData()
        }
        statistics_smart_refresh_layout.autoRefresh()
    }

    override fun reload() {
        statistics_smart_refresh_layout.autoRefresh()
    }

    override fun getData() {
        // The page size 20 here must match the short-page threshold in setData.
        mPresenter?.getData(20, currPage, null, null, keyword, null, null)
        currPage++
    }

    override fun searchData(keyword: String?) {
        this.currPage = 1
        this.keyword = keyword
        reload()
    }

    override fun setData(list: ArrayList<StaffEntity>) {
        // A page shorter than the page size means there is nothing more to load
        if (list.size < 20) {
            isBottom = true
        }
        // The first page (currPage is already 2 after its request) replaces the list
        if (currPage == 2) {
            mStaffList?.clear()
            // Empty entry placed before the real staff entries
            mStaffList?.add(StaffEntity())
        }
        // Later pages append: a first page of 20 gives 21 entries with the empty one, and a
        // following page of 7 gives 28 and sets isBottom.
        mStaffList?.addAll(list)
        mAdapter?.notifyDataSetChanged()
        onLoadComplete()
    }

    /**
     * Only stops the spinner; the list and the already advanced currPage are left as they are.
     */
    override fun onError(it: Throwable) {
        onLoadComplete()
    }

    override fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(statistics_smart_refresh_layout)
    }
}
