/*
 * Shows the people attached to the current project in a pull-to-refresh list. initView binds
 * PrincipalAdapter to mStaffList and calls autoRefresh, whose listener starts the only fetch
 * through the presenter. The presenter answers through setPrincipalList or onError, and each of
 * them closes the refresh indicator. A failed fetch clears isLoad, so the next pull requests the
 * list again.
 */
package com.galratra.work.mvp.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galratra.work.R
import com.galratra.work.mvp.adapter.PrincipalAdapter
import com.galratra.work.mvp.contract.PrincipalListContract
import com.galratra.work.mvp.presenter.PrincipalListPresenter
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(path = "/work/principal_list_activity", group = "work")
class PrincipalListActivity : BaseModuleActivity<PrincipalListPresenter>(), PrincipalListContract.View {

    private var mAdapter: PrincipalAdapter? = null
    private val mStaffList = ArrayList<ReceiverEntity>()
    /**
     * Set when the first refresh starts loading the list and cleared again if that load fails.
     * Later pull-to-refresh gestures only close the indicator, so a loaded list is not fetched again.
     */
    private var isLoad = false

    override fun getLayoutId(): Int? = R.layout.work_activity_principal

    override fun onCreatePresenter(): PrincipalListPresenter? = PrincipalListPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.work_toolbar).setNavigationOnClickListener { finishThis() }

        // setPrincipalList later refills mStaffList in place and notifies this adapter.
        mAdapter = PrincipalAdapter(mStaffList)
        findViewById<RecyclerView>(R.id.work_rv_principal).adapter = mAdapter
        findViewById<RecyclerView>(R.id.work_rv_principal).layoutManager = LinearLayoutManager(this)
        // The isLoad check makes only the first refresh, or the first one after an error, call the
        // presenter. Any other pull just stops the spinner.
        findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                if (!isLoad) {
                    getData()
                    isLoad = true
                } else {
                    RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.work_smart_refresh_layout))
                }
            }
        })
        // autoRefresh shows the spinner and fires onRefresh, which is what performs the initial
        // load.
        findViewById<SmartRefreshLayout>(R.id.work_smart_refresh_layout).autoRefresh()
    }

    override fun getData() {
        // ProjectEntity.entity.id must be set before this screen opens, or the !! throws a
        // NullPointerException.
        mPresenter?.getPrincipalList(ProjectEntity.entity.id!!, null, null, 1)
    }

    override fun getReload() = false

    /**
     * The list is cleared first, so duplicate rows from earlier calls never accumulate. An empty
     * result leaves an empty list.
     */
    override fun setPrincipalList(principalList: ArrayList<ReceiverEntity>) {
        this.mStaffList.clear()
        this.mStaffList.addAll(principalList)
        // mAdapter is created in initView, so this callback is only valid after initView has run.
        mAdapter!!.notifyDataSetChanged()
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.work_smart_refresh_layout))
    }

    /**
     * The toast text is chosen by exception type: displayMessage for ApiException, msg for
     * ServerException, and message for anything else.
     */
    override fun onError(it: Throwable) {
        it.printStackTrace()
        if (it is ApiException) {
            showToast(it.displayMessage)
        } else if (it is ServerException) {
            showToast(it.msg)
        } else {
            showToast(it.message)
        }
        isLoad = false
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.work_smart_refresh_layout))
    }
}
