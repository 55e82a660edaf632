/*
 * Implements a form that builds and submits a new task. initView prefills the title, shows or
 * hides project selection depending on the current menu, and wires every row to onClick. Each row
 * then opens a picker dialog, asks the presenter for options, or starts an ARouter activity with a
 * request code from 100 to 103. onActivityResult copies selections back from shared static lists
 * (FileEntity.entityList, ReceiverEntity.selectedEntityList) into the fragment's fields.
 * Submitting runs checkData, then uploadAttachmentList, then postTask, which fills the shared map
 * and hands it to the presenter; postTaskSucceed or postTaskFailed ends the flow.
 */
package com.galratra.task.view.fragment.add

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.galratra.task.R
import com.galratra.task.contract.AddTaskContract
import com.galratra.task.presenter.AddTaskPresenter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmField

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.task.TaskTypeEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.widget.dialog.BaseDialog
import qsos.library.widget.dialog.BottomDialog
import qsos.library.widget.dialog.BottomDialogUtils
import qsos.library.widget.dialog.DialogUtils
import qsos.library.widget.dialog.OnDateListener
import qsos.library.widget.itemview.InfoItemView
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum

/**
 * Registered with ARouter under the "task" group so other modules can obtain this fragment by its
 * path.
 */
@Route(
    group = "task",
    path = "/task/add_task_fragment")
