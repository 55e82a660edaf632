/*
 * Shows a paged, pull-to-refresh list of projects and takes the results that ProjectPresenter
 * sends back through the ProjectListContract.View callbacks. initView wires the RecyclerView and
 * the refresh and load-more listeners, then starts a refresh. A refresh clears the list and resets
 * paging, and getData then asks the presenter for the current page filtered by the stored keyword.
 * setData appends a page and either advances the page or marks the end; setNoData and onError
 * switch to the empty-state layout, whose button starts a new refresh.
 */
package com.galratra.work.mvp.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.work.R
import com.galratra.work.mvp.adapter.ProjectListAdapter
import com.galratra.work.mvp.contract.ProjectListContract
import com.galratra.work.mvp.presenter.ProjectPresenter

import qsos.library.base.entity.work.ProjectEntity
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(path = "/work/project_list_fragment", group = "work")
class ProjectListFragment : BaseModuleFragment<ProjectPresenter>(), ProjectListContract.View {

    /**
     * Backing list for the adapter; items are only appended by setData and only removed by a
     * refresh, each followed by notifyDataSetChanged.
     */
    private var mProjectList = arrayListOf<ProjectEntity>()
    private var mAdapter: ProjectListAdapter? = null
    /**
     * One-based page to request next; only a full page advances it, and a refresh sets it back to
     * 1.
     */
    private var page = 1
    private val limit = 20
    private var keyword: String? = null
    /**
     * 是否为最后一页
     */
    private var isBottom = false


    private var lastKeyword: String? = null


    override fun onCreatePresenter(): ProjectPresenter {
        return ProjectPresenter(this)
    }

    fun bundleView() {

    }

    override fun getLayoutId(): Int? {
        return R.layout.work_frg_pro_list
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<RecyclerView>(R.id.work_rv_pro_list).layoutManager = LinearLayoutManager(context)
        mAdapter = ProjectListAdapter(mProjectList)
        requireView().findViewById<RecyclerView>(R.id.work_rv_pro_list).adapter = mAdapter
        // Resetting page and isBottom before getData makes the refresh request page 1 again and
        // re-enables load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).setOnRefreshListener {
            mProjectList.clear()
            mAdapter?.notifyDataSetChanged()
            page = 1
            isBottom = false
            getData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).setOnLoadMoreListener {
            // Once the last page is reached, load-more only ends the loading animation instead of
            // sending another request.
            if (!isBottom)
                getData()
            else
                onLoadComplete()
        }
        // autoRefresh runs the refresh listener above, so the first page loads as soon as the view
        // is built.
        requireView().findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).autoRefresh()
    }


    override fun searchProject(keyword: String?) {
        this.keyword = keyword
        // A null keyword is stored but starts no reload; a non-null keyword refreshes, so the
        // search begins again at page 1.
        if (keyword != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).autoRefresh()
            lastKeyword = keyword

        }
    }


    override fun getData() {
        mPresenter?.getProjectList(null, null, limit, page, keyword)
    }

    override fun setData(projectList: ArrayList<ProjectEntity>) {
        // With limit 20, a result of 20 items moves to page 2; 7 items marks the end. If the last
        // page holds exactly 20, the next load returns 0 items and only then sets isBottom.
        if (projectList.size == limit)
            page++
        else {
            isBottom = true
        }
        // 标记当前选中的项目
        projectList.filter {
            // The lambda runs for each item, so every item's isCheck becomes true only when its id
            // equals ProjectEntity.entity.id.
            it.isCheck = it.id == ProjectEntity.entity.id
            it.isCheck!!
        }
        mProjectList.addAll(projectList)
        // This is checked after the append, so the empty state shows only when no page so far has
        // returned any items.
        if (mProjectList.isEmpty()) {
            setNoData()
        } else {
            requireView().findViewById<View>(R.id.layout_no_project).visibility = View.INVISIBLE
        }
        mAdapter?.notifyDataSetChanged()
        onLoadComplete()
    }

    override fun setNoData() {
        isBottom = true
        onLoadComplete()
        // With items already shown, this only ends paging and loading; the empty layout is used
        // only for an empty list.
        if (mProjectList.isNotEmpty())
            return
        requireView().findViewById<View>(R.id.layout_no_project).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_no_project).findViewById<TextView>(R.id.common_tv_no_refresh)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_no_project).findViewById<TextView>(R.id.common_no_info_remark)?.text = "暂无数据"
        requireView().findViewById<View>(R.id.layout_no_project).findViewById<TextView>(R.id.common_tv_no_refresh)?.setOnClickListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).autoRefresh()
        }
    }

    override fun onError(it: Throwable) {
        // Shows the error state whatever the list holds, and page stays as it was, so a retry
        // requests the same page.
        requireView().findViewById<View>(R.id.layout_no_project).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_no_project).findViewById<TextView>(R.id.common_tv_no_refresh).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_no_project).findViewById<TextView>(R.id.common_no_info_remark).text = "数据加载异常"
        requireView().findViewById<View>(R.id.layout_no_project).findViewById<TextView>(R.id.common_tv_no_refresh).setOnClickListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).autoRefresh()
        }
        onLoadComplete()
    }

    private fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout))
    }

    override fun getReload(): Boolean {
        return false
    }


}
