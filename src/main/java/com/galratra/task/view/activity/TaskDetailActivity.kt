/*
 * Shows the detail screen for one task-like record, choosing a detail fragment by the current menu
 * type and filling it with data the presenter loads. initData reads the ids from the launch
 * extras, and initView resolves menuEnum, titles the toolbar, puts the fragment in task_frame and
 * calls getData, which picks a presenter call by menu type and by which ids are present. Presenter
 * callbacks reveal task_frame, hide rl_base_module, forward data to the fragment and end the
 * refresh; setDetail also requests process dynamics by record id. A withdraw dialog posts a
 * withdrawal, and finishThis pops the shared task stack and clears the menu tag.
 */
package com.galratra.task.view.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.task.R
import com.galratra.task.contract.TaskDetailContract
import com.galratra.task.presenter.TaskDetailPresenter
import com.galratra.task.view.fragment.detail.TaskDetailFragment

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.TopDialog
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.AnimatorUtils
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.RefreshLayoutUtils

/**
 * 任务详情
 */
@Route(group = "task", path = "/task/task_detail_activity")
class TaskDetailActivity : BaseModuleActivity<TaskDetailPresenter>(), TaskDetailContract.View, View.OnClickListener {

    /**
     * Read from the "task_id" extra. Used to fetch the record in getData and sent as taskId in the
     * withdraw request.
     */
    @JvmField
    @Autowired(name = "task_id")
    var taskId: String? = null
    /**
     * Fallback id for task kinds when taskId is empty, and the association id for the grouped
     * process lookup.
     */
    @JvmField
    @Autowired(name = "associationId")
    var associationId: String? = null
    /**
     * Passed only to the child-task fragment; when empty, the toolbar centre image is removed and
     * no centre click is wired.
     */
    @JvmField
    @Autowired(name = "project_id")
    var projectId: String? = null
    /**
     * Used only when taskId is empty: getData then loads by associationId and this group.
     */
    @JvmField
    @Autowired(name = "group")
    var group: String? = null

    /**
     * Resolved once in initView, it selects the fragment, the getData branch, the entity cast in
     * setDetail and whether finishThis pops the task stack; when null, getData only ends the
     * refresh.
     */
    private var menuEnum: MenuEnum? = null
    /**
     * setDetail and setProcessDynamic cast this to TaskDetailContract.View and setTaskDetail casts
     * it to TaskDetailFragment, so the fragment behind each route must support the cast its menu
     * type reaches.
     */
    private var frg: Fragment? = null

    /**
     * Bound when the withdraw dialog is first built; its text is sent as the withdraw remark.
     */
    private var etRemark: EditText? = null

    private var tvProjectName: TextView? = null//项目名称——动画
    /**
     * Set before an animation starts and cleared on end or cancel, so repeated centre taps cannot
     * stack animations.
     */
    private var isAnimatorStart: Boolean = false//动画是否进行中
    /**
     * Built on the first withdraw tap and reused afterwards; set back to null after a successful
     * withdrawal.
     */
    private var topDialog: TopDialog? = null

    /**
     * Visible until data arrives, then swapped out for task_frame.
     */
    private var rl_base_module: RelativeLayout? = null

    override fun getLayoutId(): Int? = R.layout.task_activity_detail

    override fun onCreatePresenter(): TaskDetailPresenter? = TaskDetailPresenter(this)

