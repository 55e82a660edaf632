/*
 * Shows one task's details and routes the user to follow-up screens. The task id, and a project
 * id, come from the fragment arguments. getData asks the presenter for the detail, and the
 * presenter calls back setTaskDetail and setTaskDynamic, which fill the views and the
 * dynamic-message list. setTaskDetail pushes the task onto the shared TaskEntity.taskStack before
 * attaching click listeners, and onClick later reads the task back from that stack instead of from
 * a field. Clicks open other routes through ARouter, often first filling the shared
 * Value.getSelectValueList() or changing MenuEnum.currentEnum for the opened screen.
 */
package com.galratra.task.view.fragment.detail

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.adapter.TaskDynamicAdapter
import com.galratra.task.contract.TaskDetailContract
import com.galratra.task.presenter.TaskDetailPresenter

import kotlin.jvm.JvmField

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.StringUtils
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.view.CircleImageView
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum

/**
 * 任务/汇总 - 任务详情页面
 */

@Route(path = "/task/task_detail_fragment", group = "task")
class TaskDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View, View.OnClickListener {
    /**
     * Filled by ARouter injection under the key task_id, and overwritten in initData from the same
     * argument key.
     */
    @Autowired(name = "task_id")
    @JvmField
    var taskId: String? = null
    /**
     * Read from the project_id argument but not used by any code in this fragment.
     */
    @Autowired(name = "project_id")
    @JvmField
    var projectId: String? = null
    /**
     * Looked up in the host activity rather than in this fragment's layout, so it stays null if
     * the activity has no such view; every use goes through ?.
     */
    private var btn_handle_task: Button? = null //处理 按钮
    /**
     * Copied from the loaded task; onClick reads taskTypeType from the stacked entity instead of
     * this field.
     */
    private var taskTypeType: Int? = null //任务类型

