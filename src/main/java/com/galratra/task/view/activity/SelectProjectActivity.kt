/*
 * Lets the user pick one project from the company's projects and returns its id and name under
 * result code 100. Every refresh sends a single request for up to 100 projects, replaces the list
 * with the reply, and pre-checks the project whose id matches project_id. The selection lives in
 * the adapter as selectEntity, and for msg_project the adapter also allows confirming with nothing
 * chosen. Subscriptions are kept in co and are disposed in onDestroy.
 */
package com.galratra.task.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galratra.task.R
import com.galratra.task.adapter.ProjectAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(group = "task", path = "/task/select_project_activity")
class SelectProjectActivity : BaseNormalActivity() {

    @JvmField
    @Autowired(name = "type")
    var type: String? = null
    @JvmField
    @Autowired(name = "project_id")
    var projectId: String? = null

    private val service: ApiWork = ApiEngine.getInstance("https://server.example:8081/").create(ApiWork::class.java)
    private var mAdapter: ProjectAdapter? = null
    private val mProjectList = ArrayList<ProjectEntity>()
    /**
     * Holds every request subscription so onDestroy can dispose them, which stops callbacks from
     * reaching views after the activity is gone.
     */
    private val co = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout has to be in place before initView looks up views by id.
        setContentView(R.layout.task_activity_select_project)

        initData()
        initView()
    }

    private fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            type = bundle.getString("type")
            projectId = bundle.getString("project_id")
        }
    }

    private fun initView() {
        findViewById<CommonToolbar>(R.id.task_common_toolbar).setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) = this@SelectProjectActivity.finishThis()
        })
        findViewById<CommonToolbar>(R.id.task_common_toolbar).setRightOnClickListener {
            val intent = Intent()
            // When clearing is allowed and the held entity is not checked, empty strings are
            // returned to mean that no project was chosen.
            if (mAdapter?.nullable!! && !mAdapter?.selectEntity?.isCheck!!) {
                intent.putExtra("project_id", "")
                intent.putExtra("project_name", "")
                setResult(100, intent)
                finishThis()
                return@setRightOnClickListener
            }
            // Otherwise the held entity's id and name are returned, with null extras if nothing
            // was ever selected.
            intent.putExtra("project_id", mAdapter?.selectEntity?.id)
            intent.putExtra("project_name", mAdapter?.selectEntity?.name)
            setResult(100, intent)
            finishThis()
        }
        mAdapter = ProjectAdapter(mProjectList)
        // Only msg_project lets the user confirm with no project selected.
        if (type == "msg_project") {
            mAdapter?.nullable = true
        }
        findViewById<RecyclerView>(R.id.task_rv_project).adapter = mAdapter
        findViewById<RecyclerView>(R.id.task_rv_project).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
    }

    private fun getData() {
        // Always asks for page 1 with size 100, and no load-more listener is set, so at most the
        // first 100 projects appear.
        ObservableService
                .setObservable(
                        service.getProjectListByPage(
                        BaseApplication.getAppContext()!!.token!!, UserEntity.getEntity().companyId,
                        null, null, null, 100, 1, null, null
                )).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe({
                    mProjectList.clear()
                    mProjectList.addAll(it!!)
                    mProjectList.forEach {
                        // The matching project is checked and held by the adapter. If several
                        // projects share the id, the last one becomes selectEntity.
                        if (it.id == projectId) {
                            it.isCheck = true
                            mAdapter?.selectEntity = it
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                    RefreshLayoutUtils.finishLoadOrRefresh(findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout))
                }, {
                    // The refresh animation stops before the message is shown. The message is
                    // taken from the field that fits each exception type.
                    RefreshLayoutUtils.finishLoadOrRefresh(findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout))
                    it.printStackTrace()
                    when(it) {
                        is ApiException -> showToast(it.displayMessage)
                        is ServerException -> showToast(it.msg)
                        else -> showToast(it.message)
                    }
                }).addTo(co)
    }

    override fun onDestroy() {
        // Disposing first stops any pending reply before the activity is torn down.
        co.dispose()
        super.onDestroy()
    }

}
