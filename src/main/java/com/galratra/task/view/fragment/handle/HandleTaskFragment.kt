/*
 * Shows a form where the user passes or rejects a task with a remark and optional attachments,
 * then submits it through the presenter. A click on either verdict button stores the verdict in
 * the shared map and checks the remark. The form is then posted at once, or the attachments are
 * uploaded first and startPostHandle adds the file list and posts. Success closes the loading
 * dialog and finishes with result 100, while failure re-enables the buttons. Attachments travel to
 * and from the attachment screen through FileEntity's shared list, which is filled before
 * navigation and read back in onActivityResult.
 */
package com.galratra.task.view.fragment.handle

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.contract.HandleTaskContract
import com.galratra.task.presenter.HandleTaskPresenter

import kotlin.jvm.JvmField

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.widget.dialog.DialogUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum

@Route(group = "task", path = "/task/handle_task_fragment")
class HandleTaskFragment : BaseModuleFragment<HandleTaskPresenter>(), HandleTaskContract.View, View.OnClickListener {

    @JvmField
    @Autowired(name = "id")
    var id: String? = null
    @JvmField
    @Autowired(name = "task_type")
    var taskType: Int? = null
    /**
     * Request body built up across calls: isThrough, taskId, remark and, after an upload,
     * fileForms. It is never cleared, so keys from an earlier attempt stay in it.
     */
    private val map = HashMap<String, Any?>()
    /**
     * When false, initView hides both verdict buttons and disables the remark field, and the
     * attachment screen is not opened.
     */
    @JvmField
    @Autowired(name = "editable")
    var editable: Boolean = true
    private val mAttachList = ArrayList<FileEntity>()
    private var dialog: Dialog? = null

    override fun getReload(): Boolean = false

    override fun getLayoutId(): Int? = R.layout.task_frg_handle_task