    /**
     * Values from the extras overwrite whatever was injected into the fields; with no extras at
     * all the screen shows a message and closes.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val extras = intent.extras
        when {
            extras != null -> {
                taskId = extras.getString("task_id")
                associationId = extras.getString("associationId")
                projectId = extras.getString("project_id")
                group = extras.getString("group")
            }
            else -> {
                showToast("\u6ca1\u6709\u6570\u636e\uff0c\u7cfb\u7edf\u9519\u8bef\uff01")
                finishThis()
            }
        }
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun initView() {
        // A null or -1 tag means no specific menu was set, so the current enum is used instead.
        val currentMenuTag = MenuEnum.getCurrentMenuTag()

        menuEnum = if (currentMenuTag == null || currentMenuTag == -1) {
            MenuEnum.getCurrentEnum()
        } else {
            MenuEnum.getEnumByTag(currentMenuTag)
        }

        rl_base_module = findViewById(R.id.rl_base_module)

        // Begun before the fragment is chosen and committed only after the frame's visibility is
        // set.
        val transaction = supportFragmentManager.beginTransaction()
        // Each branch sets the toolbar title and builds the fragment by its route path; only the
        // task and child-task routes receive ids as arguments, the others get their data later
        // through setDetail, and unknown menus get a plain TaskDetailFragment.
        val fragment =
            when (menuEnum) {
                MenuEnum.TASK, MenuEnum.TASK_COMPANY -> {//任务
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("任务详情")
                    ARouter.getInstance()
                        .build("/task/task_detail_fragment")
                        .withString("task_id", taskId)
                        .navigation() as Fragment
                }
                MenuEnum.CHECK -> {//检查
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("检查详情")
                    ARouter.getInstance()
                        .build("/task/check_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {//会议
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("会议详情")
                    ARouter.getInstance()
                        .build("/task/meeting_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.COORDINATE -> {//协调
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("协调详情")
                    ARouter.getInstance()
                        .build("/task/coordinate_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.CORRECTION -> {//纠偏
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("纠偏详情")
                    ARouter.getInstance()
                        .build("/task/correction_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.RECTIFICATION -> {//整改
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("整改详情")
                    ARouter.getInstance()
                        .build("/task/rectification_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.PUNISH//处罚
                -> {
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("处罚详情")
                    ARouter.getInstance()
                        .build("/task/penalize_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.PAYOUT -> {//请款
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("请款详情")
                    ARouter.getInstance()
                        .build("/task/payout_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.ALTERATION -> {//变更
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("变更详情")
                    ARouter.getInstance()
                        .build("/task/alteration_detail_fragment")
                        .navigation() as Fragment
                }
                MenuEnum.MEASURE -> {//计量
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("计量详情")
                    ARouter.getInstance()
                        .build("/task/measure_detail_fragment")
                        .navigation() as Fragment
                }
                // Same route as plain tasks, but with project_id also passed.
                MenuEnum.CHILD_TASK, MenuEnum.CHILD_TASK_COMPANY -> {//子任务
                    findViewById<CommonToolbar>(R.id.task_toolbar).setCenterText("子任务详情")
                    ARouter.getInstance()
                        .build("/task/task_detail_fragment")
                        .withString("task_id", taskId)
                        .withString("project_id", projectId)
                        .navigation() as Fragment
                }
                else -> TaskDetailFragment() //其他功能
            }
        this.frg = fragment

        // The frame stays hidden until a presenter callback delivers data.
        findViewById<FrameLayout>(R.id.task_frame).visibility = View.GONE
        rl_base_module?.visibility = View.VISIBLE

        transaction.replace(R.id.task_frame, fragment, "detail_frg")
        transaction.commit()

        setOnClickListener()

        // Pull-to-refresh reruns the same lookup as the first load.
        findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout)?.setOnRefreshListener { getData() }

        getData()
    }

    /**
     * Example: for TASK with taskId "" and associationId "A1", getTaskDetail("A1") is called. For
     * other kinds taskId takes priority: "T1" gives getDetail("T1", null, menuEnum); an empty
     * taskId with group "G" gives getProcessDetail(associationId, "G", menuEnum); with neither, a
     * toast is shown and the refresh ends.
     */
    override fun getData() {
        when (menuEnum) {
            null -> onLoadComplete()
            MenuEnum.TASK, MenuEnum.TASK_COMPANY, MenuEnum.CHILD_TASK,
            MenuEnum.CHILD_TASK_COMPANY ->
                mPresenter?.getTaskDetail(if (taskId.isNullOrEmpty()) associationId else taskId)//任务 - 子任务
            else ->
                when {
                    !taskId.isNullOrEmpty() -> {
                        mPresenter?.getDetail(taskId, null, menuEnum)
                    }//按ID获取详情
                    !group.isNullOrEmpty() -> {
                        mPresenter?.getProcessDetail(associationId, group, menuEnum)
                    }//按关联ID和分组获取详情
                    else -> {
                        showToast(R.string.task_invalid_id)
                        onLoadComplete()
                    }
                }
        }
    }

