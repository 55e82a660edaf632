/*
 * Shows a coordination record form that is either filled in (description, a result picked from
 * three choices, attachments) or shown read-only from a saved record. The record lives in
 * coordinateEntity, parsed from mProcessEntity.formJson and written back to it on submit.
 * Submitting runs uploadAttachmentList, then the presenter upload when there are annexes, then
 * startPostForm and postData, which calls completeInstance; onPostSucceed or onError end the
 * attempt. Attachments go to and from other screens through the static lists FileEntity.entityList
 * and Value.selectValueList. In read-only mode, mProcessEntity must be set before initView runs,
 * because initView reads coordinateEntity.
 */
package qsos.module.form.view.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import kotlin.jvm.JvmField

import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.RecordCoordinateEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseActivity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.DialogUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.form.R
import qsos.module.form.contract.NormalFormContract
import qsos.module.form.presenter.NormalFormPresenter
import qsos.module.form.view.widget.FormItemCheck
import qsos.module.form.view.widget.FormItemFile
import qsos.module.form.view.widget.FormItemInput

@Route(path = "/form/handle_coordinate_form_fragment", group = "form")
class FormHandleCoordinateFragment : BaseModuleFragment<NormalFormPresenter>(), NormalFormContract.View, View.OnClickListener {

    /**
     * These injected fields are read again in initData from arguments under the same keys, so they
     * are filled even when injection does not run.
     */
    @JvmField
    @Autowired(name = "instance_id")
    var taskInstanceId: String? = null

    @JvmField
    @Autowired(name = "form_type")
    var formType: String = ""

    /**
     * When false, initView fills the widgets from the saved record and turns off editing, and the
     * file item opens a viewer instead of the attachment editor.
     */
    @JvmField
    @Autowired(name = "editable")
    var formEditable: Boolean = true

    @JvmField
    @Autowired(name = "check_process_id")
    var checkProcessId: String? = null

    @JvmField
    @Autowired(name = "node_name")
    var nodeName: String? = null

    /**
     * Created when a submit starts and closed in both onPostSucceed and onError.
     */
    private var dialog: Dialog? = null

    /**
     * Belongs to the host activity's layout, not this fragment's, and is looked up in initView.
     */
    private var form_common_toolbar: CommonToolbar? = null

