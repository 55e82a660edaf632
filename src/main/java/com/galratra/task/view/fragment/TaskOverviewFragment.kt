/*
 * Shows a two-column grid of overview items for the module held in MenuEnum.currentEnum, with add
 * controls that open task or form screens through ARouter. initView lays out the grid, labels and
 * shows or hides the add controls by menu and company type, and seeds the list. It then starts an
 * automatic refresh whose listener calls getData, which asks the presenter for counts; the
 * presenter answers through setData or onError, and both end the refresh animation. Button clicks
 * are dispatched by view id to build one Postcard, which gets project_name and is started with
 * request code 100. A result carrying code 100 repeats the count request, and checkUserPermission
 * hides add controls the user may not use.
 */
package com.galratra.task.view.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galratra.task.R
import com.galratra.task.adapter.TaskOverviewAdapter
import com.galratra.task.contract.TaskOverviewContract
import com.galratra.task.presenter.TaskOverviewPresenter
import com.galratra.task.utils.OverviewItemUtil

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.TaskCountEntity
import qsos.library.base.entity.task.TaskOverviewItem
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.RefreshLayoutUtils

/**
 * Registers the fragment with ARouter under this path in group "task", so it can be looked up by
 * path rather than by class.
 */
@Route(path = "/task/overview_fragment", group = "task")
class TaskOverviewFragment : BaseModuleFragment<TaskOverviewPresenter>(), TaskOverviewContract.View, View.OnClickListener {

    override fun getReload(): Boolean = false

    override fun getLayoutId(): Int? = R.layout.task_frg_overview

    /**
     * Stays null until initView creates it, which is why setData checks it before notifying.
     */
    private var mAdapter: TaskOverviewAdapter? = null
    private var mLayoutManager: GridLayoutManager? = null

    /**
     * The presenter receives this fragment as its view, and its answers come back through setData
     * and onError.
     */
    override fun onCreatePresenter(): TaskOverviewPresenter? {
        return TaskOverviewPresenter(this)
    }

    /**
     * One shared list instance feeds both the span lookup and the adapter. setData clears and
     * refills it in place rather than replacing it, so both keep reading the same items; assigning
     * a new list here would leave the adapter and span lookup on the old one.
     */
    private val overviewList = ArrayList<TaskOverviewItem>()

