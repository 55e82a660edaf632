/*
 * Hosts one list screen whose content, toolbar and click handling are chosen by the process-wide
 * MenuEnum.currentEnum, with the route extras only tuning that mode. initData copies the extras
 * into the fields. initView then builds the toolbar and places either a routed fragment or a
 * TaskListFragment into frame_task_list, keeping it in frg. Later title, add and complete clicks
 * branch on the same mode, and frg is cast or handed activity results. On exit, finishThis can
 * move MenuEnum.currentEnum back to a parent mode, so the mode must be set before launch and may
 * change when the screen closes.
 */
package com.galratra.task.view.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.contract.ListContract
import com.galratra.task.presenter.ListPresenter
import com.galratra.task.view.fragment.SelectProjectFragment
import com.galratra.task.view.fragment.TaskListFragment
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.task_activity_list.*
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.AnimatorUtils
import qsos.module.common.view.utils.MenuEnum

/**
 * Registered under this path in the task group, so callers open it through ARouter with the extras
 * named by the fields below.
 */
@Route(path = "/task/list_activity", group = "task")
class ListActivity : BaseModuleActivity<ListPresenter>(), ListContract.View, View.OnClickListener {

    /**
     * Picks the list filter passed to TaskListFragment and the label shown in the title.
     */
    @JvmField @Autowired(name = "task_type")
    var type = 0
    /**
     * Used only as the prefix of the attendance statistics title.
     */
    @JvmField @Autowired(name = "attendance")
    var attendanceRemark: String? = null

    /**
     * 0 公司
     * 1 申请公司
     */
    @JvmField
    @Autowired(name = "company_type")
    var companyType: Int? = 0
    /**
     * Forwarded to the select project fragment in PROJECT_LIST mode only, like limitMin and
     * limitMax.
     */
    @JvmField
    @Autowired(name = "limit_type")
    var limitType: String? = null
    /**
     * Passed as the task id when the mode is a child task list.
     */
    @JvmField
    @Autowired(name = "itemId")
    var itemId: String? = null
    /**
     * Becomes the title text in PROJECT_LIST mode.
     */
    @JvmField
    @Autowired(name = "key")
    var itemKey: String? = null
    @JvmField
    @Autowired(name = "limit_min")
    var limitMin: Int? = 0
    @JvmField
    @Autowired(name = "limit_max")
    var limitMax: Int? = 0

    /**
     * Fragment placed by initView; onClick casts it to SelectProjectFragment in PROJECT_LIST mode,
     * and onActivityResult forwards results to it.
     */
    private var frg: Fragment? = null
    /**
     * View returned by AnimatorUtils.showAnimator, handed back on the next title tap and dropped
     * in finishThis.
     */
    private var tvProjectName: TextView? = null
    /**
     * Blocks a second title animation until the running one ends or is cancelled.
     */
    private var isAnimatorStart = false
    /**
     * Stays -1 unless onActivityResult stores a code in a task mode; finishThis passes it on only
     * when it equals 100.
     */
    private var resultCode = -1
    override fun getReload() = false

    override fun getLayoutId(): Int? = R.layout.task_activity_list

    override fun onCreatePresenter(): ListPresenter? = ListPresenter(this)

    override fun getData() = Unit

    /**
     * Every read uses extras!!, so launching with no extras at all throws here. getInt yields 0
     * for a missing key, which leaves companyType, limitMin and limitMax non-null for the !! in
     * initView. getString yields null for a missing key.
     */
    override fun initData(savedInstanceState: Bundle?) {
        type = this.intent.extras!!.getInt("task_type", 0)
        attendanceRemark = this.intent.extras!!.getString("attendance")
        companyType = this.intent.extras!!.getInt("company_type", 0)
        limitType = this.intent.extras!!.getString("limit_type")
        itemId = this.intent.extras!!.getString("itemId")
        itemKey = this.intent.extras!!.getString("key")
        limitMin = this.intent.extras!!.getInt("limit_min")
        limitMax = this.intent.extras!!.getInt("limit_max")
    }