    /**
     * Each assignment re-parses the record from formJson, so reassigning throws away any unsaved
     * edits in coordinateEntity.
     */
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            field = value
            // A null or empty formJson yields a fresh empty record instead of a Gson parse.
            coordinateEntity = if (mProcessEntity!!.formJson.isNullOrEmpty()) {
                RecordCoordinateEntity()
            } else {
                Gson().fromJson(value?.formJson, RecordCoordinateEntity::class.java)
            }
        }

    override fun onCreatePresenter(): NormalFormPresenter {
        return NormalFormPresenter(this)
    }

    override fun getLayoutId(): Int? {
        return R.layout.form_frg_handle_coordinate
    }

    override fun getData() {}

    override fun getReload(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            taskInstanceId = arguments!!.getString("instance_id")
            formType = arguments!!.getString("form_type", "")
            formEditable = arguments!!.getBoolean("editable", true)
            checkProcessId = arguments!!.getString("check_process_id")
            nodeName = arguments!!.getString("node_name")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The host context must be an AppCompatActivity whose layout contains form_common_toolbar.
        form_common_toolbar = (mContext as AppCompatActivity).findViewById<CommonToolbar>(R.id.form_common_toolbar)
        // In editable mode, any record parsed from mProcessEntity is replaced, so the form always
        // starts blank.
        if (formEditable) {
            coordinateEntity = RecordCoordinateEntity()
        }
        if (!formEditable) {
            form_common_toolbar?.setCenterText("处理详情")
            // Read-only path: it copies description, result and attachment count into the widgets;
            // annexes must be non-null at this point.
            this.view!!.findViewById<FormItemInput>(R.id.form_coordinate_description).editable = formEditable
            this.view!!.findViewById<FormItemInput>(R.id.form_coordinate_description).setInputValue(coordinateEntity?.description)
            // Codes 0, 1 and 2 map to the labels in the same order as the choice dialog in
            // onClick, so a stored index shows the label that was picked.
            this.view!!.findViewById<FormItemCheck>(R.id.form_coordinate_check_result).value =
                    (when (coordinateEntity?.coordinateResult) {
                        0 -> {
                            "协调失败"
                        }
                        1 -> {
                            "协调成功"
                        }
                        2 -> {
                            "继续协调"
                        }
                        else -> {
                            "未知状态"
                        }
                    })
            this.view!!.findViewById<FormItemCheck>(R.id.form_coordinate_check_result).isEnabled = false
            // For example, three annexes display as 共3项.
            this.view!!.findViewById<FormItemFile>(R.id.form_coordinate_file).value =
                    "共${coordinateEntity?.annexes!!.size}项"
            this.view!!.findViewById<FormItemCheck>(R.id.form_coordinate_check_result).editable = formEditable
            this.view!!.findViewById<FormItemFile>(R.id.form_coordinate_file).editable = formEditable
        } else {
            // In editable mode, the toolbar's right button is the submit action.
            form_common_toolbar?.setRightOnClickListener { uploadAttachmentList() }
        }

        setOnClickListener()
    }

    /**
     * 上传附件列表
     */
    override fun uploadAttachmentList() {
        // The description is checked first, then the result, so only the first missing field is
        // reported.
        val inputValue = view!!.findViewById<FormItemInput>(R.id.form_coordinate_description).inputValue
        if (inputValue.isNullOrEmpty()) {
            showToast("请填写协调情况")
            return
        }
        if (coordinateEntity?.coordinateResult == null) {
            showToast("请选择协调结果")
            return
        }
        // The button stays disabled with in-progress text until onError restores it or the
        // fragment closes on success.
        form_common_toolbar?.setRightEnabled(false)
        form_common_toolbar?.setRightText("提交中...")
        dialog = DialogUtils.createLoadingDialog(mContext!!, "表单提交中...")
        // Each annex is wrapped in a Value that keeps a reference to its FileEntity alongside the
        // copied fields.
        val valueList = arrayListOf<Value>()
        if (coordinateEntity?.annexes == null) {
            throw NullPointerException()
        } else {
            for (fileEntity: FileEntity in coordinateEntity?.annexes!!) {
                val value = Value()
                value.id = fileEntity.id
                value.file_name = fileEntity.fileName
                value.file_type = fileEntity.fileTypeId
                value.file_type_name = fileEntity.fileTypeName
                value.file_path = fileEntity.filePath
                value.fileEntity = fileEntity
                valueList.add(value)
            }
        }
        // With no annexes the upload step is skipped and the form posts directly; otherwise the
        // presenter handles the upload.
        if (valueList.isEmpty()) {
            postData()
        } else {
            mPresenter?.uploadAttachment(valueList)
        }
    }

    /**
     * 开始提交表单
     */
    override fun startPostForm(fileList: ArrayList<FileEntity>?) {
        // A null list posts the record unchanged.
        if (fileList == null) {
            postData()
        } else {
            if (coordinateEntity?.annexes == null) {
                throw NullPointerException()
            } else {
                // Local uri, path and file are cleared on every annex, matched or not, so the JSON
                // later built in postData holds none of them.
                for (fileEntity: FileEntity in coordinateEntity?.annexes!!) {
                    fileEntity.uri = null
                    fileEntity.filePath = null
                    fileEntity.file = null
                    if (fileList.isEmpty()) continue
                    // An annex takes url, name and extension from the uploaded entry with the same
                    // id; if that entry's file is null, the extension becomes null.
                    for (f: FileEntity in fileList) {
                        val isSelected = f.id == fileEntity.id
                        if (isSelected) {
                            fileEntity.fileUrl = f.fileUrl
                            fileEntity.fileName = f.fileName
                            fileEntity.fileExtension = f.file?.extension
                        }
                        // Stops at the first id match, so later entries with the same id are
                        // ignored.
                        if (isSelected) {
                            break
                        }
                    }
                }
            }
            postData()
        }
    }

    override fun postData() {
        // The description is read again here, so the saved text is whatever the input holds at
        // post time.
        coordinateEntity?.description = view!!.findViewById<FormItemInput>(R.id.form_coordinate_description).inputValue
        mProcessEntity!!.formJson = Gson().toJson(coordinateEntity)
        // Project and company ids come from the global ProjectEntity.entity and UserEntity.entity,
        // not from the form.
        mProcessEntity!!.projectId = ProjectEntity.entity.id
        mProcessEntity!!.applicationCompanyId = UserEntity.entity.companyId
        (mPresenter!! as NormalFormPresenter).completeInstance(mProcessEntity!!)
    }

    override fun onPostSucceed(data: String) {
        DialogUtils.closeDialog(dialog)
        showToast("提交成功")
        // Sets result code 100 and then closes this screen.
        setResult(100)
        finishThis()
    }

    override fun onError(it: Throwable) {
        // Undoes the toolbar changes made in uploadAttachmentList so the user can retry; no error
        // message is shown here.
        form_common_toolbar?.setRightText("提交")
        form_common_toolbar?.setRightEnabled(true)
        DialogUtils.closeDialog(dialog)
    }

    /**
     * 设置点击事件
     */
    fun setOnClickListener() {
        // Registered in both modes; onClick branches on formEditable for the file item.
        view!!.findViewById<FormItemCheck>(R.id.form_coordinate_check_result).setOnClickListener(this)
        view!!.findViewById<FormItemFile>(R.id.form_coordinate_file).setOnClickListener(this)
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.form_coordinate_check_result -> {
                val items = arrayListOf<String>()
                items.add("协调失败")
                items.add("协调成功")
                items.add("继续协调")
                // Local and reset to -1 on every click, so the dialog never preselects the earlier
                // choice.
                var selectIndex = -1
                MaterialDialog.Builder(mContext!!)
                        .title("协调结果")
                        .items(items as Collection<Any?>)
                        .itemsCallbackSingleChoice(selectIndex) { dialog, view, which, text ->
                            if (text != null) {
                                selectIndex = which
                                this.view!!.findViewById<FormItemCheck>(R.id.form_coordinate_check_result).value = text.toString()
                                // The list position is stored as the result code: 0, 1 or 2, the
                                // same codes initView maps back to labels.
                                coordinateEntity?.coordinateResult = which
                            }
                            false
                        }
                        .positiveText("确定")
                        .positiveColor(Color.parseColor("#FF3DA0EE"))
                        .onPositive { dialog, which -> }
                        .negativeText("取消")
                        .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                        .onNegative { dialog, which -> }
                        .show()
            }
            R.id.form_coordinate_file -> {
                if (formEditable) {
                    // The annexes are copied into the shared static list for the attachment
                    // screen, which is started with request code 103; onActivityResult reads the
                    // list back.
                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(coordinateEntity!!.annexes!!)
                    ARouter.getInstance()
                            .build("/task/attachment_activity")
                            .navigation(mContext as BaseActivity<*>, 103)
                } else {
                    // Read-only with no annexes shows a toast and opens nothing.
                    if (coordinateEntity?.annexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }
                    // Read-only viewing passes annexes through Value.selectValueList and starts
                    // the viewer without expecting a result.
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(coordinateEntity!!.annexes!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }

            }
            else -> {
            }
        }
    }

    /**
     * Null until the mProcessEntity setter or the editable branch of initView assigns it; most
     * methods here dereference it with !!.
     */
    private var coordinateEntity: RecordCoordinateEntity? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 is handled; any other code returns before reaching super.
        if (resultCode != 100) return
        when (requestCode) {
            103 -> {
                // Replaces annexes with the list the attachment screen left in
                // FileEntity.entityList, then clears the shared list. For example, two files show
                // 共2项 and none shows 添加附件.
                coordinateEntity!!.annexes!!.clear()
                coordinateEntity!!.annexes!!.addAll(FileEntity.entityList)
                FileEntity.entityList.clear()
                if (coordinateEntity!!.annexes!!.size > 0) {
                    view!!.findViewById<FormItemFile>(R.id.form_coordinate_file).value = "共${coordinateEntity!!.annexes!!.size}项"
                } else {
                    view!!.findViewById<FormItemFile>(R.id.form_coordinate_file).value = "添加附件"
                }
            }
            else -> {
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