class AddTaskFragment :
    BaseModuleFragment<AddTaskPresenter>(),
    AddTaskContract.View,
    View.OnClickListener {
    /**
     * Loading dialog created when submission starts and closed by postTaskSucceed or
     * postTaskFailed.
     */
    private var dialog: Dialog? = null
    /**
     * Set both by the autowired injector and by initData; when non-empty it is sent as parentId.
     */
    @Autowired(name = "parent_id") @JvmField var parentId: String? = null
    /**
     * Id of the responsible person, taken from request 102; while it is null, checkData blocks
     * submission.
     */
    private var staffSelectId: String? = null
    private var taskToolbar: CommonToolbar? = null
    /**
     * Set only by the task type dialog; while it is null, checkData blocks submission.
     */
    private var typeSelectId: String? = null
    /**
     * Attachments held by the fragment. They are handed to FileEntity.entityList and cleared when
     * the attachment screen opens, then restored on request 100.
     */
    private val mFileList = arrayListOf<FileEntity>()
    /**
     * Request body built up over time: subTasks and projectId are written by clicks and results,
     * and the other keys by postTask and startPostTask. Entries stay between submit attempts.
     */
    internal val map = HashMap<String, Any?>()
    /**
     * Used both to format picked dates and to parse the deadline with " 23:59:59" appended, so it
     * has to accept a date, a space and a time.
     */
    private val dateFormat: SimpleDateFormat = DateUtils.simpleDateFormat
    /**
     * -1 means no type chosen yet; it is passed as the preselected index of the type dialog.
     */
    private var typeSelectIndex =- 1
    /**
     * -1 means no level chosen, which checkData rejects; postTask sends index + 1, so the first
     * list entry becomes level 1.
     */
    private var emergencySelectIndex =- 1
    /**
     * Participant ids rebuilt from mJoinerList on request 103; sent as participant and passed as
     * JSON to the joiner picker.
     */
    private var staffSelectIdArray: java.util.ArrayList<String> = java.util.ArrayList<String>()
    /**
     * Last confirmed selection. Before the person picker opens, it is copied into
     * ReceiverEntity.selectedEntityList so the picker starts from it.
     */
    private val mResponsibleList = arrayListOf<ReceiverEntity>()
    private val mJoinerList = arrayListOf<ReceiverEntity>()

    override fun getLayoutId() = R.layout.task_frg_add

    override fun onCreatePresenter() = AddTaskPresenter(this)

    /**
     * Reads parent_id again; when there are no arguments, parentId keeps its current value.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            parentId = arguments!!.getString("parent_id")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The toolbar belongs to the hosting activity, not to the fragment view, so mContext is
        // cast to AppCompatActivity.
        taskToolbar = (mContext as AppCompatActivity).findViewById(R.id.task_toolbar)
        val instance = Calendar.getInstance()

        // Maps the user's companyType to a label resource; any value not listed, null included,
        // falls to R.string.other.
        val companyName =
            when (UserEntity.entity.companyType) {
                "supervision" -> R.string.supervision
                "construction" -> R.string.construction
                "execute" ->  R.string.execute
                else ->  R.string.other
            }.run { getString(this) }

        var text = requireView().findViewById<AppCompatEditText>(R.id.task_et_title)
        // Calendar.MONTH is zero-based, hence the + 1. On the fifth day of the third month, month
        // and day are padded to "03" and "05" before going into task_add_task_des with the user's
        // trueName and the company label.
        text.setText(    getString(R.string.task_add_task_des,String.format("%02d", instance[Calendar.MONTH] + 1),
            String.format("%02d", instance[Calendar.DATE]),
            UserEntity.entity.trueName, companyName))

        val view1 = requireView().findViewById<TextView>(R.id.task_parent_name)
        view1.text = ProjectEntity.entity.name
        // In company menus the fixed project row is hidden and the project chooser is shown;
        // postTask then leaves projectId to what request 101 stored.
        if (MenuEnum.currentEnum === MenuEnum.TASK_COMPANY || MenuEnum.currentEnum === MenuEnum.CHILD_TASK_COMPANY) {
            val layout1 = requireView().findViewById<RelativeLayout>(R.id.task_layout_project)
            layout1.visibility = View.GONE
            val view2 = requireView().findViewById<InfoItemView>(R.id.task_item_choose_project)
            view2.visibility = View.VISIBLE
        }
        // Listeners are attached only after the view exists; getData does nothing here.
        setOnClickListener()
        getData()
    }

    private fun setOnClickListener() {
        val layout1 = requireView().findViewById<RelativeLayout>(R.id.task_layout_add_attachment)
        layout1.setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_is_multi).setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_type).setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_owner).setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_joiner).setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_emergency).setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_choose_project).setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_start_time).setOnClickListener(this)
        requireView().findViewById<InfoItemView>(R.id.task_item_end_time).setOnClickListener(this)
        // After a valid check, the button shows the submitting text and stays disabled until
        // postTaskFailed re-enables it; success finishes the fragment, so one tap gives one
        // submission.
        taskToolbar?.setRightOnClickListener {
            if (checkData()) {
                taskToolbar?.setRightText(getString(R.string.submitting))
                taskToolbar?.setRightEnabled(false)
                uploadAttachmentList()
            }
        }
    }

    private fun uploadAttachmentList() {
        // Created before either branch so that both result callbacks have a dialog to close.
        dialog = DialogUtils.createLoadingDialog(mContext!!, getString(R.string.submitting))
        // With no attachments the task is posted at once; otherwise the presenter uploads them,
        // and startPostTask carries the uploaded list into the request.
        if (mFileList.isEmpty()) {
            postTask()
        } else {
            mPresenter?.uploadAttachment(mFileList)
        }
    }

    /**
     * Checks run in a fixed order: the first failure shows its toast and returns false, so only
     * one message appears per tap; start time is not checked.
     */
    override fun checkData(): Boolean {
        if (requireView().findViewById<AppCompatEditText>(R.id.task_et_title).text.
                toString().isEmpty()) {
            showToast("请填写任务标题")
            return false
        } else if (requireView().findViewById<AppCompatEditText>(R.id.task_et_content).text.
                toString().isEmpty()) {
            showToast("请填写任务内容")
            return false
        } else if (typeSelectId == null) {
            showToast("请选择任务类型")
            return false
        } else if (emergencySelectIndex == -1) {
            showToast("请选择紧急程度")
            return false
        } else if (requireView().findViewById<InfoItemView>(R.id.task_item_end_time).tvValue == null || requireView().findViewById<InfoItemView>(R.id.task_item_end_time).tvValue !!.isEmpty()) {
            showToast("请选择截止时间")
            return false
        } else if (dateFormat.parse(requireView().findViewById<InfoItemView>(R.id.task_item_end_time).tvValue + " 23:59:59").time < System.currentTimeMillis()) {
            showToast("截止时间必须大于当前时间")
            return false
        } else if (staffSelectId == null) {
            showToast("请选择负责人")
            return false
        } else {
            return true
        }
    }

    /**
     * Stores the uploaded file list, possibly null, under fileList before posting.
     */
    override fun startPostTask(fileList: ArrayList<FileEntity>?) {
        map["fileList"] = fileList
        postTask()
    }

    private fun postTask() {
        map["taskName"] = requireView().findViewById<AppCompatEditText>(R.id.task_et_title)?.text
            .toString()
        // subTasks chooses the content format. With no flag, the content goes as one taskContent
        // string and any taskContents left from an earlier attempt is removed. With the flag set,
        // text split by line_break becomes a taskContents list, so two lines give two entries, and
        // taskContent is sent empty.
        if (map["subTasks"] == null) {
            map["taskContent"] = requireView().findViewById<AppCompatEditText>(R.id.task_et_content)?.text.toString()
            map.remove("taskContents")
        } else {
            map["taskContents"] = requireView().findViewById<AppCompatEditText>(R.id.task_et_content)!!.
                text.toString().split(getString(R.string.line_break))
            map["taskContent"] = ""
        }
        map["taskTypeId"] = typeSelectId
        map["responsibleUserId"] = staffSelectId
        map["participant"] = staffSelectIdArray
        // Same day-end suffix as checkData uses, so the value sent equals the value that was
        // validated.
        map["deadTime"] = requireView().findViewById<InfoItemView>(R.id.task_item_end_time)?.tvValue + " 23:59:59"
        map["emergencyLevel"] = emergencySelectIndex + 1
        // Omitted when parentId is null or empty, so a top-level task carries no parentId.
        if (!parentId.isNullOrEmpty()) {
            map["parentId"] = parentId
        }
        // Outside company menus the current ProjectEntity id is always written, replacing any
        // value from the project chooser.
        if (MenuEnum.currentEnum !== MenuEnum.TASK_COMPANY && MenuEnum.currentEnum !== MenuEnum.CHILD_TASK_COMPANY) {
            map["projectId"] = ProjectEntity.entity.id
        }
        mPresenter?.addTaskForm(map)
    }

    /**
     * Appends the new task to sonTasks of the task on top of TaskEntity.taskStack, creating the
     * list when it is null, so that parent's in-memory child list includes it. Then it sets result
     * 100 and closes.
     */
    override fun postTaskSucceed(value: TaskEntity) {
        DialogUtils.closeDialog(dialog)
        if (!TaskEntity.taskStack.empty()) {
            TaskEntity.taskStack.peek()?.let { topTask ->
                topTask.sonTasks ?: run { topTask.sonTasks = arrayListOf() }
                topTask.sonTasks!!.add(value)
            }
        }
        showToast("发布成功")
        setResult(100)
        finishThis()
    }

    /**
     * Closes the loading dialog and restores the button; the form fields and map are kept, so the
     * user can submit again.
     */
    override fun postTaskFailed(err: Throwable) {
        DialogUtils.closeDialog(dialog)
        taskToolbar?.setRightText("发布")
        taskToolbar?.setRightEnabled(true)
    }

    override fun getData() {
    }

    override fun getReload() = false

    /**
     * Re-enables the row that onClick disabled before returning on an empty list, so an empty
     * result leaves the row clickable and shows no dialog.
     */
    override fun setTaskType(typeList: ArrayList<TaskTypeEntity>) {
        requireView().findViewById<InfoItemView>(R.id.task_item_type).isEnabled = true
        if (typeList.isEmpty()) return
        // Built in the same order as typeList, so the dialog's index which selects
        // typeList[which].
        val typeNameList = arrayListOf<String>()
        for (entity in typeList) {
            typeNameList.add(entity.name!!)
        }
        MaterialDialog.Builder(mContext!!)
            .title("任务类型")
            .items(typeNameList as Collection<Any?>)
            .itemsCallbackSingleChoice(
                typeSelectIndex,
                MaterialDialog.ListCallbackSingleChoice { _, _, which, text ->
                    if (which in 0 until typeNameList.size) {
                        typeSelectIndex = which
                        typeSelectId = typeList[which].id
                        requireView().findViewById<InfoItemView>(R.id.task_item_type).setTvValue(text.toString())
                    }
                    return@ListCallbackSingleChoice false
                })
            .positiveText(R.string.make_sure)
            .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
            .onPositive { dialog, which ->  }
            .negativeText(R.string.cancel)
            .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
            .onNegative { dialog, which ->  }
            .show()
    }

    /**
     * Same pattern as setTaskType: re-enable the row, then record the chosen index and show its
     * text; which = -1 is ignored.
     */
    override fun setEmergencyList(emergencyList: ArrayList<String>) {
        requireView().findViewById<InfoItemView>(R.id.task_item_emergency).isEnabled = true
        MaterialDialog.Builder(mContext!!)
                .title("紧急程度")
                .items(emergencyList as Collection<Any?>)
                .itemsCallbackSingleChoice(emergencySelectIndex, MaterialDialog.ListCallbackSingleChoice { _, _, which, text ->
                    if (which >= 0) {
                        emergencySelectIndex = which
                        requireView().findViewById<InfoItemView>(R.id.task_item_emergency).setTvValue(text.toString())
                        }
                    return@ListCallbackSingleChoice false
                })
                .positiveText(R.string.make_sure)
                .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                .onPositive { dialog, which ->  }
                .negativeText(R.string.cancel)
                .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                .onNegative { dialog, which ->  }
                .show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Moves the local attachments into the shared list that the attachment screen edits;
            // request 100 moves them back.
            R.id.task_layout_add_attachment -> {
                FileEntity.entityList.clear()
                FileEntity.entityList.addAll(mFileList)
                mFileList.clear()
                ARouter.getInstance().build("/task/attachment_activity")
                    .withBoolean("with_file_type", true)
                    .navigation(mContext as AppCompatActivity, 100)
            }
            R.id.task_item_is_multi -> {
                // In the yes/no sheet, yes sets map["subTasks"] to true and no resets it to null,
                // which switches postTask between list content and single content; cancel changes
                // nothing.
                BottomDialogUtils.showBottomView(mContext!!, R.layout.task_view_radio,
                    object : BottomDialog.ViewListener {
                        override fun bindView(dialog: BaseDialog?) {
                            dialog as BottomDialog
                            val tvYes = dialog.findViewById<TextView>(R.id.task_tv_yes)
                            val tvNo = dialog.findViewById<TextView>(R.id.task_tv_no)
                            val tvCancel = dialog.findViewById<TextView>(R.id.task_tv_cancel)
                            tvYes.setOnClickListener {
                                requireView().findViewById<InfoItemView>(R.id.task_item_is_multi).
                                        setTvValue(getString(R.string.yes))
                                map["subTasks"] = true
                                dialog.dismiss()
                            }
                            tvNo.setOnClickListener {
                                requireView().findViewById<InfoItemView>(R.id.task_item_is_multi).
                                        setTvValue(getString(R.string.no))
                                map["subTasks"] = null
                                dialog.dismiss()
                            }
                            tvCancel.setOnClickListener {
                                dialog.dismiss()
                            }
                        }
                    })
            }
            // 任务类型
            R.id.task_item_type -> {
                // Disabled until setTaskType re-enables it, so repeated taps don't start
                // overlapping requests.
                requireView().findViewById<InfoItemView>(R.id.task_item_type).isEnabled = false
                // Task menus look types up by project id; other menus use the company id. The
                // unused parameter is passed as an empty string.
                if (MenuEnum.currentEnum === MenuEnum.TASK || MenuEnum.currentEnum === MenuEnum.CHILD_TASK)
                    mPresenter?.getTaskType("", ProjectEntity.entity.id!!)
                else
                    mPresenter?.getTaskType(UserEntity.entity.companyId!!, "")
            }
            // 紧急程度
            R.id.task_item_emergency -> {
                // Disabled until setEmergencyList re-enables it.
                requireView().findViewById<InfoItemView>(R.id.task_item_emergency).isEnabled = false
                mPresenter?.getEmergencyTypeList()
            }
            // 负责人
            R.id.task_item_owner -> {
                // Seeds the shared selection with the current responsible person; this is a
                // single-choice pick with request 102.
                ReceiverEntity.selectedEntityList.clear()
                ReceiverEntity.selectedEntityList.addAll(mResponsibleList)

                ARouter.getInstance().build("/task/select_person_activity")
                    .withString("selected_ids", staffSelectId)
                    .withString("type", if (MenuEnum.currentEnum === MenuEnum.TASK_COMPANY || MenuEnum.currentEnum === MenuEnum.CHILD_TASK_COMPANY) "select_user_company" else "select_responsible")
                    .withBoolean("is_multi", false)
                    .withString("title", "选择负责人")
                    .navigation(mContext as AppCompatActivity, 102)
            }
            // 参与人
            R.id.task_item_joiner -> {
                // Seeds the shared selection with the current joiners; this is a multi-choice pick
                // with request 103, and the current ids go as a JSON array.
                ReceiverEntity.selectedEntityList.clear()
                ReceiverEntity.selectedEntityList.addAll(mJoinerList)
                ARouter.getInstance().build("/task/select_person_activity")
                    .withString("selected_ids", Gson().toJson(staffSelectIdArray))
                    .withString("type", if (MenuEnum.currentEnum === MenuEnum.TASK_COMPANY || MenuEnum.currentEnum === MenuEnum.CHILD_TASK_COMPANY) "select_user_company" else  "select_joiner")
                    .withBoolean("is_multi", true)
                    .withString("title", "选择参与人")
                    .navigation(mContext as AppCompatActivity, 103)
            }
            // 选择项目
            R.id.task_item_choose_project -> {
                // Passes the project chosen so far; when none is stored, toString on null yields
                // the text "null".
                ARouter.getInstance().build("/task/select_project_activity")
                    .withString("project_id",map["projectId"].toString())
                    .navigation(mContext as AppCompatActivity, 101)
            }
            // 开始时间
            R.id.task_item_start_time ->
                BottomDialogUtils.showRealDateChoseView(context, false, 2, OnDateListener { integer, dates ->
                if (dates.isNotEmpty()) {
                    requireView().findViewById<InfoItemView>(R.id.task_item_start_time)!!.
                            setTvValue(dateFormat.format(Date(dates[0].time)).split(" ")[0])
                }
            })
            // 截止时间
            R.id.task_item_end_time ->
                BottomDialogUtils.showRealDateChoseView(context, false, 2, OnDateListener { integer, dates ->
                if (dates.isNotEmpty()) {
                    requireView().findViewById<InfoItemView>(R.id.task_item_end_time)!!.
                            setTvValue(dateFormat.format(Date(dates[0].time)).split(" ")[0])
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Runs whatever the resultCode: it restores attachments from the shared list, clears
            // that list and shows the count, for example "共3项" for three files.
            100 -> {
                mFileList.clear()
                mFileList.addAll(FileEntity.entityList)
                FileEntity.entityList.clear()
                requireView().findViewById<TextView>(R.id.task_tv_add_attachment)?.text =   "共" + mFileList.size  + "项"
            }
            // Stores the project only when the result carries project_id; the label shows
            // project_name.
            101 ->
                if (data?.getStringExtra("project_id") != null) {
                    map["projectId"] = data.getStringExtra("project_id")
                    requireView().findViewById<InfoItemView>(R.id.task_item_choose_project)?.
                            setTvValue(data.getStringExtra("project_name"))
                }
            // Accepted only with resultCode 100 and a non-empty selection; the first entry becomes
            // the responsible person, and the shared list is cleared after copying.
            102 ->
                if (resultCode == 100 && ReceiverEntity.selectedEntityList.isNotEmpty()) {
                    mResponsibleList.clear()
                    mResponsibleList.addAll(ReceiverEntity.selectedEntityList)
                    ReceiverEntity.selectedEntityList.clear()
                    staffSelectId = mResponsibleList[0].id
                    requireView().findViewById<InfoItemView>(R.id.task_item_owner)?.setTvValue((mResponsibleList[0].principalName))
                }
            // Replaces all joiners and rebuilds the id list from them; the label shows the count,
            // for example "共2人".
            103 ->
                if (resultCode == 100 && ReceiverEntity.selectedEntityList.isNotEmpty()) {
                    mJoinerList.clear()
                    mJoinerList.addAll(ReceiverEntity.selectedEntityList)
                    ReceiverEntity.selectedEntityList.clear()
                    staffSelectIdArray.clear()
                    for (entity in mJoinerList) {
                        staffSelectIdArray.add( entity.id!!)
                    }
                    requireView().findViewById<InfoItemView>(R.id.task_item_joiner)?.setTvValue("共" + mJoinerList.size + "人")
                }
        }
        // The base class receives every result after this handling.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