    public override fun initView() {
        setToolbarCenterText()
        setOnClickListener()
        supportFragmentManager.beginTransaction().apply {
            // The mode decides the fragment: CHILD_TASK gets a TaskListFragment keyed by itemId,
            // TASK gets one filtered by type, and the listed modes get a routed fragment.
            frg = when (MenuEnum.currentEnum) {
                MenuEnum.PROJECT_LIST -> ARouter.getInstance().build("/task/select_project_fragment")
                        .withString("limit_type", limitType)
                        .withInt("limit_min", limitMin!!)
                        .withInt("limit_max", limitMax!!)
                        .navigation() as Fragment
                MenuEnum.COMPANY_LIST -> ARouter.getInstance().build("/app/company_list_fragment")
                        .withInt("company_type", companyType!!)
                        .navigation() as Fragment
                MenuEnum.ATTENDANCE_STATISTICS -> ARouter.getInstance()
                        .build("/work/attendance_statistics_fragment")
                        .navigation() as Fragment
                MenuEnum.SYS_MSG,
                MenuEnum.BREAK_NEWS,
                MenuEnum.CONTRACT_MSG,
                MenuEnum.SYS_MSG_COMPANY,
                MenuEnum.BREAK_NEWS_COMPANY,
                MenuEnum.CONTRACT_MSG_COMPANY -> ARouter.getInstance()
                        .build("/work/message_list_fragment")
                        .navigation() as Fragment
                MenuEnum.CHILD_TASK,
                MenuEnum.CHILD_TASK_COMPANY ->
                    TaskListFragment().setMenuEnum_2(MenuEnum.currentEnum).setTaskId(itemId)
                else ->
                    TaskListFragment().setMenuEnum_2(MenuEnum.currentEnum).setType(type)
            }
            // replace drops any fragment already in the container, so exactly one list fragment is
            // shown under the tag "task_list".
            replace(R.id.frame_task_list, frg, "task_list")
            commit()
        }
    }

    /**
     * Runs the toolbar setup again so the title is present when the base class shows its offline
     * state.
     */
    override fun onNetworkUnavailable() {
        setToolbarCenterText()
        super.onNetworkUnavailable()
    }

