/*
 * Shows one paged, pull-to-refresh list of entries, chosen by a menu kind and a numeric type, and
 * fills a shared row list from the results. Callers set it up through chaining setters before its
 * view exists. initView then builds the adapter over mTaskList and wires the refresh and load-more
 * listeners. loadData, searchTaskList, the retry text and a returning add-task screen all start a
 * refresh through autoRefresh, whose listener resets paging and calls getData. getData picks the
 * presenter request and its filters from menuEnum and type, and setData, setNoData and onError
 * take the outcome, each ending the spinner through onLoadComplete.
 */
package com.galratra.task.view.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.task.R
import com.galratra.task.adapter.TaskListAdapter
import com.galratra.task.contract.TaskListContract
import com.galratra.task.presenter.TaskListPresenter

import java.util.ArrayList

import kotlin.jvm.JvmField

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.NetworkUnavailableUtils
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(group = "task", path = "/task/task_list_fragment")
class TaskListFragment : BaseModuleFragment<TaskListPresenter>(),
    TaskListContract.View, View.OnClickListener {

    /**
     * Decides which presenter request getData builds; CHILD_TASK and CHILD_TASK_COMPANY also
     * enable the add-task button and read rows from the task stack.
     */
    var menuEnum: MenuEnum? = null
    /**
     * Numeric mode that getData branches on; the values handled are -1, 0 to 4, 10 and 11, and any
     * other value sends null for most mapped filters.
     */
    var type: Int? = null
    /**
     * Passed as the task_id extra when the add-task screen is opened.
     */
    @JvmField var taskId: String? = null
    /**
     * Set only after loadData has actually triggered a refresh; lazy fragments use it to load
     * once.
     */
    var hasLoadFirst: Boolean = false

    /**
     * Search-drawer filters stored by searchTaskList; they stay in effect for every later refresh
     * until the next search replaces them.
     */
    private var taskType: Int? = null
    private var emergency: Int? = null
    private var createTimeStart: String? = null
    private var createTimeEnd: String? = null
    private var deadlineStart: String? = null
    private var deadlineEnd: String? = null
    private var keyword: String? = null
    /**
     * When true, initView does not load, and loading waits for a caller to invoke loadData.
     */
    private var lazyLoad: Boolean = false
    /**
     * Backing rows for the adapter; the code here clears or appends to it, then notifies the
     * adapter.
     */
    private val mTaskList = ArrayList<BaseEntity>()
    private var mAdapter: TaskListAdapter? = null
    @JvmField var isSearch: Boolean? = false
    /**
     * Page size; a reply with exactly this many rows means another page may follow.
     */
    private val limit = 20
    /**
     * Next page to request, starting at 1 and reset to 1 on every refresh.
     */
    private var page = 1
    /**
     * Set once a short page arrives, so load-more only closes the spinner.
     */
    private var isBottom = false

    /**
     * Can be set before initView; the setter then finds no adapter, so initView applies the stored
     * value again.
     */
    var itemClickable: Boolean? = null
        set(value) {
            field = value
            mAdapter?.isClickable = value
        }

    /**
     * Chaining setters return the fragment so a caller can configure it in one expression before
     * it is shown.
     */
    fun setMenuEnum_2(menuEnum: MenuEnum?): TaskListFragment {
        this.menuEnum = menuEnum
        return this
    }

    fun setType(type: Int): TaskListFragment {
        this.type = type
        return this
    }

    fun setTaskId(taskId: String?): TaskListFragment {
        this.taskId = taskId
        return this
    }

    fun isLazyLoad(isLazyLoad: Boolean): TaskListFragment {
        lazyLoad = isLazyLoad
        return this
    }

    fun isSearch(): Boolean? {
        return isSearch
    }

    fun setSearch(search: Boolean?) {
        isSearch = search
    }

    /**
     * Always false, so the base class is told not to reload.
     */
    override fun getReload(): Boolean {
        return false
    }

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_list
    }

    /**
     * The presenter is given this fragment as its view, so its results come back through the
     * contract methods below.
     */
    override fun onCreatePresenter(): TaskListPresenter? {
        return TaskListPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View) {
        super.initView(view)
        // The stack is checked for emptiness first so peek runs only on a non-empty stack; an
        // empty stack yields null and the button stays as laid out.
        val taskInfo = TaskEntity.taskStack.takeUnless { it.isEmpty() }?.peek()
        // The add-task button is shown only for child-task menus whose top task has status 3 or 5.
        if (menuEnum == MenuEnum.CHILD_TASK || menuEnum == MenuEnum.CHILD_TASK_COMPANY) {
            when {
                taskInfo?.status == 3 -> view.findViewById<Button>(R.id.btn_add_task).visibility = View.VISIBLE
                taskInfo?.status == 5 -> view.findViewById<Button>(R.id.btn_add_task).visibility = View.VISIBLE
            }
        }
        // Needs the fragment's view to exist already, because the listener setup unwraps view with
        // !!.
        setOnClickListener()
        mAdapter = TaskListAdapter(mTaskList)
        // Re-applies a click setting made before the adapter existed.
        itemClickable?.let { mAdapter?.isClickable = it }
        // The adapter is told the menu kind, so it knows which kind of list it is showing.
        mAdapter?.setTaskEnum(menuEnum)
        view.findViewById<RecyclerView>(R.id.rv_task_list).layoutManager = LinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.rv_task_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                // Gives every row a 10 dp top gap, converted to pixels with dip2px; mContext must
                // be non-null here.
                outRect?.set(0, BaseUtils.dip2px(mContext!!, 10f), 0, 0)
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_task_list).adapter = mAdapter
        // A pull or autoRefresh empties the rows and rewinds to page 1 before fetching, so old
        // rows never mix with a new result.
        view.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).setOnRefreshListener {
            mTaskList.clear()
            mAdapter?.notifyDataSetChanged()
            page = 1
            isBottom = false
            getData()
        }
        view.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).setOnLoadMoreListener {
            // After the last short page no request is made; the spinner is just closed.
            if (isBottom) {
                onLoadComplete()
            } else {
                getData()
            }
        }
        // Non-lazy lists start loading as soon as the views are built.
        if (!lazyLoad) {
            loadData()
        }
    }

    override fun loadData() {
        // A lazy list that has loaded once ignores later calls; a non-lazy list refreshes on every
        // call.
        if (lazyLoad && hasLoadFirst) return
        // Before the view is created nothing happens and hasLoadFirst stays false, so a later call
        // can still load.
        if (view?.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout) != null) {
            view!!.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
            hasLoadFirst = true
        }
    }

    override fun getData() {
        // Offline, it shows the no-network layout, whose retry action refreshes again, and closes
        // the spinner without a request.
        if (!BaseUtils.isNetworkAvailable(mContext!!)) {
            NetworkUnavailableUtils.showNetworkUnavailableView(this, R.layout.common_view_no_data) {
                view!!.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
            }
            onLoadComplete()
            return
        }
        (if (menuEnum == MenuEnum.TASK_COMPANY || menuOrType) UserEntity.entity.companyId else ProjectEntity.entity.id).let {
            // The id checked comes from the line above: the company id for TASK_COMPANY or when
            // menuOrType holds, else the project id. A null or empty id ends loading without a
            // request.
            if (it.isNullOrEmpty()) {
                onLoadComplete()
                return
            }
        }
        when {
            // Non-task menus of the company or the common list load the company list
            (type == -1 || type == 11) && menuEnum != MenuEnum.TASK && menuEnum != MenuEnum.TASK_COMPANY -> {
                // Requires menuEnum to be non-null; the last argument is true only for type 11.
                mPresenter?.getCompanyListByPage(
                    menuEnum!!,
                    limit,
                    page,
                    keyword,
                    type == 11
                )
            }
            else -> {
                // For type -1 the request is scoped by company id with no project id; for every
                // other type it is the reverse.
                val isCommonly = type == 10
                val projectId = if (type == -1) null else ProjectEntity.entity.id
                val companyId = if (type == -1) UserEntity.entity.companyId else null

                when (menuEnum) {
                    MenuEnum.TASK, MenuEnum.TASK_COMPANY -> {
                        // The local taskType hides the search filter of the same name, so the call
                        // below reads the filter as this.taskType; types -1 and 0 map to 1.
                        val taskType = when (type) {
                            -1, 0 -> 1
                            else -> null
                        }
                        // Type 2 maps to 2, type 3 to 1, and types 4 and 10 to 0; other types send
                        // no status.
                        val taskStatus = when (type) {
                            2 -> 2
                            3 -> 1
                            4, 10 -> 0
                            else -> null
                        }
                        // Example: TASK with type 2 sends the project id, no company id, task type
                        // null and status 2, and isCommonly false.
                        mPresenter?.getTaskList(
                            page,
                            limit,
                            null,
                            if (menuEnum == MenuEnum.TASK_COMPANY) {
                                null
                            } else {
                                if (type == -1) null else ProjectEntity.entity.id
                            },
                            if (menuEnum == MenuEnum.TASK_COMPANY || type == -1) UserEntity.entity.companyId else null,
                            // The search drawer's filters (status, urgency, keyword, create and deadline days).
                            emergency,
                            keyword,
                            this.taskType,
                            taskType,
                            taskStatus,
                            createTimeStart,
                            createTimeEnd,
                            null,
                            null,
                            deadlineStart,
                            deadlineEnd,
                            null,
                            null,
                            if (type == -1) 1 else null,
                            isCommonly || type == 11 // 11: the company tasks I published
                        )
                    }
                    // Like the branches below, types 0 and 1 set a true or false flag, types 2 and
                    // 3 set 1 or 0 in a second filter, and type 10 sets 0 there plus isCommonly.
                    MenuEnum.CHECK -> {
                        val isSignupEnded = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val optionType = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        // Only page, limit, project or company scope, the two mapped filters and
                        // isCommonly are set; every other argument is null.
                        mPresenter?.getCheckList(
                            page,
                            limit,
                            projectId,
                            null,
                            null,
                            null,
                            isSignupEnded,
                            optionType ,
                            companyId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            isCommonly
                        )
                    }

                    // The company variant sends the company id and no project id, whatever the
                    // type.
                    MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {
                        val isSigned = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val role = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getMeetingListByPage(
                            page,
                            limit,
                            if (menuEnum == MenuEnum.MEETING_COMPANY) null else ProjectEntity.entity.id,
                            null,
                            if (menuEnum == MenuEnum.MEETING_COMPANY) UserEntity.entity.companyId else null,
                            null,
                            null, null,
                            isSigned,
                            role,
                            isCommonly
                        )
                    }
                    MenuEnum.COORDINATE -> {
                        val isSignupEnded = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        // This local hides the type property for the rest of the branch, so the
                        // call below passes the mapped value.
                        val type = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getCoordinateListByPage(
                            page,
                            limit,
                            null,
                            null,
                            null,
                            isSignupEnded,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            projectId,
                            companyId,
                            null,
                            type,
                            isCommonly
                        )
                    }
                    // Same mapping as the other branches; type 1 gives markedValue false and no
                    // role.
                    MenuEnum.CORRECTION -> {
                        val markedValue = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val role = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getCorrectionList(
                            page,
                            limit,
                            projectId, markedValue,
                            companyId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            role,
                            isCommonly
                        )
                    }
                    // Scoped by projectId or companyId according to type, with the same two mapped
                    // filters.
                    MenuEnum.RECTIFICATION -> {
                        val markedValue = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val role = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getRectificationListByPage(
                            page,
                            limit,
                            projectId, markedValue,
                            companyId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            role,
                            isCommonly
                        )
                    }
                    // Example: type 3 sends markedValue null and role 0 for the current page.
                    MenuEnum.PUNISH -> {
                        val markedValue = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val role = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getPenalizeListByPage(
                            page,
                            limit,
                            projectId, markedValue,
                            companyId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            role,
                            isCommonly
                        )
                    }
                    // This request takes page and limit as its third and fourth arguments and is
                    // scoped only by projectId.
                    MenuEnum.PAYOUT -> {
                        val markedValue = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val role = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getPayoutListByPage(
                            null,
                            null,
                            page,
                            limit,
                            null,
                            null,
                            null,
                            projectId,
                            null,
                            markedValue,
                            null,
                            null,
                            null,
                            null,
                            role,
                            isCommonly
                        )
                    }
                    // The project id is sent even for type -1, alongside companyId.
                    MenuEnum.ALTERATION -> {
                        val markedValue = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val role = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getAlterationListByPage(
                            ProjectEntity.entity.id,
                            markedValue,
                            companyId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            page,
                            limit,
                            role,
                            isCommonly
                        )
                    }
                    // Example: type 0 sends markedValue true and role null.
                    MenuEnum.MEASURE -> {
                        val markedValue = when (type) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                        val role = when (type) {
                            2 -> 1
                            3, 10 -> 0
                            else -> null
                        }
                        mPresenter?.getMeasureListByPage(
                            null,
                            page,
                            limit,
                            null,
                            null,
                            null,
                            projectId, null,
                            companyId,
                            markedValue,
                            null,
                            null,
                            null,
                            null,
                            role,
                            isCommonly
                        )
                    }
                    // No request is made; rows come from the sub-tasks of the task on top of
                    // TaskEntity.taskStack.
                    MenuEnum.CHILD_TASK,
                    MenuEnum.CHILD_TASK_COMPANY -> {
                        val taskInfo = TaskEntity.taskStack.peek() as TaskEntity?
                        if (taskInfo?.sonTasks != null
                            && taskInfo.sonTasks!!.isNotEmpty()
                        ) {
                            // Copies the sub-tasks into a new list, so setData appends this copy
                            // to mTaskList.
                            val sonTasks = ArrayList<BaseEntity>()
                            sonTasks.addAll(taskInfo.sonTasks!!)
                            mTaskList.clear()
                            setData(sonTasks)
                        } else {
                            // No top task or no sub-tasks shows the empty layout when no rows are
                            // listed.
                            setNoData()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Stores the drawer's filters, then autoRefresh rewinds paging and fetches again with them.
     */
    override fun searchTaskList(
        taskType: Int?,
        emergency: Int?,
        createTimeStart: String?,
        createTimeEnd: String?,
        deadlineStart: String?,
        deadlineEnd: String?,
        keyword: String?
    ) {
        this.taskType = taskType
        this.emergency = emergency
        this.createTimeStart = createTimeStart
        this.createTimeEnd = createTimeEnd
        this.deadlineStart = deadlineStart
        this.deadlineEnd = deadlineEnd
        this.keyword = keyword
        view!!.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
    }

    /**
     * Example: 20 rows on page 1 move page to 2; 7 rows set isBottom, so the next load-more makes
     * no request.
     */
    override fun setData(data: ArrayList<BaseEntity>) {
        // A first page replaces the rows, so a page 1 that arrives twice is not listed twice.
        if (page == 1) mTaskList.clear()
        if (data.size == limit) {
            page++
        } else {
            isBottom = true
        }
        // Hides the empty or error layout left by an earlier load once rows arrive.
        if (view!!.findViewById<View>(R.id.layout_no_data).visibility == View.VISIBLE) view!!.findViewById<View>(R.id.layout_no_data).visibility = View.INVISIBLE
        if (view!!.findViewById<RecyclerView>(R.id.rv_task_list).visibility == View.INVISIBLE) view!!.findViewById<RecyclerView>(R.id.rv_task_list).visibility = View.VISIBLE
        onLoadComplete()
        // The rows are appended after the spinner is closed, and the adapter is then told the list
        // changed.
        mTaskList.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * An empty later page keeps the rows already listed; the empty layout shows only when the list
     * is empty.
     */
    override fun setNoData() {
        onLoadComplete()
        if (mTaskList.isEmpty()) {
            view!!.findViewById<View>(R.id.layout_no_data).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rv_task_list).visibility = View.INVISIBLE
            view?.findViewById<TextView>(R.id.common_no_info_remark)?.text = "暂无数据"
        }
    }

    /**
     * A failure always hides the list and shows the failure text, even when earlier pages were
     * listed.
     */
    override fun onError(err: Throwable) {
        view!!.findViewById<View>(R.id.layout_no_data).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.rv_task_list).visibility = View.INVISIBLE
        view?.findViewById<TextView>(R.id.common_no_info_remark)?.text = "数据获取失败"
        onLoadComplete()
    }

    /**
     * Every load path ends here; it needs the fragment's view to exist.
     */
    override fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout))
    }

    /** Whether the list is scoped to the company instead of the project */
    private val menuOrType: Boolean
        get() {
            // True for MEETING_COMPANY, the company lists (type -1, 11) and child-task lists.
            // Together with TASK_COMPANY, this decides which id getData checks before requesting.
            return menuEnum == MenuEnum.MEETING_COMPANY
                    || type == -1 || type == 11 // the company's to-do and published lists
                    || menuEnum == MenuEnum.CHILD_TASK || menuEnum == MenuEnum.CHILD_TASK_COMPANY // rows come from the task stack
        }

    /**
     * The add-task button must be present in the layout; the no-refresh text is optional.
     */
    private fun setOnClickListener() {
        view!!.findViewById<Button>(R.id.btn_add_task).setOnClickListener(this)
        view?.findViewById<TextView>(R.id.common_tv_no_refresh)?.setOnClickListener(this)
    }

    /**
     * The add button only acts for child-task menus and opens the add-task screen with request
     * code 100.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_add_task -> {
                when (menuEnum) {
                    MenuEnum.CHILD_TASK,
                    MenuEnum.CHILD_TASK_COMPANY -> {
                        ARouter
                            .getInstance()
                            .build("/task/add_task_activity")
                            .withString("task_id", taskId)
                            .navigation(mContext as AppCompatActivity, 100)
                    }
                    else -> {
                    }
                }
            }
            // The retry text on the empty layout starts a full refresh.
            R.id.common_tv_no_refresh -> {
                view!!.findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
            }
        }
    }

    /**
     * A result of 100 for request 100 reloads the list; a lazy list that has already loaded
     * returns early from loadData.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == 100) {
            loadData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
