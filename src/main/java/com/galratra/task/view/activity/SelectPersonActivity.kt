/*
 * Shows a list of people for the user to pick from, and returns result code 100 on confirm or -1
 * on back. initData takes over the selection already held in ReceiverEntity's shared list, then
 * initView wires the search box, toolbar and refresh layout and starts a refresh. Each refresh or
 * load-more calls getData, which picks a presenter query by type; the presenter answers through
 * setData or onError, and both stop the refresh animation. The fields page, isBottom and keyword
 * are shared by the listeners and setData, and they carry paging and search state from one request
 * to the next.
 */
package com.galratra.task.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galratra.task.R
import com.galratra.task.adapter.ReceiverAdapter
import com.galratra.task.contract.SelectPersonContract
import com.galratra.task.presenter.SelectPersonPresenter
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.RefreshLayoutUtils
import qsos.module.common.view.widget.CommonSearchView

@Route(group = "task", path = "/task/select_person_activity")
class SelectPersonActivity : BaseModuleActivity<SelectPersonPresenter>(),
        SelectPersonContract.View, View.OnClickListener {

    /**
     * ARouter injection fills these route fields, and initData then sets them again from the
     * intent extras.
     */
    @JvmField
    @Autowired(name = "is_multi")
    var isMulti: Boolean? = null
    @JvmField
    @Autowired(name = "type")
    var type: String? = null
    @JvmField
    @Autowired(name = "title")
    var title: String? = null
    @JvmField
    @Autowired(name = "project_id")
    var projectId: String? = null

    /**
     * mReceiverList is the same list instance the adapter shows, so every clear or addAll must be
     * followed by notifyDataSetChanged.
     */
    private var mAdapter: ReceiverAdapter? = null
    private val mReceiverList = ArrayList<ReceiverEntity>()
    /**
     * Holds the entries chosen before this screen opened, so setData can mark matching rows as
     * selected on every page.
     */
    private val mSelectedList = ArrayList<ReceiverEntity>()

    /**
     * Set when a page comes back shorter than limit. After that, load-more only ends the animation
     * and sends no request.
     */
    private var isBottom = false
    /**
     * Starts at 1 and moves on only after a full page. For example, 20 rows move it from 1 to 2,
     * while 7 rows set isBottom and leave it unchanged.
     */
    private var page: Int = 1
    private val limit: Int = 20
    /**
     * setData resets this to null after the first reply, so a search term is sent only with the
     * request that follows the search.
     */
    private var keyword: String? = null

    override fun getLayoutId() = R.layout.task_activity_receiver_list

    override fun onCreatePresenter() = SelectPersonPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
        val bundle = intent.extras
        if (bundle != null) {
            // When the extra is missing, multi-select defaults to true.
            isMulti = bundle.getBoolean("is_multi", true)
            type = bundle.getString("type")
            title = bundle.getString("title")
            projectId = bundle.getString("project_id")
        }

        // The selection is copied out before the shared list is cleared, so this screen keeps its
        // own copy while the shared list starts empty.
        mSelectedList.addAll(ReceiverEntity.getSelectedEntityList())
        ReceiverEntity.getSelectedEntityList().clear()
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.task_toolbar)
                .setNavigationOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) = this@SelectPersonActivity.onBackPressed()
                })
        // check_joiner runs a query with no keyword, so the search bar stays hidden for that type.
        if (type != "check_joiner") {
            findViewById<CommonSearchView>(R.id.task_search_layout).visibility = View.VISIBLE
        }
        if (title != null) {
            findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText(title)
        }
        findViewById<EditText>(R.id.common_et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
                // Enter, search and done start a search; returning true consumes every editor action.
                if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                    mReceiverList.clear()
                    keyword = view.text.toString()
                    findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
                }
                return true
            }
        })
        mAdapter = ReceiverAdapter(mReceiverList)
        findViewById<RecyclerView>(R.id.task_rv_receiver).adapter = mAdapter
        findViewById<RecyclerView>(R.id.task_rv_receiver).layoutManager = LinearLayoutManager(this)

        setOnClickListener()

        // isMulti may still be null here if no extras were present.
        mAdapter?.setMultiSelect(isMulti)
        findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener{
            // A refresh restarts paging from page 1 and clears the list and the end-of-list flag
            // before it asks again.
            override fun onRefresh(it: RefreshLayout) {
                mReceiverList.clear()
                mAdapter?.notifyDataSetChanged()
                isBottom = false
                page = 1
                getData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                if (isBottom) {
                    onLoadComplete()
                } else {
                    getData()
                }
            }
        })
        // The first load goes through the same refresh listener, so the paging state is reset
        // before it.
        findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
    }

    override fun getData() {
        var userId: String? = null
        var companyId: String? = null
        // type chooses the query and the adapter's person type. msg_receiver uses the current
        // project under CONTRACT_MSG, the company when no project_id was given, and otherwise that
        // project id. select_user_company is scoped to the company. check_joiner lists the
        // project's joiners with no paging. Any other type is scoped to the current project with
        // "task".
        when (this.type) {
            "msg_receiver" -> {
                if (MenuEnum.getCurrentEnum() == MenuEnum.CONTRACT_MSG) {
                    userId = ProjectEntity.getEntity().id
                } else if (projectId.isNullOrEmpty()){
                    companyId = UserEntity.getEntity().companyId
                } else {
                    userId = projectId
                }
                mPresenter?.getJoinerListCompany(userId, companyId, null,
                        keyword, limit, page, null, null)
                mAdapter?.setPersonType(1)
            }
            "select_user_company" -> {
                mPresenter?.getJoinerListCompany(null, UserEntity.getEntity().companyId, null,
                        keyword, limit, page, null, null)
                mAdapter?.setPersonType(2)
            }
            "check_joiner" -> {
                mPresenter?.getJoinerList(ProjectEntity.getEntity().id, null, null, 2)
                mAdapter?.setPersonType(2)
            }
            else -> {
                mPresenter?.getJoinerListCompany(ProjectEntity.getEntity().id, null, "task",
                        keyword, limit, page, null, null)
                mAdapter?.setPersonType(1)
            }
        }
    }

    override fun setData(personList: ArrayList<ReceiverEntity>) {
        // A first page replaces the rows, so a page 1 that arrives twice is not listed twice.
        if (page == 1) mReceiverList.clear()
        // The page-size check counts the rows as received, before the check_joiner filter below
        // removes any.
        if (personList.size == limit) {
            page++
        } else {
            isBottom = true
        }

        var list: List<ReceiverEntity> = personList

        if (this.type == "check_joiner") {
            // For check_joiner, only people whose type equals the current user's companyType are
            // kept.
            list = list.filter { it.type == UserEntity.getEntity().companyType }
        }

        mReceiverList.addAll(list)
        // Goes over the whole list each time, including rows from earlier pages. A row is marked
        // when its id equals the id of an earlier selection.
        mSelectedList.forEach { s ->
            mReceiverList.forEach { m ->
                if (s.id == m.id) {
                    m.isSelect = true
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
        onLoadComplete()
        keyword = null
    }

    /**
     * Page and list are left unchanged, so the next pull asks for the same page again.
     */
    override fun onError(it: Throwable) {
        onLoadComplete()
    }

    private fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout))
    }

    override fun onClick(v: View?) {

    }

    private fun setOnClickListener() {
        // Confirm asks the adapter to save the selection, then closes with result code 100.
        findViewById<CommonToolbar>(R.id.task_toolbar).setRightOnClickListener {
            mAdapter?.saveSelectEntityList()
            setResult(100)
            finishThis()
        }
    }

    override fun onBackPressed() {
        // -1 is the value of Activity.RESULT_OK, and confirm returns 100, so callers must tell the
        // two outcomes apart by code.
        setResult(-1)
        super.onBackPressed()
    }

    override fun getReload() = false

}