    /**
     * Sets up the toolbar and assigns the value of the when below to tv_title.text, showing
     * task_tv_complete or task_img_add in some modes. Task modes map type 0 to 4 to labels and the
     * other work modes map 0 to 3. Any other value falls to the mode's default name, so CHECK with
     * type 4 shows its list name and not a label. The same number can mean different filters: TASK
     * type 2 and CHECK type 2 get different labels.
     */
    private fun setToolbarCenterText() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finishThis() }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // The action bar title is blanked so only the centered tv_title text shows.
        supportActionBar!!.title = ""
        tv_title.text = when (MenuEnum.currentEnum) {
            // Both branches give the same labels; the company variant only differs in clearing the
            // title's compound drawables.
            MenuEnum.TASK,
            MenuEnum.TASK_COMPANY -> if (MenuEnum.currentEnum == MenuEnum.TASK_COMPANY) {
                tv_title.setCompoundDrawables(null, null, null, null)
                when (type) {
                    0 -> "待处理"
                    1 -> "全部"
                    2 -> "我负责的"
                    3 -> "我参与的"
                    4 -> "我发起的"
                    else -> "任务列表"
                }
            } else when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我负责的"
                3 -> "我参与的"
                4 -> "我发起的"
                else -> "任务列表"
            }
            MenuEnum.CHECK -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "检查列表"
            }
            MenuEnum.MEETING,
            MenuEnum.MEETING_COMPANY -> if (MenuEnum.currentEnum == MenuEnum.MEETING_COMPANY) {
                tv_title.setCompoundDrawables(null, null, null, null)
                when (type) {
                    0 -> "待处理"
                    1 -> "全部"
                    2 -> "我参与的"
                    3 -> "我发起的"
                    else -> "会议列表"
                }
            } else when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "会议列表"
            }
            MenuEnum.COORDINATE -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "协调列表"
            }
            MenuEnum.CORRECTION -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "纠偏列表"
            }
            MenuEnum.RECTIFICATION -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "整改列表"
            }
            MenuEnum.PUNISH -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "处罚列表"
            }
            MenuEnum.PAYOUT -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "请款列表"
            }
            MenuEnum.ALTERATION -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "变更列表"
            }
            MenuEnum.MEASURE -> when (type) {
                0 -> "待处理"
                1 -> "全部"
                2 -> "我参与的"
                3 -> "我发起的"
                else -> "计量列表"
            }
            MenuEnum.CHILD_TASK,
            MenuEnum.CHILD_TASK_COMPANY -> if (MenuEnum.currentEnum == MenuEnum.CHILD_TASK_COMPANY) {
                tv_title.setCompoundDrawables(null, null, null, null)
                "子任务"
            } else "子任务"
            // Turns task_tv_complete into the save action handled in onClick; the title is
            // itemKey, which is null when the extra was missing.
            MenuEnum.PROJECT_LIST -> {
                tv_title.setCompoundDrawables(null, null, null, null)
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                task_tv_complete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                task_tv_complete.visibility = View.VISIBLE
                task_tv_complete.setTextColor(Color.parseColor("#3DA0EE"))
                task_tv_complete.text = "保存"
                itemKey
            }
            MenuEnum.COMPANY_LIST -> {
                tv_title.setCompoundDrawables(null, null, null, null)
                // Any companyType other than 1, null included, gives the confirm action; 1 hides
                // it and shows the add icon that leads to applying for a company.
                if (companyType == null || companyType!! != 1) {
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                    task_tv_complete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    task_tv_complete.visibility = View.VISIBLE
                    task_tv_complete.setTextColor(Color.parseColor("#3DA0EE"))
                    task_tv_complete.text = "确定"
                } else {
                    task_img_add.visibility = View.VISIBLE
                    task_tv_complete.visibility = View.GONE
                }
                "选择企业"
            }
            MenuEnum.ATTENDANCE_STATISTICS -> {
                tv_title.setCompoundDrawables(null, null, null, null)
                "${attendanceRemark}统计"
            }
            MenuEnum.BREAK_NEWS,
            MenuEnum.BREAK_NEWS_COMPANY -> {
                tv_title.setCompoundDrawables(null, null, null, null)
                "收发函件"
            }
            MenuEnum.SYS_MSG,
            MenuEnum.SYS_MSG_COMPANY -> {
                tv_title.setCompoundDrawables(null, null, null, null)
                "系统消息"
            }
            MenuEnum.CONTRACT_MSG,
            MenuEnum.CONTRACT_MSG_COMPANY -> {
                tv_title.setCompoundDrawables(null, null, null, null)
                // The add icon here opens add_message_activity through onClick.
                task_img_add.visibility = View.VISIBLE
                "联系消息"
            }
            else -> ""
        }
    }

    /**
     * All three views share the one onClick below, which tells them apart by id.
     */
    private fun setOnClickListener() {
        task_img_add.setOnClickListener(this)
        task_tv_complete.setOnClickListener(this)
        tv_title.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only these modes animate on a title tap; the company variants and any other mode
            // ignore it.
            R.id.tv_title -> when (MenuEnum.currentEnum) {
                MenuEnum.TASK,
                MenuEnum.CHILD_TASK,
                MenuEnum.CHECK,
                MenuEnum.MEETING,
                MenuEnum.COORDINATE,
                MenuEnum.CORRECTION,
                MenuEnum.RECTIFICATION,
                MenuEnum.PUNISH,
                MenuEnum.MEASURE,
                MenuEnum.PAYOUT,
                MenuEnum.ALTERATION -> {
                    if (isAnimatorStart) return
                    isAnimatorStart = true
                    // Shows the current project's name anchored to the toolbar; the listener
                    // clears the guard on end or cancel so the title can be tapped again.
                    tvProjectName = AnimatorUtils.showAnimator(tvProjectName,
                            ProjectEntity.entity.name, mContext!!, R.id.toolbar,
                            object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(p0: Animator?) {
                                }

                                override fun onAnimationEnd(p0: Animator?) {
                                    isAnimatorStart = false
                                }

                                override fun onAnimationCancel(p0: Animator?) {
                                    isAnimatorStart = false
                                }

                                override fun onAnimationStart(p0: Animator?) {
                                }
                            })
                }
            }
            R.id.task_img_add -> {
                // In COMPANY_LIST the icon acts only when companyType is 1; in every other mode it
                // opens the message editor with request code 100, whose result arrives in
                // onActivityResult.
                if (MenuEnum.currentEnum == MenuEnum.COMPANY_LIST) {
                    if (companyType != null && companyType!! == 1)
                        ARouter.getInstance().build("/app/apply_company_activity").navigation()
                } else ARouter.getInstance().build("/task/add_message_activity")
                        .navigation(this@ListActivity, 100)
            }
            R.id.task_tv_complete -> {
                when (MenuEnum.currentEnum) {
                    MenuEnum.COMPANY_LIST -> {
                        // Only companyType 0 confirms; with no company chosen, a toast is shown
                        // and the screen stays open.
                        if (companyType != null && companyType!! == 0) {
                            when (CompanyEntity.entity) {
                                null -> {
                                    showToast("请选择公司")
                                    return
                                }
                                else -> Unit
                            }
                            // Result code 100 tells the caller that a company was selected.
                            setResult(100)
                            finishThis()
                        }
                    }
                    MenuEnum.PROJECT_LIST -> {
                        (frg as SelectProjectFragment).setSelectItem()
                        finishThis()
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Leaving a child task list returns the mode to its parent list only when TaskEntity.taskStack
     * holds one entry. With two entries, CHILD_TASK stays set for the child screen below. Leaving
     * attendance statistics always restores ATTENDANCE.
     */
    override fun finishThis() {
        if (MenuEnum.currentEnum == MenuEnum.CHILD_TASK ||
                MenuEnum.currentEnum == MenuEnum.CHILD_TASK_COMPANY ||
                MenuEnum.currentEnum == MenuEnum.COMPANY_LIST) {
            // Passes on a 100 from a child screen so the caller can refresh.
            if (resultCode == 100) setResult(resultCode)
            if (TaskEntity.taskStack.size == 1)
                when (MenuEnum.currentEnum) {
                    MenuEnum.CHILD_TASK ->
                        MenuEnum.currentEnum = MenuEnum.TASK
                    MenuEnum.CHILD_TASK_COMPANY ->
                        MenuEnum.currentEnum = MenuEnum.TASK_COMPANY
                    else -> Unit
                }
        } else if (MenuEnum.currentEnum == MenuEnum.ATTENDANCE_STATISTICS)
            MenuEnum.currentEnum = MenuEnum.ATTENDANCE
        tvProjectName = null
        super.finishThis()
    }

    /**
     * Task modes hand the result to the task list and keep its code for finishThis; message modes
     * hand it to their fragment; other modes reach only super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (MenuEnum.currentEnum) {
            MenuEnum.TASK,
            MenuEnum.CHILD_TASK,
            MenuEnum.TASK_COMPANY,
            MenuEnum.CHILD_TASK_COMPANY -> {
                // The type check already excludes null, so the extra null test never changes the
                // outcome.
                if (frg is TaskListFragment && frg != null)
                    frg?.onActivityResult(requestCode, resultCode, data)
                this.resultCode = resultCode
            }
            MenuEnum.SYS_MSG,
            MenuEnum.BREAK_NEWS,
            MenuEnum.CONTRACT_MSG,
            MenuEnum.SYS_MSG_COMPANY,
            MenuEnum.BREAK_NEWS_COMPANY,
            MenuEnum.CONTRACT_MSG_COMPANY -> {
                frg?.onActivityResult(requestCode, resultCode, data)
            }
            else -> Unit
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
