/*
 * Shows a correction form with a description, a deadline, progress plan items and attachments, and
 * submits it as part of a process entity. Assigning mProcessEntity parses its formJson into the
 * working CorrectionFormEntity, which initView and the submit path then read, so it must be
 * assigned before the view is built in read-only mode. Submitting validates the fields and turns
 * attachments into Value items. If there are any, it uploads them through the presenter; otherwise
 * it goes straight to postData, which writes the entity back as JSON and posts it. startPostForm
 * takes an uploaded file list and also ends in postData. Child screens for plan items and
 * attachments receive and return their lists through shared static lists, with request codes 101
 * and 103 and result code 100.
 */
package qsos.module.form.view.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmField
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.CorrectionFormEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseActivity
import qsos.library.base.utils.DateUtils
import qsos.library.widget.dialog.BottomDialogUtils
import qsos.library.widget.dialog.DialogUtils
import qsos.library.widget.dialog.OnDateListener
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.form.R
import qsos.module.form.contract.NormalFormContract
import qsos.module.form.presenter.NormalFormPresenter
import qsos.module.form.view.widget.FormItemCheck
import qsos.module.form.view.widget.FormItemFile
import qsos.module.form.view.widget.FormItemInput
import qsos.module.form.view.widget.FormItemSelect

/**
 * 描述：整改单
 */
@Route(group = "form", path = "/form/correction_fragment")
class FormCorrectFragment : BaseModuleFragment<NormalFormPresenter>(), NormalFormContract.View, View.OnClickListener {

    override fun getLayoutId() = R.layout.form_frg_correction

    override fun onCreatePresenter() = NormalFormPresenter(this)

    override fun getReload() = false

    /**
     * Found in the host activity's layout, not in this fragment's view, so initView casts mContext
     * to AppCompatActivity.
     */
    private var form_common_toolbar: CommonToolbar? = null

    /**
     * 任务实例ID
     */
    @JvmField
    @Autowired(name = "instance_id")
    var taskInstanceId: String? = null

    /**
     * 表单类型
     */
    @JvmField
    @Autowired(name = "form_type")
    var formType: String = ""

    /**
     * 表单是否可编辑
     */
    @JvmField
    @Autowired(name = "editable")
    var formEditable: Boolean = true

    /**
     * 检查准备流程的实例ID
     */
    @JvmField
    @Autowired(name = "check_process_id")
    var checkProcessId: String? = null

    /**
     * 流程节点KEY
     */
    @JvmField
    @Autowired(name = "node_name")
    var nodeName: String? = null

    /**
     * Working copy of the form; it stays null until mProcessEntity is assigned, and later !!
     * dereferences throw if that never happened.
     */
    private var correctionFormEntity: CorrectionFormEntity? = null