    private var mDynamicAdapter: TaskDynamicAdapter? = null //动态信息 列表
    /**
     * The one list instance the adapter holds; setTaskDynamic replaces its contents rather than
     * the list itself.
     */
    private val mDynamicList = ArrayList<TaskDynamicEntity>()

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_detail
    }

    override fun onCreatePresenter(): TaskDetailPresenter? {
        return TaskDetailPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When there are no arguments, taskId keeps any value ARouter injected.
        if (arguments != null) {
            taskId = arguments!!.getString("task_id")
            projectId = arguments!!.getString("project_id")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // mContext must be the hosting AppCompatActivity, because the button lives in that
        // activity's layout.
        mContext.let {
            btn_handle_task = (mContext as AppCompatActivity).findViewById(R.id.btn_handle_task)
        }
        //动态信息RecyclerView
        mDynamicAdapter = TaskDynamicAdapter(mDynamicList)
        // Item clicks are accepted but do nothing.
        mDynamicAdapter?.setOnItemClickListener { _, _ -> }
        // A vertical linear layout; the adapter is bound once here and refreshed in place by
        // setTaskDynamic.
        this.view!!.findViewById<RecyclerView>(R.id.task_rv_dynamic).layoutManager = LinearLayoutManager(mContext!!)
        this.view!!.findViewById<RecyclerView>(R.id.task_rv_dynamic).adapter = mDynamicAdapter
    }

    override fun getData() {
        // A null or empty id makes no request and takes the same path as an empty result.
        if (taskId.isNullOrEmpty()) {
            setNoData()
        } else {
            // The presenter answers through setTaskDetail, setNoData or onError.
            mPresenter?.getTaskDetail(taskId!!)
        }
    }

    /**
     * 任务详情
     */
    override fun setTaskDetail(entity: TaskEntity) {
        // Every click handler below reads the task back from this shared stack, so it is pushed
        // before the listeners are attached on the next line. The detail arrives both through the
        // host activity and through this fragment's own request (and again on refresh), so an
        // entry for the same task is replaced: the activity pops once when it closes.
        if (TaskEntity.taskStack.isNotEmpty() && TaskEntity.taskStack.peek().id == entity.id) TaskEntity.taskStack.pop()
        TaskEntity.taskStack.push(entity)
        // Listeners call this::onClick, which peeks the task just pushed above.
        setOnClickListener()
        // Throws if the server sent no task type, before any view is filled.
        taskTypeType = entity.taskTypeType!!

        if (entity.status == 1) {//隐藏 剩余时限
            view!!.findViewById<TextView>(R.id.task_tv_remain_time).visibility = View.GONE
        }

        // Fills the create-info format string with the creator's name and the creation time.
        view!!.findViewById<TextView>(R.id.task_tv_desc).text = getString(R.string.task_detail_create_info, entity.createUserName, entity.gmtCreate)
        view!!.findViewById<TextView>(R.id.task_tv_title).text = entity.taskName
        view!!.findViewById<TextView>(R.id.task_tv_status).text = ""
        // INVISIBLE rather than GONE, so the row keeps its space when there are no files.
        view!!.findViewById<TextView>(R.id.task_tv_attachment).visibility = if (entity.fileList != null && entity.fileList!!.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        //任务状态【0 未开始 1 已完成 2 退回 3 处理中（进行中） 4 草稿 5 未通过(timeout) 6 撤销】
        view!!.findViewById<TextView>(R.id.task_tv_status).apply {
            //任务状态颜色
            val pair = when (entity.status) {
                // Each status maps to a colour and a label; for example status 5 gives the un-pass
                // colour with the time-out text, and any code not listed gets the draft colour
                // with unknown.
                3 -> Pair(R.color.task_processing, R.string.task_processing) //处理中
                1 -> Pair(R.color.task_complete, R.string.task_complete) //已完成
                5 -> Pair(R.color.task_un_pass, R.string.task_time_out) //已超时(未通过)
                4 -> Pair(R.color.task_draft, R.string.task_draft) //返回草稿
                2 -> Pair(R.color.task_draft, R.string.task_return) //被退回
                6 -> Pair(R.color.task_draft, R.string.task_canceled) //已撤销
                0 -> Pair(R.color.task_draft, R.string.task_un_start) //待开始
                else -> Pair(R.color.task_draft, R.string.unknown)
            }
            setTextColor(BaseUtils.getColor(mContext!!, pair.first))
            text = mContext!!.getString(pair.second)
        }
        // Sets the action button's label and whether it is enabled, from the status and the
        // current user.
        setBtnStatus(entity)
        view!!.findViewById<TextView>(R.id.task_tv_responsible_user).text = entity.responsibleUserName //负责人姓名
        view!!.findViewById<TextView>(R.id.task_tv_type).text = entity.taskTypeName //任务类型
        view!!.findViewById<TextView>(R.id.task_tv_content).text = entity.taskContent //任务说明
        // Lifts any line limit on the description so the full text shows.
        view!!.findViewById<TextView>(R.id.task_tv_content).maxLines = Integer.MAX_VALUE
        // A completed task (status 1) shows its completion time in the deadline field; every other
        // status shows the deadline.
        view!!.findViewById<TextView>(R.id.task_tv_deadline_time).text = if (entity.status == 1) entity.completeTime else entity.deadTime
        // Completed (1) and cancelled (6) tasks hide the remaining time; all others show it again,
        // which undoes a GONE set on an earlier load of a different task.
        if (entity.status == 1 || entity.status == 6) { //已完成 隐藏 剩余时限
            view!!.findViewById<TextView>(R.id.task_tv_remain_time).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.task_tv_remain_time).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.task_tv_remain_time).text =
                    getString(R.string.task_remain_time, if (entity.remainTime.isNullOrEmpty()) {
                        getString(R.string.task_time_out)
                    } else {
                        entity.remainTime
                    })
        }
        //紧急程度
        view!!.findViewById<TextView>(R.id.task_tv_emergency).text = when (entity.emergencyLevel) {
            // Level 2 is emergent and 3 is highly emergent; 0, 1 and any other value all show as
            // common.
            2 -> R.string.task_emergent
            3 -> R.string.task_emergent_highly
            1 -> R.string.task_commonly
            0 -> R.string.task_commonly
            else -> R.string.task_commonly
        }.let {
            getString(it)
        }
        // Shows the number of sub-tasks through the total-item format.
        view!!.findViewById<TextView>(R.id.task_tv_child).text = getString(R.string.common_total_item, entity.sonTasks?.size) //子任务份数

        view!!.findViewById<TextView>(R.id.task_tv_owner).text = entity.responsibleUserName ?: "" //任务负责人
        // Counts participants other than the responsible user. For example, four users including
        // the responsible one shows 3. A null userList shows 0.
        view!!.findViewById<TextView>(R.id.task_tv_people_count).text = getString(R.string.common_total_man, entity.userList?.run {
            val temp = ArrayList<UserEntity>()
            forEach {
                if (it.id == entity.responsibleUserId) {
                    temp.add(it)
                }
            }
            // Loads the first user whose id matches responsibleUserId as the responsible head
            // image, with a default head as placeholder.
            if (temp.isNotEmpty()) {
                ImageLoaderUtils.display(mContext!!, view!!.findViewById<CircleImageView>(R.id.task_img_responsible_head), temp[0].avatar, R.drawable.common_default_head)
            }
            val temp2 = ArrayList<UserEntity>()
            forEach {
                if (it.id != entity.responsibleUserId) {
                    temp2.add(it)
                }
            }
            temp2.size
        } ?: 0)

        //处理结果不为空 且 已完成，则显示
        if (entity.resultLog != null && entity.status == 1) {
            // Shown only when there is a result log and the task is complete; otherwise the result
            // block is GONE.
            view!!.findViewById<LinearLayout>(R.id.task_layout_result).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.task_handle_result).text = when (entity.taskTypeType) {
                // For task types 5, 13 and 14, the content is wrapped in # and coloured blue, then
                // followed by the remark. For example, content A and remark B gives #A# in blue,
                // two spaces, then B.
                5, 13, 14 -> { //内容高亮后拼接备注
                    view!!.findViewById<TextView>(R.id.task_handle_result).setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light1))
                    StringUtils.fromHtml("<font color=\"#3DA0EE\">#" + entity.resultLog?.content + "#</font>  " + entity.resultLog?.remark)
                }
                else -> { //仅显示备注
                    // Other task types show only the remark, with the view's existing text colour.
                    entity.resultLog?.remark
                }
            }
            // Counts the result log's files through the total-item format.
            view!!.findViewById<TextView>(R.id.task_tv_files).text = getString(R.string.common_total_item, entity.resultLog?.fileEntityForms?.size)
        } else {
            view!!.findViewById<LinearLayout>(R.id.task_layout_result).visibility = View.GONE
        }

        // Dynamics embedded in the detail are shown at once; setTaskDynamic may also be called
        // separately by the presenter.
        if (entity.dynamicList != null) {
            setTaskDynamic(entity.dynamicList!!)
        }

        onLoadComplete()
    }

    /**
     * 任务动态消息
     */
    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {
        // A non-empty list replaces the old items and shows the list; an empty one shows the
        // no-data text and leaves the old items in mDynamicList.
        if (dynamicList.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.task_tv_no_data).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.task_rv_dynamic).visibility = View.VISIBLE
            mDynamicList.clear()
            mDynamicList.addAll(dynamicList)
            mDynamicAdapter?.notifyDataSetChanged()
        } else {
            view!!.findViewById<RecyclerView>(R.id.task_rv_dynamic).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.task_tv_no_data).visibility = View.VISIBLE
        }

        onLoadComplete()
    }

    /**
     * Empty here, so every call site that finishes loading does nothing further.
     */
    override fun onLoadComplete() {

    }

    /**
     * Always false.
     */
    override fun getReload(): Boolean {
        return false
    }

    /**
     * 任务详情为空
     */
    override fun setNoData() {
        // No view changes are made for an empty result.
        onLoadComplete()
    }

    override fun onError(error: Throwable) {
        onLoadComplete()
    }

    override fun setDetail(entity: BaseEntity) {

    }

    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {

    }

    override fun taskWithdrawSucceed(result: Any?) {
    }

    private fun setOnClickListener() {
        // Three row layouts, the attachment text and the host activity's handle button all share
        // onClick.
        view!!.findViewById<RelativeLayout>(R.id.task_layout_child).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.task_layout_attachment).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.task_layout_joiner).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.task_tv_attachment).setOnClickListener(this)
        btn_handle_task?.setOnClickListener(this)
    }


    /**
     * Starts every state as visible, disabled and grey, and only statuses 3 and 5 enable it with
     * the normal background.
     */
    private fun setBtnStatus(taskEntity: TaskEntity) {
        btn_handle_task?.apply {
            visibility = View.VISIBLE
            isEnabled = false
            setBackgroundResource(R.drawable.common_bg_btn_grey)
            // Status 4 has no branch, so a draft shows the unknown label.
            text = when (taskEntity.status) {
                3 -> {
                    isEnabled = true
                    setBackgroundResource(R.drawable.common_bg_btn)
                    "处理"
                }
                5 -> {
                    isEnabled = true
                    setBackgroundResource(R.drawable.common_bg_btn)
                    "处理(已超时)"
                }
                6 -> getString(R.string.task_canceled)
                1 -> getString(R.string.task_complete)
                2 -> getString(R.string.task_return) //被退回
                0 -> getString(R.string.task_un_start)
                else -> getString(R.string.unknown)
            }
            // When the current user is not the responsible user, only the label is replaced; the
            // enabled state and background chosen above stay as they are.
            if (taskEntity.responsibleUserId != UserEntity.entity.id) {
                btn_handle_task?.run {
                    text = "待负责人处理"
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //子任务列表
            R.id.task_layout_child -> {
                // Company menus map to the company child-task entry, and every other menu maps to
                // the plain child-task entry.
                MenuEnum.currentEnum = when (MenuEnum.currentEnum) {
                    MenuEnum.TASK, MenuEnum.CHILD_TASK -> MenuEnum.CHILD_TASK
                    MenuEnum.TASK_COMPANY, MenuEnum.CHILD_TASK_COMPANY -> MenuEnum.CHILD_TASK_COMPANY
                    else -> MenuEnum.CHILD_TASK
                }
                // Opens the task list for this task as its parent, as a result-expecting start
                // with request code 100 on the host activity.
                ARouter.getInstance()
                        .build("/task/list_activity")
                        .withString("itemId", taskId)
                        .navigation(mContext as AppCompatActivity, 100)
            }

        //任务附件列表
            R.id.task_tv_attachment -> {
                // peek throws if the stack is empty, and the check below throws if fileList is
                // null.
                val taskEntity = TaskEntity.taskStack.peek()
                if (!taskEntity.fileList!!.isEmpty()) {
                    // Appends the files to the shared selection list, which nothing here clears
                    // first, and then opens the selected-file screen titled as the attachment
                    // list.
                    Value.getSelectValueList().addAll(taskEntity.fileList!!)
                    ARouter.getInstance()
                            .build("/task/selected_file_activity")
                            .withString("key", "附件列表")
                            .navigation()
                } else {
                    showToast("没有附件")
                }
            }
        //处理结果
            R.id.task_layout_attachment -> {
                val taskEntity = TaskEntity.taskStack.peek()
                // Uses the result log's files rather than the task's own attachments; a null
                // result log or file list throws.
                if (!taskEntity.resultLog?.fileEntityForms!!.isEmpty()) {
                    Value.getSelectValueList().addAll(taskEntity.resultLog?.fileEntityForms!!)
                    ARouter.getInstance()
                            .build("/task/selected_file_activity")
                            .withString("key", "附件列表")
                            .navigation()
                } else {
                    showToast("没有附件")
                }
            }

        //任务参与人
            R.id.task_layout_joiner -> {
                val taskEntity = TaskEntity.taskStack.peek()
                // With no other users nothing happens, not even a toast.
                if (taskEntity?.userList != null && !taskEntity.userList!!.isEmpty()) {
                    // Builds one checked Value per participant other than the responsible user,
                    // carrying name, avatar, mobile and company fields.
                    val mList = ArrayList<Value>()
                    taskEntity.userList!!
                            .asSequence()
                            .filter { it.id != taskEntity.responsibleUserId }
                            .forEach {
                                mList.add(Value().apply {
                                    ck_name = it.trueName
                                    ck_check = true
                                    user_header = it.avatar
                                    user_phone = it.mobile
                                    companyType = it.companyType //公司下标
                                    companyName = it.companyName //公司名称
                                })
                            }
                    // The selection screen opens with the participant key and the taskUser limit
                    // type.
                    Value.getSelectValueList().addAll(mList)

                    ARouter.getInstance()
                            .build("/form/selected_activity")
                            .withString("key", "参与人")
                            .withString("limit_type", "taskUser")
                            .navigation()
                }
            }

        //任务操作处理
            R.id.btn_handle_task -> {
                // Unlike the other handlers, this one checks for an empty stack; a null task falls
                // to the else branch and returns without navigating.
                val taskEntity = if (TaskEntity.taskStack.empty()) null else TaskEntity.taskStack.peek()
                // Types 10 and 11 open the form with rectification or back as form_type. Types 8
                // and 9 open it with no form_type. Types 4 and 7 only show a toast.
                when (taskEntity?.taskTypeType) {
                    // Each form route passes taskId as instance_id and the task's check process
                    // id, and starts for result with request code 100.
                    10 -> ARouter.getInstance() //10=整改：表单处理入口
                            .build("/form/form_activity")
                            .withString("instance_id", taskId)
                            .withString("form_type", "rectification")
                            .withString("check_process_id", taskEntity.checkProcessId)
                            .navigation(mContext as AppCompatActivity, 100)
                    11 -> ARouter.getInstance()//11：表单处理入口
                            .build("/form/form_activity")
                            .withString("instance_id", taskId)
                            .withString("form_type", "back")
                            .withString("check_process_id", taskEntity.checkProcessId)
                            .navigation(mContext as AppCompatActivity, 100)
                    4, 7 -> showToast("此任务APP端暂不支持")//暂不支持
                    8, 9 -> {//表单处理入口
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("instance_id", taskId)
                                .withString("check_process_id", taskEntity.checkProcessId)
                                .navigation(mContext as AppCompatActivity, 100)
                    }
                    else -> {
                        // Any other type opens the editable handle screen with its task type, and
                        // throws if taskTypeType is null.
                        if (taskEntity == null) return
                        ARouter.getInstance()
                                .build("/task/handle_activity")
                                .withString("id", taskId)
                                .withBoolean("editable", true) //是否可编辑
                                .withInt("task_type", taskEntity.taskTypeType!!)
                                .navigation(mContext as AppCompatActivity, 100)
                    }
                }
            }
        }
    }
}