    /**
     * Forwards the entity to the fragment, then casts it to the concrete type for the current
     * menu, stores its project name for the toolbar animation and requests process dynamics by its
     * id. For these kinds the refresh ends when setProcessDynamic, setNoData or onError arrives.
     */
    override fun setDetail(entity: BaseEntity) {
        findViewById<FrameLayout>(R.id.task_frame).visibility = View.VISIBLE
        rl_base_module?.visibility = View.GONE

        (frg as TaskDetailContract.View).setDetail(entity)

        // Stays empty unless a listed menu type supplies the record id.
        var id: String? = ""
        when (menuEnum) {
            MenuEnum.CHECK -> {//检查
                (entity as CheckEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {//会议
                (entity as MeetingEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.COORDINATE -> {//协调
                (entity as CoordinateEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.CORRECTION -> {//纠偏
                (entity as CorrectionEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.RECTIFICATION -> {//整改
                (entity as RectificationEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.PUNISH -> {//处罚
                (entity as PenalizeEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.MEASURE -> {//计量
                (entity as MeasureEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.PAYOUT -> {//请款
                (entity as PayoutEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            MenuEnum.ALTERATION -> {//变更
                (entity as AlterationEntity).let {
                    ProjectEntity.setTaskProjectName(it.projectName)
                    id = it.id
                }
            }
            else -> {
                // Task kinds and unknown menus have no process dynamics to load here.
                return
            }
        }
        // No dynamics are requested when the record has no id.
        if (id.isNullOrEmpty()) return
        mPresenter?.getProcessDynamic(id)
    }

    override fun setNoData() {
        onLoadComplete()
    }

    override fun onError(error: Throwable) {
        onLoadComplete()
    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {
    }

    /**
     * The list goes to the fragment, and only then is the refresh finished.
     */
    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        (frg as TaskDetailContract.View).setProcessDynamic(dynamicList)
        onLoadComplete()
    }

    /**
     * Decides the withdraw button, shows the frame, stores the project name for the centre
     * animation and passes the task to the fragment. Example: taskTypeType 0, status 2, created by
     * the current user shows "withdraw"; the same task with status 4 hides it.
     */
    override fun setTaskDetail(entity: TaskEntity) {
        entity.let {
            val status = it.status
            findViewById<CommonToolbar>(R.id.task_toolbar).apply {
                when {
                    //类型为0、状态不为1、4、6且由本人创建的任务，显示撤回按钮
                    it.taskTypeType == 0 &&
                        status != 1 &&
                        status != 4 &&
                        status != 6 &&
                        it.createUserId == UserEntity.getEntity().id -> {
                        // The button opens the withdraw dialog rather than acting directly.
                        setRightVisibility(View.VISIBLE)
                        setRightText(getString(R.string.task_withdraw))
                        setRightTextColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                        setRightTextSize(16)
                        setRightOnClickListener { showWithdrawLayout() }
                    }
                    else ->
                        setRightVisibility(View.INVISIBLE) //INVISIBLE保持占位
                }
            }
            findViewById<FrameLayout>(R.id.task_frame).visibility = View.VISIBLE
            rl_base_module?.visibility = View.GONE

            //保存项目名
            ProjectEntity.setTaskProjectName(it.projectName)
            (frg as TaskDetailFragment).setTaskDetail(it)
            // Ends the pull-to-refresh or load state started by getData.
            onLoadComplete()
        }
    }

    override fun onLoadComplete() {
        // Shared by every path that finishes loading, whether with data, no data or an error.
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.task_smart_refresh_layout))
    }

    private fun setOnClickListener() {
        // Routed through finishThis so the task stack and menu tag are cleaned up on back.
        findViewById<CommonToolbar>(R.id.task_toolbar).setNavigationOnClickListener {
            finishThis()
        }

        when {
            projectId.isNullOrEmpty() -> findViewById<CommonToolbar>(R.id.task_toolbar).setCenterImg(null)
            else -> findViewById<CommonToolbar>(R.id.task_toolbar).setOnCenterClickListener { view -> onClick(view) }
        }
    }

    /**
     * Handles the dialog's two buttons and the toolbar centre; any id other than the two buttons
     * counts as a centre tap.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.task_tv_make_sure//提交
            -> {//撤回
                val paramsMap = HashMap<String, Any?>()
                paramsMap["companyId"] = UserEntity.getEntity().companyId
                // The project id comes from the shared ProjectEntity, not from the projectId
                // field.
                paramsMap["projectId"] = ProjectEntity.getEntity().id
                paramsMap["taskId"] = taskId
                paramsMap["remark"] = etRemark?.text.toString()
                mPresenter?.taskWithdraw(paramsMap)
            }
            R.id.task_tv_cancel//取消
            -> topDialog?.dismiss()
            else -> {
                // Ignore taps while an animation is running.
                if (isAnimatorStart) return
                isAnimatorStart = true
                // The returned view is kept so the next tap animates the same view.
                tvProjectName = AnimatorUtils.showAnimator(
                    tvProjectName,
                    ProjectEntity.getTaskProjectName(),
                    mContext!!,
                    R.id.task_toolbar,
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            isAnimatorStart = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            isAnimatorStart = false
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    })
            }
        }
    }

    /**
     * 撤回
     */
    private fun showWithdrawLayout() {
        // Reuse the existing dialog instead of inflating it again.
        if (topDialog != null) {
            topDialog?.show()
            return
        }

        // The first callback binds the remark field and routes both buttons to this activity's
        // onClick.
        topDialog = TopDialog.showTopDialog(mContext!!,
            R.layout.task_view_withdraw,
            null,
            {
                it as TopDialog

                etRemark = it.findViewById(R.id.task_et_withdraw_remark)

                it.findViewById<TextView>(R.id.task_tv_make_sure).setOnClickListener(this@TaskDetailActivity)
                it.findViewById<TextView>(R.id.task_tv_cancel).setOnClickListener(this@TaskDetailActivity)
            },
            {
                it as TopDialog
            })
    }

    /**
     * Called after the presenter's withdraw request succeeds.
     */
    override fun taskWithdrawSucceed(result: Any?) {
        topDialog?.dismiss()
        topDialog = null

        showToast(R.string.task_withdraw_succeed)

        // Returns result code 100 to the caller before closing.
        setResult(100)
        finishThis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When a screen started with request code 100 returns 100, an automatic refresh reruns
        // getData.
        if (requestCode == 100 && resultCode == 100) {
            findViewById<SmartRefreshLayout>(R.id.task_smart_refresh_layout).autoRefresh()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun finishThis() {
        when (menuEnum) {
            MenuEnum.TASK, MenuEnum.CHILD_TASK, MenuEnum.TASK_COMPANY, MenuEnum.CHILD_TASK_COMPANY -> {
                // Only task kinds pop the shared stack, and an empty stack is left alone.
                if (!TaskEntity.taskStack.isEmpty()) TaskEntity.taskStack.pop()
            }
            else -> {
            }
        }

        // Clearing the tag makes the next detail screen fall back to MenuEnum.getCurrentEnum().
        MenuEnum.setCurrentMenuTag(null)

        super.finishThis()
    }

}