    override fun initView(view: View) {
        super.initView(view)
        mLayoutManager = GridLayoutManager(context, 2)
        // Items of type 1 take half a row, all others the full row
        mLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The position is looked up in overviewList, which must match the adapter's item
                // count. Otherwise this index can fall outside the list.
                val type = overviewList[position].type
                return if (type != null && type == 1) {
                    1
                } else {
                    2
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.task_rv_overview).layoutManager = mLayoutManager
        val button = requireView().findViewById<Button>(R.id.btn_add_task)
        // Picks the main add button label for the current menu. Any menu not listed falls to the
        // else branch, which hides the button and still returns a label. The company-type block
        // below runs afterwards, so its visibility settings override what is set here.
        button.text = when (MenuEnum.currentEnum) {
            MenuEnum.TASK, MenuEnum.TASK_COMPANY -> "安排任务"
            MenuEnum.CHECK -> "记录检查"
            MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> "安排会议"
            // For the coordinate menu only, the label depends on company type: construction users
            // get one label, all other types another. This matches onClick, where only
            // construction opens a two-choice dialog.
            MenuEnum.COORDINATE -> if (UserEntity.getEntity().companyType == "construction") "发起协调" else "请求协调"
            MenuEnum.CORRECTION -> "发起纠偏"
            MenuEnum.RECTIFICATION -> "发起整改"
            else -> {
                button.visibility = View.INVISIBLE
                "开发中"
            }
        }
        // Visibility per company type. Combinations with an empty branch, and unknown company
        // types, keep whatever the layout file and the label step above set.
        when (UserEntity.getEntity().companyType) {
            "execute" -> {
                when (MenuEnum.currentEnum) {
                    // For "execute" users these menus hide the main button but leave
                    // task_layout_add as the layout file defines it. MEETING_COMPANY hides both
                    // controls.
                    MenuEnum.CHECK, MenuEnum.CORRECTION, MenuEnum.RECTIFICATION, MenuEnum.PUNISH -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.INVISIBLE
                    }
                    MenuEnum.MEETING_COMPANY -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.INVISIBLE
                        requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.INVISIBLE
                    }
                    else -> {
                    }
                }
            }
            "supervision" -> {
                when (MenuEnum.currentEnum) {
                    // For "supervision", CHECK and the task menus force the main button visible
                    // and hide the two-button row. The menus on the next branch show the button
                    // without touching the row. Every other menu hides both, which for example
                    // keeps MEASURE hidden.
                    MenuEnum.CHECK, MenuEnum.TASK, MenuEnum.TASK_COMPANY -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.INVISIBLE
                    }
                    MenuEnum.RECTIFICATION, MenuEnum.MEETING, MenuEnum.COORDINATE, MenuEnum.CORRECTION -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.VISIBLE
                    }
                    else -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.INVISIBLE
                        requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.INVISIBLE
                    }
                }
            }
            "construction" -> {
                when (MenuEnum.currentEnum) {
                    // For "construction", CHECK and the meeting menus swap the single button for
                    // the two-button row and relabel its buttons. onClick's task_btn_1 and
                    // task_btn_2 branches rely on those same menus.
                    MenuEnum.CHECK -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.INVISIBLE
                        requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.task_btn_1).text = "记录检查"
                        requireView().findViewById<Button>(R.id.task_btn_2).text = "安排检查"
                    }
                    MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.INVISIBLE
                        requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.task_btn_1).text = "安排会议"
                        requireView().findViewById<Button>(R.id.task_btn_2).text = "记录会议"
                    }
                    MenuEnum.COORDINATE -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.INVISIBLE
                    }
                    MenuEnum.RECTIFICATION -> {
                        requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.INVISIBLE
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
        // Listeners are attached before the list is seeded. All three buttons share this fragment
        // as their listener.
        setOnClickListener()
        // The initial items come from OverviewItemUtil for the current menu and stay on screen
        // until setData replaces them, including when the first load fails.
        overviewList.addAll(OverviewItemUtil.getOverViewListByTag(MenuEnum.currentEnum))
        mAdapter = TaskOverviewAdapter(overviewList)
        // 10dp is converted once to pixels and captured by the decoration below, so the spacing is
        // not recomputed for each item.
        val dip2px = BaseUtils.dip2px(mContext!!, 10F)
        requireView().findViewById<RecyclerView>(R.id.task_rv_overview).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                // Only the bottom edge gets an offset, so every item, the last one included, gets
                // the same gap beneath it and none beside it.
                outRect!!.set(0, 0, 0, dip2px)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.task_rv_overview).adapter = mAdapter
        // Pull-to-refresh and the autoRefresh call below both end up in getData.
        requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getData()
            }
        })
        // autoRefresh shows the refresh header and fires the listener above, so the first count
        // request is made here without a separate call.
        requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
    }

    override fun getData() {
        // currentEnum must be set before a refresh. The !! throws if it is null.
        mPresenter?.getTaskCount(MenuEnum.currentEnum!!)
    }

    /**
     * Ends the refresh first, then swaps the list contents in place and redraws the whole grid
     * with notifyDataSetChanged.
     */
    override fun setData(items: List<TaskOverviewItem>) {
        onLoadComplete()
        overviewList.clear()
        overviewList.addAll(items)
        if (null != mAdapter) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun setTypeCount(value: TaskCountEntity) {
    }

    /**
     * Only stops the refresh indicator. The list keeps whatever items it already held.
     */
    override fun onError(err: Throwable) {
        onLoadComplete()
    }

    override fun onLoadComplete() {
        // Both the success and error paths end here, so the refresh header is finished whichever
        // way the presenter answers.
        RefreshLayoutUtils.finishLoadOrRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout))
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    fun setOnClickListener() {
        // All three buttons use this fragment as their listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<Button>(R.id.btn_add_task).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.task_btn_1).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.task_btn_2).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Most branches only set this Postcard, and the shared tail at the end of onClick starts
        // it. Branches that navigate themselves leave it null so the tail does nothing.
        var postCard: Postcard? = null
        when (v?.id) {
            R.id.btn_add_task -> {
                when (MenuEnum.currentEnum) {
                    MenuEnum.TASK, MenuEnum.TASK_COMPANY -> postCard = ARouter.getInstance().build("/task/add_task_activity")
                    MenuEnum.CHECK -> {
                        // For CHECK, supervision users open the form with form_type record_check,
                        // while everyone else opens it with no form_type extra.
                        postCard = if (UserEntity.getEntity().companyType == "supervision") {
                            ARouter.getInstance().build("/form/form_activity").withString("form_type", "record_check")
                        } else {
                            ARouter.getInstance().build("/form/form_activity")
                        }
                    }
                    // These menus open the form screen with no form_type extra. Menus with no
                    // branch here, such as MEASURE, leave postCard null, so clicking does nothing.
                    MenuEnum.MEETING, MenuEnum.MEETING_COMPANY, MenuEnum.CORRECTION, MenuEnum.PUNISH, MenuEnum.PAYOUT, MenuEnum.ALTERATION -> postCard = ARouter.getInstance().build("/form/form_activity")
                    MenuEnum.COORDINATE -> {
                        // Construction users choose between two coordination forms in a dialog.
                        // Because show() returns before any choice is made, postCard is still null
                        // when the tail runs, so the chosen form is started from inside the
                        // callback instead.
                        if (UserEntity.getEntity().companyType == "construction") {
                            val list = ArrayList<String>()
                            list.add("记录协调")
                            list.add("安排协调")
                            MaterialDialog.Builder(mContext!!).items(list as Collection<Any?>).itemsCallback(object : MaterialDialog.ListCallback {
                                override fun onSelection(dialog: MaterialDialog, view: View, i: Int, sequence: CharSequence) {
                                    // Index 0 maps to record_coordinate and index 1 to
                                    // arrange_coordinate. Any other index leaves postCard unset,
                                    // and the null check below then skips navigation.
                                    when (i) {
                                        0 -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "record_coordinate")
                                        1 -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "arrange_coordinate")
                                    }
                                    if (postCard != null) {
                                        postCard!!.withString("project_name", ProjectEntity.getEntity().name)
                                                .navigation(mContext as BaseNormalActivity, 100)
                                    }
                                }
                            }).negativeText(R.string.cancel).negativeColor(BaseUtils.getColor(mContext!!, R.color.black)).show()
                        } else {
                            // Non-construction users go straight to the add_coordinate form. This
                            // call navigates itself and leaves postCard null, so the tail does not
                            // start a second screen.
                            ARouter.getInstance().build("/form/form_activity").withString("form_type", "add_coordinate")
                                    .withString("project_name", ProjectEntity.getEntity().name)
                                    .navigation(mContext as BaseNormalActivity, 100)
                        }
                    }
                    MenuEnum.RECTIFICATION -> {
                        // Same dialog pattern as the coordinate branch. The two choices map to
                        // rectification_lj_sg and rectification_lj_jl, and navigation happens
                        // inside the callback.
                        if (UserEntity.getEntity().companyType == "construction") {
                            val list = ArrayList<String>()
                            list.add("立即整改(施工)")
                            list.add("立即整改(监理)")
                            MaterialDialog.Builder(mContext!!).items(list as Collection<Any?>).itemsCallback(object : MaterialDialog.ListCallback {
                                override fun onSelection(dialog: MaterialDialog, view: View, i: Int, sequence: CharSequence) {
                                    when (i) {
                                        0 -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "rectification_lj_sg")
                                        1 -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "rectification_lj_jl")
                                    }
                                    if (postCard != null) {
                                        postCard!!.withString("project_name", ProjectEntity.getEntity().name)
                                                .navigation(mContext as BaseNormalActivity, 100)
                                    }
                                }
                            }).negativeText(R.string.cancel).negativeColor(BaseUtils.getColor(mContext!!, R.color.black)).show()
                        } else {
                            // Here postCard is set rather than navigated, so the shared tail adds
                            // project_name and starts it.
                            postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "rectification_now")
                        }
                    }
                }
            }
            // task_btn_1 is only shown in the two-button row. Construction users get a form type
            // per menu, supervision users get one only for RECTIFICATION, and every other case
            // leaves postCard null, so nothing opens.
            R.id.task_btn_1 -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    when (MenuEnum.currentEnum) {
                        MenuEnum.CHECK -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "record_check")
                        MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "add_meeting")
                        MenuEnum.COORDINATE -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "record_coordinate")
                        MenuEnum.RECTIFICATION -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "rectification_now")
                    }
                } else if (UserEntity.getEntity().companyType == "supervision") {
                    if (MenuEnum.currentEnum == MenuEnum.RECTIFICATION) {
                        postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "rectification_now")
                    }
                }
            }
            // Mirrors task_btn_1 with the second form type for each menu. For example,
            // construction on CHECK opens check_plan, while task_btn_1 opens record_check.
            R.id.task_btn_2 -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    when (MenuEnum.currentEnum) {
                        MenuEnum.CHECK -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "check_plan")
                        MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "record_meeting")
                        MenuEnum.COORDINATE -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "add_coordinate")
                        MenuEnum.RECTIFICATION -> postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "rectification_back")
                    }
                } else if (UserEntity.getEntity().companyType == "supervision") {
                    if (MenuEnum.currentEnum == MenuEnum.RECTIFICATION) {
                        postCard = ARouter.getInstance().build("/form/form_activity").withString("form_type", "rectification_back")
                    }
                }
            }
        }
        // Shared tail: it attaches the current project's name and starts the screen from the
        // hosting activity with request code 100. The cast requires the context to be a
        // BaseNormalActivity.
        if (postCard != null) {
            postCard!!.withString("project_name", ProjectEntity.getEntity().name)
                    .navigation(mContext as BaseNormalActivity, 100)
        }
    }

    override fun checkUserPermission() {
        // Reads the permission list from the application object. The !! throws if appContext is
        // not set.
        val list = BaseApplication.appContext!!.permissionList
        // Each menu is checked against its own add-permission string. A missing permission sets
        // both add controls to GONE. Menus without a branch are never restricted here. Only GONE
        // is ever set, so a control hidden here stays hidden unless other code in this class, such
        // as initView, sets it visible again.
        when (MenuEnum.currentEnum) {
            MenuEnum.TASK -> {
                if (!list.contains("task:list:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.CHECK -> {
                if (!list.contains("scene:list:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {
                if (!list.contains("coordinate:meetingList:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.COORDINATE -> {
                if (!list.contains("coordinate:list:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.CORRECTION -> {
                // The permission string checked for CORRECTION is used exactly as written.
                if (!list.contains("frectification:correctList:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.RECTIFICATION -> {
                if (!list.contains("rectification:rectificationList:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.PUNISH -> {
                if (!list.contains("rectification:publishList:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.MEASURE -> {
                if (!list.contains("metering:list:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.PAYOUT -> {
                if (!list.contains("metering:requestList:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
            MenuEnum.ALTERATION -> {
                if (!list.contains("change:list:add")) {
                    requireView().findViewById<Button>(R.id.btn_add_task).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.task_layout_add).visibility = View.GONE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Counts are reloaded only when both the request code and the result code equal 100, the
        // code every navigation in onClick uses. Other results are only passed on to super.
        if (resultCode == 100 && requestCode == 100) {
            mPresenter?.getTaskCount(MenuEnum.currentEnum!!)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