    /**
     * 流程实体
     */
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            // The field is stored first so the check below reads the new value; assigning null
            // throws at mProcessEntity!!.
            field = value
            // A null or empty formJson yields a fresh CorrectionFormEntity; otherwise Gson builds
            // one from the JSON.
            correctionFormEntity = if (mProcessEntity!!.formJson.isNullOrEmpty()) {
                CorrectionFormEntity()
            } else {
                Gson().fromJson(value?.formJson, CorrectionFormEntity::class.java)
            }
        }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            taskInstanceId = it.getString("instance_id")
            // Unlike the generated injector, this read supplies defaults: a missing form_type
            // becomes "" and a missing editable stays true.
            formType = it.getString("form_type", "")
            formEditable = it.getBoolean("editable", true)
            checkProcessId = it.getString("check_process_id")
            nodeName = it.getString("node_name")
        }
    }

    override fun getData() {

    }

    override fun initView(view: View) {
        super.initView(view)
        form_common_toolbar = (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)
        // In editable mode the fields stay editable and the toolbar's right button submits; in
        // read-only mode the stored values are filled in and the inputs are locked.
        when (formEditable) {
            true -> {
                form_common_toolbar?.setRightOnClickListener {
                    //上传附件
                    uploadAttachmentList()
                }
            }

            false -> {
                this.view!!.findViewById<FormItemInput>(R.id.form_item_correction_description).setEditable(false)
                this.view!!.findViewById<FormItemInput>(R.id.form_item_correction_description)
                    .setInputValue(correctionFormEntity?.reason.run { if (isNullOrEmpty()) "无" else this })
                this.view!!.findViewById<FormItemInput>(R.id.form_item_correction_description).setInputHint("")
                this.view!!.findViewById<FormItemCheck>(R.id.form_item_correction_time)
                    .setValue(DateUtils.setTimeWithFormat(correctionFormEntity?.deadline!!, "yyyy-MM-dd HH:mm"))
                this.view!!.findViewById<FormItemSelect>(R.id.form_item_correction_progress)
                    .setValue(getString(R.string.common_total_item, correctionFormEntity?.progressItems?.size))
                this.view!!.findViewById<FormItemFile>(R.id.form_item_correction_file)
                    .setValue(getString(R.string.common_total_item, correctionFormEntity?.annexes?.size))
                // formEditable is false in this branch, so these calls disable the three items.
                this.view!!.findViewById<FormItemSelect>(R.id.form_item_correction_progress).setEditable(formEditable)
                this.view!!.findViewById<FormItemCheck>(R.id.form_item_correction_time).setEditable(formEditable)
                this.view!!.findViewById<FormItemFile>(R.id.form_item_correction_file).setEditable(formEditable)
            }
        }
        // Listeners are attached in both modes; onClick checks formEditable to choose between
        // editing and viewing.
        setOnClickListener()
    }

    /**
     * Loading dialog shown from submission until onPostSucceed or onError closes it.
     */
    private var dialog: Dialog? = null

    /**
     * 上传附件
     */
    override fun uploadAttachmentList() {
        // The typed description is copied into the entity first so the check below sees the
        // current text.
        correctionFormEntity?.reason =
            view!!.findViewById<FormItemInput>(R.id.form_item_correction_description).getInputValue()
        // At least one of progress items or description is required; progressItems!! throws if the
        // list is null.
        if (correctionFormEntity?.progressItems!!.isEmpty() && correctionFormEntity?.reason.isNullOrEmpty()) {
            showToast("进度计划和说明必填一项");
            return
        }

        // A deadline of 0 means no date was picked.
        if (correctionFormEntity?.deadline == 0L) {
            showToast("请选择截止时间");
            return
        }

        // Disables the submit button until onError enables it again, so a second submission can't
        // start meanwhile.
        form_common_toolbar?.setRightEnabled(false)
        form_common_toolbar?.setRightText("提交中...")
        dialog = DialogUtils.createLoadingDialog(mContext!!, "表单提交中...")

        // Each annex becomes a Value that keeps a reference to its original FileEntity.
        val list = arrayListOf<Value>().apply {
            for (entity in correctionFormEntity?.annexes!!) {
                val valueEntity = Value()
                valueEntity.id = entity.id
                valueEntity.file_name = entity.fileName
                valueEntity.file_type = entity.fileTypeId
                valueEntity.file_type_name = entity.fileTypeName
                valueEntity.file_path = entity.filePath
                valueEntity.fileEntity = entity
                add(valueEntity)
            }
        }
        // With no attachments the upload step is skipped and the form is posted directly.
        if (list.isEmpty()) {
            postData()
        } else {
            mPresenter?.uploadAttachment(list)
        }
    }

    override fun startPostForm(fileList: ArrayList<FileEntity>?) {
        // A null list means nothing to merge, so the form is posted as it stands.
        if (fileList == null) {
            postData()
        } else {
            for (entity in fileList) {
                // Local uri, path and file references are cleared on each returned entity.
                entity.uri = null
                entity.filePath = null
                entity.file = null
                if (correctionFormEntity?.annexes!!.isEmpty()) {
                    continue
                }
                // The first annex with the same id supplies its fileUrl, name and extension to the
                // returned entity.
                for (value in correctionFormEntity!!.annexes!!) {
                    val b = value.id == entity.id
                    if (b) {
                        entity.fileUrl = value.fileUrl
                        entity.fileName = value.fileName
                        entity.fileExtension = value.file?.extension
                    }
                    if (b) break
                }
            }
            postData()
        }
    }

    override fun postData() {
        // Overwrites formJson with the current entity; project and company ids come from the
        // global current entities, and each !! throws if that entity or MenuEnum.currentEnum is
        // unset.
        mProcessEntity!!.formJson = Gson().toJson(correctionFormEntity)
        mProcessEntity!!.projectId = ProjectEntity.getEntity()!!.id
        mProcessEntity!!.applicationCompanyId = UserEntity.getEntity()!!.companyId
        mPresenter!!.postForm(mProcessEntity!!, MenuEnum.currentEnum!!, formType)
    }

    override fun onPostSucceed(data: String) {
        DialogUtils.closeDialog(dialog)
        showToast(R.string.submit_succeed)
        // Result code 100 is the same success code this fragment expects from its own child
        // screens.
        setResult(100)
        finishThis()
    }

    override fun onError(it: Throwable) {
        // Restores the toolbar button so the user can retry; the loading dialog is closed as well.
        form_common_toolbar?.setRightText("提交")
        form_common_toolbar?.setRightEnabled(true)
        DialogUtils.closeDialog(dialog)
    }

    private fun setOnClickListener() {
        view!!.findViewById<FormItemSelect>(R.id.form_item_correction_progress).setOnClickListener(this)
        view!!.findViewById<FormItemCheck>(R.id.form_item_correction_time).setOnClickListener(this)
        view!!.findViewById<FormItemFile>(R.id.form_item_correction_file).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.form_item_correction_progress -> {//进度计划
                // Viewing an empty plan in read-only mode only shows a toast; otherwise the items
                // go into the shared plan list, which the select screen reads, and request code
                // 101 brings the result back.
                if (!formEditable && correctionFormEntity?.progressItems!!.isEmpty()) {
                    showToast("没有数据")
                } else {
                    CheckPlanItem.getPlanList().clear()
                    CheckPlanItem.getPlanList().addAll(correctionFormEntity?.progressItems!!)
                    ARouter.getInstance().build("/form/select_activity")
                        .withString("key", "进度计划")
                        .withString("data_type", "progress_plan")
                        .withBoolean("editable", formEditable)
                        .navigation(mContext as BaseActivity<*>, 101)
                }
            }

            R.id.form_item_correction_time -> {//截止时间
                if (formEditable) {
                    // Only the first chosen date is used; it is stored as epoch milliseconds but
                    // shown without the time, unlike the read-only display.
                    BottomDialogUtils.showRealDateChoseView(context, false, 2,
                        object : OnDateListener {
                            override fun setDate(integer: Int?, dates: Array<Date>) {
                                if (dates.isNotEmpty()) {
                                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                                    correctionFormEntity?.deadline = dates[0].time
                                    view!!.findViewById<FormItemCheck>(R.id.form_item_correction_time)
                                        .setValue(simpleDateFormat.format(Date(dates[0].time)))
                                }
                            }
                        })
                }
            }

            R.id.form_item_correction_file -> {//附件
                if (formEditable) {
                    // The attachment screen edits a copy of the annexes in the shared FileEntity
                    // list and returns it under request code 103.
                    FileEntity.getEntityList().clear()
                    FileEntity.getEntityList().addAll(correctionFormEntity!!.annexes!!)
                    ARouter.getInstance()
                        .build("/task/attachment_activity")
                        .navigation(mContext as BaseActivity<*>, 103)
                } else {
                    if (correctionFormEntity?.annexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment);
                        return
                    }
                    // The read-only viewer is started without a request code, so nothing comes
                    // back to onActivityResult.
                    Value.getSelectValueList().clear()
                    Value.getSelectValueList().addAll(correctionFormEntity!!.annexes!!)
                    ARouter.getInstance()
                        .build("/task/selected_file_activity")
                        .navigation()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code other than 100, such as a cancelled child screen, leaves the form
        // unchanged.
        if (resultCode != 100)
            return
        when (requestCode) {
            101 -> {//进度计划
                // The select screen returns the whole checked set, which replaces the list.
                correctionFormEntity?.progressItems!!.clear()
                correctionFormEntity?.progressItems!!.addAll(CheckPlanItem.getPlanList())
                // The shared list is cleared after copying so old items don't appear the next time
                // the select screen opens.
                CheckPlanItem.getPlanList().clear()
                view!!.findViewById<FormItemSelect>(R.id.form_item_correction_progress).setValue(
                    if (correctionFormEntity?.progressItems!!.size > 0) getString(
                        R.string.common_total_item,
                        correctionFormEntity?.progressItems?.size
                    )
                    else "请选择"
                )
            }
            103 -> {//附件
                // The returned list replaces all annexes; for example, returning an empty list
                // shows add_attachment instead of a count.
                correctionFormEntity!!.annexes!!.clear()
                correctionFormEntity!!.annexes!!.addAll(FileEntity.getEntityList())
                FileEntity.getEntityList().clear()
                view!!.findViewById<FormItemFile>(R.id.form_item_correction_file)
                    .setValue(if (correctionFormEntity!!.annexes!!.size > 0) getString(
                        R.string.common_total_item,
                        correctionFormEntity!!.annexes?.size
                    )
                    else getString(R.string.add_attachment))
            }
        }
        // The base class gets the result only after this fragment has updated its own state.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