    override fun onCreatePresenter(): HandleTaskPresenter? = HandleTaskPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            id = arguments!!.getString("id")
            // getInt returns 0 when task_type is absent, so once arguments exist taskType is
            // non-null and 0 falls into the else branch of initView.
            taskType = arguments!!.getInt("task_type")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Types 5, 13 and 14 keep both verdict buttons and only change the remark hint; every
        // other type hides them.
        if (taskType != null && taskType == 5) {
            this.view!!.findViewById<AppCompatEditText>(R.id.task_et_remark).hint = "\u8bf7\u8f93\u5165\u610f\u89c1"
        } else if (taskType != null && taskType == 13) {
            this.view!!.findViewById<AppCompatEditText>(R.id.task_et_remark).hint = "\u8bf7\u8f93\u5165\u610f\u89c1"
        } else if (taskType != null && taskType == 14) {
            this.view!!.findViewById<AppCompatEditText>(R.id.task_et_remark).hint =
                "\u8bf7\u8f93\u5165\u610f\u89c1"
        } else {
            this.view!!.findViewById<Button>(R.id.task_btn_pass).visibility = View.GONE
            this.view!!.findViewById<Button>(R.id.task_btn_no_pass).visibility = View.GONE
        }
        setOnClickListener()
        if (!editable) {
            this.view!!.findViewById<Button>(R.id.task_btn_pass).visibility = View.GONE
            this.view!!.findViewById<Button>(R.id.task_btn_no_pass).visibility = View.GONE
            this.view!!.findViewById<AppCompatEditText>(R.id.task_et_remark).isEnabled = false
            getData()
        }
    }

    override fun getData() {
    }

    private fun setOnClickListener() {
        view!!.findViewById<Button>(R.id.task_btn_pass).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.task_btn_no_pass).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.task_layout_add_attachment).setOnClickListener(this)
    }

    /**
     * Returns 1 once a submission has started and 0 when it was refused, so onClick only disables
     * the buttons on 1. The loading dialog is created after the presenter call is issued, and
     * postHandleSuccess or postHandleFailed closes it.
     */
    fun uploadAttachmentList(): Int {
        // An empty remark is allowed only for types 5, 13 and 14. For example, type 3 with an
        // empty remark shows a toast and returns 0 without touching the map.
        if (view!!.findViewById<AppCompatEditText>(R.id.task_et_remark).text.isNullOrEmpty()) {
            if (taskType == null || taskType != 5) {
                if (taskType == null || taskType != 13) {
                    if (taskType == null || taskType != 14) {
                        showToast("\u8bf7\u586b\u5199\u8bf4\u660e")
                        return 0
                    }
                }
            }
        }
        if (mAttachList.isEmpty()) {
            map["taskId"] = id
            map["remark"] = view!!.findViewById<AppCompatEditText>(R.id.task_et_remark).text.toString()
            mPresenter?.postHandleForm(map)
        } else {
            // Each attachment is stamped with the user's company, and with the current project
            // only while the task or child-task menu is active.
            mAttachList.forEach {
                if (MenuEnum.currentEnum == MenuEnum.TASK || MenuEnum.currentEnum == MenuEnum.CHILD_TASK) {
                    it.projectId = ProjectEntity.getEntity().id
                }
                it.companyId = UserEntity.getEntity().companyId
            }
            mPresenter?.uploadAttachment(mAttachList)
        }
        dialog = DialogUtils.createLoadingDialog(mContext!!, "\u63d0\u4ea4\u4e2d...")
        return 1
    }

    /**
     * Second step of a submission with attachments: the given list goes in as fileForms, next to
     * the id and the remark read fresh from the field.
     */
    override fun startPostHandle(fileList: ArrayList<FileEntity>?) {
        map["taskId"] = id
        map["fileForms"] = fileList
        map["remark"] = view!!.findViewById<AppCompatEditText>(R.id.task_et_remark).text.toString()
        mPresenter?.postHandleForm(map)
    }

    override fun postHandleSuccess(value: String) {
        DialogUtils.closeDialog(dialog)
        showToast("\u64cd\u4f5c\u6210\u529f")
        setResult(100)
        finishThis()
    }

    /**
     * Buttons are re-enabled so the user can retry, and the map keeps its earlier keys.
     */
    override fun postHandleFailed(err: Throwable) {
        DialogUtils.closeDialog(dialog)
        btnEnable(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.task_btn_pass -> {
                // 1 marks pass and 2 marks reject in the same isThrough key, overwritten by
                // whichever button is clicked last.
                map["isThrough"] = 1
                if (uploadAttachmentList() == 1) {
                    btnEnable(false)
                }
            }
            R.id.task_btn_no_pass -> {
                map["isThrough"] = 2
                if (uploadAttachmentList() == 1) {
                    btnEnable(false)
                }
            }
            R.id.task_layout_add_attachment -> {
                // The current attachments are copied into the shared list so the attachment screen
                // starts from them. That screen hands its result back through the same list.
                FileEntity.getEntityList().clear()
                FileEntity.getEntityList().addAll(mAttachList)
                if (editable) {
                    ARouter.getInstance()
                        .build("/task/attachment_activity")
                        .withBoolean("with_file_type", true)
                        .navigation(mContext as AppCompatActivity, 100)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            // Matched on result code 100, not on the request code. The shared list replaces the
            // attachment list and is then emptied, and the label shows the new count.
            100 -> {
                mAttachList.clear()
                mAttachList.addAll(FileEntity.getEntityList())
                FileEntity.getEntityList().clear()
                view!!.findViewById<TextView>(R.id.task_tv_add_attachment).text =
                    getString(R.string.common_total_item, mAttachList.size)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Disabled buttons are also dimmed to half opacity, so the blocked state is visible while a
     * submission runs.
     */
    private fun btnEnable(enable: Boolean) {
        view!!.findViewById<Button>(R.id.task_btn_pass).isEnabled = enable
        view!!.findViewById<Button>(R.id.task_btn_no_pass).isEnabled = enable
        if (enable) {
            view!!.findViewById<Button>(R.id.task_btn_pass).alpha = 1f
            view!!.findViewById<Button>(R.id.task_btn_no_pass).alpha = 1f
        } else {
            view!!.findViewById<Button>(R.id.task_btn_pass).alpha = .5f
            view!!.findViewById<Button>(R.id.task_btn_no_pass).alpha = .5f
        }
    }
}
