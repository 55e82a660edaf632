/*
 * Shows a coordination record form that is either filled in and submitted or shown read-only,
 * depending on formEditable. Its state lives in coordinateEntity, which is parsed from
 * mProcessEntity's JSON for read-only display and starts empty for filling in. Participants and
 * attachments go to picker screens through shared static lists and come back in onActivityResult.
 * Submitting runs uploadAttachmentList to validate, then calls either postData directly or the
 * presenter's upload, whose results startPostForm merges before calling postData; onPostSucceed
 * and onError close the loading dialog.
 */
package qsos.module.form.view.fragment

import android.app.Dialog
import android.content.Intent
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
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseActivity
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.DialogUtils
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
 * Registered as a route so it can be built by path; its arguments are read both by the injector
 * and by initData.
 */
@Route(path = "/form/record_coordinate_form_fragment", group = "form")
class FormRecordCoordinateFragment : BaseModuleFragment<NormalFormPresenter>(), View.OnClickListener, NormalFormContract.View {

    /**
     * Toolbar owned by the host activity, not this fragment's layout; its right button triggers
     * submission.
     */
    private var form_common_toolbar: CommonToolbar? = null
    /**
     * Loading dialog shown while submitting; it is closed in onPostSucceed and onError.
     */
    private var dialog: Dialog? = null
    //传输数据
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            // Assigning a process also resets coordinateEntity: a null or empty formJson gives a
            // blank entity, and any other value is parsed from that JSON. In fill-in mode,
            // initView later replaces it with a blank entity again.
            field = value
            coordinateEntity = if (mProcessEntity?.formJson.isNullOrEmpty()) RecordCoordinateEntity() else Gson().fromJson(field!!.formJson, RecordCoordinateEntity::class.java)
        }

    /**
     * The five routed fields read the same argument keys that initData reads, so either path
     * leaves them equal when the arguments are present.
     */
    @JvmField
    @Autowired(name = "instance_id")
    var taskInstanceId: String? = null
    @JvmField
    @Autowired(name = "node_name")
    var nodeName: String? = null
    /**
     * An empty value makes postData complete the existing task instance; any other value posts a
     * new form of that type.
     */
    @JvmField
    @Autowired(name = "form_type")
    var formType: String = ""    //表单标识
    /**
     * False switches the fragment to read-only detail mode in initView and onClick.
     */
    @JvmField
    @Autowired(name = "editable")
    var formEditable = true
    @JvmField
    @Autowired(name = "check_process_id")
    var checkProcessId: String? = null


    /**
     * Holds the form being edited or shown. Many uses dereference it and its participant and annex
     * lists with !!, and those lists are changed in place, so it must be non-null with non-null
     * lists before views are clicked or submitted.
     */
    private var coordinateEntity: RecordCoordinateEntity? = null

    override fun getLayoutId(): Int? {
        return R.layout.form_frg_record_coordinate
    }

    override fun onCreatePresenter(): NormalFormPresenter? {
        return NormalFormPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Absent keys fall back to an empty form type and editable mode.
        if (arguments != null) {
            taskInstanceId = arguments?.getString("instance_id")
            formType = arguments!!.getString("form_type", "")
            formEditable = arguments!!.getBoolean("editable", true)
            checkProcessId = arguments?.getString("check_process_id")
            nodeName = arguments?.getString("node_name") ?: null
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Requires the host context to be an AppCompatActivity that contains this toolbar id.
        form_common_toolbar = (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)
        // Read-only mode fills the widgets from coordinateEntity, so mProcessEntity must be set
        // before the view is created for its values to appear.
        if (!formEditable) {//详情
            requireView().findViewById<FormItemInput>(R.id.form_coordinate_content).setEditable(false)
            requireView().findViewById<FormItemInput>(R.id.form_coordinate_handle_method).setEditable(false)
            requireView().findViewById<FormItemInput>(R.id.form_coordinate_content).setInputValue(coordinateEntity?.coordinateMatter)
            requireView().findViewById<FormItemInput>(R.id.form_coordinate_handle_method).setInputValue(coordinateEntity?.approach)
            requireView().findViewById<FormItemSelect>(R.id.form_coordinate_joiner).setValue("共${coordinateEntity?.nodeParticipants?.size ?: 0}人")
            // Maps the stored result index back to the label that onClick offers at that index;
            // for example, 2 shows the continue label, and null falls through to the unknown
            // label.
            requireView().findViewById<FormItemCheck>(R.id.form_coordinate_check_result).setValue(when (coordinateEntity?.coordinateResult) {
                                                                                                      0 -> "协调失败"
                                                                                                      1 -> "协调成功"
                                                                                                      2 -> "继续协调"
                                                                                                      else -> "未知状态"
                                                                                                  })
            requireView().findViewById<FormItemCheck>(R.id.form_coordinate_check_result).setEnabled(false)
            requireView().findViewById<FormItemFile>(R.id.form_coordinate_file).setValue("共${coordinateEntity?.annexes?.size ?: 0}项")

            // formEditable is false in this branch, so these calls lock the remaining widgets.
            requireView().findViewById<FormItemSelect>(R.id.form_coordinate_joiner).setEditable(formEditable)
            requireView().findViewById<FormItemInput>(R.id.form_coordinate_handle_method).setEditable(formEditable)
            requireView().findViewById<FormItemCheck>(R.id.form_coordinate_check_result).setEditable(formEditable)
            requireView().findViewById<FormItemFile>(R.id.form_coordinate_file).setEditable(formEditable)
        } else {//填写
            coordinateEntity = RecordCoordinateEntity()
            form_common_toolbar?.setRightOnClickListener { uploadAttachmentList() }
        }
        // Listeners are set in both modes; onClick decides per mode whether to edit or only view.
        setOnClickListener()
    }

    override fun getData() {}

    override fun getReload(): Boolean {
        return false
    }

    /**
     * Checks matter, handling text and result in that order, and stops at the first gap with a
     * toast while the toolbar stays enabled. The result check depends on coordinateResult, which
     * only the dialog in onClick sets.
     */
    override fun uploadAttachmentList() {
        if (requireView().findViewById<FormItemInput>(R.id.form_coordinate_content).getInputValue().isNullOrEmpty()) {
            showToast("请填写协调事项")
            return
        }
        if (requireView().findViewById<FormItemInput>(R.id.form_coordinate_handle_method).getInputValue().isNullOrEmpty()) {
            showToast("请填写协调情况")
            return
        }
        if (coordinateEntity?.coordinateResult == null) {
            showToast("请选择协调结果")
            return
        }

        // From here, the button stays disabled until onError re-enables it or onPostSucceed
        // finishes the screen.
        form_common_toolbar?.setRightEnabled(false)
        form_common_toolbar?.setRightText("提交中...")
        dialog = DialogUtils.createLoadingDialog(mContext!!, "表单提交中...")

        // Each annex becomes an upload Value carrying its id and a reference to the original
        // entity, so upload results can be matched back by id.
        val fileList = ArrayList<Value>()
        for (entity: FileEntity in coordinateEntity?.annexes!!) {
            val file = Value()
            file.id = entity.id
            file.file_name = entity.fileName
            file.file_type = entity.fileTypeId
            file.file_type_name = entity.fileTypeName
            file.file_path = entity.filePath
            file.fileEntity = entity
            fileList.add(file)
        }

        // With no attachments there is nothing to upload, so the form is posted at once.
        if (fileList.isEmpty()) {
            postData()
        } else {
            mPresenter?.uploadAttachment(fileList)
        }
    }

    /**
     * Merges upload results into the annexes by id. Every annex drops its local uri, path and
     * file, then takes url, name and extension from the first returned entity with the same id; an
     * annex with no match keeps only its other fields. A null list leaves the annexes untouched,
     * and postData runs in every case.
     */
    override fun startPostForm(fileList: ArrayList<FileEntity>?) {
        if (fileList != null) {
            for (entity in coordinateEntity?.annexes.orEmpty()) {
                entity.uri = null
                entity.filePath = null
                entity.file = null
                for (entity1: FileEntity in fileList) {
                    if (entity1.id == entity.id) {
                        entity.fileUrl = entity1.fileUrl
                        entity.fileName = entity1.fileName
                        // The extension comes from the returned entity's file, so it is null when
                        // that entity has no file.
                        entity.fileExtension = entity1.file?.extension
                        break
                    }
                }
            }
        }
        postData()
    }

    override fun postData() {

        // Copies each participant's avatar, principal name and phone into the head url, username
        // and mobile fields before serialization, so the JSON carries both sets.
        for (entity: ReceiverEntity in coordinateEntity?.nodeParticipants.orEmpty()) {
            entity.headUrl = entity.avatar
            entity.username = entity.principalName
            entity.mobile = entity.phone
        }

        // The input texts are read just before serializing, so the JSON holds what is on screen.
        coordinateEntity?.coordinateMatter = requireView().findViewById<FormItemInput>(R.id.form_coordinate_content).getInputValue()
        coordinateEntity?.approach = requireView().findViewById<FormItemInput>(R.id.form_coordinate_handle_method).getInputValue()
        // Requires mProcessEntity to have been assigned; both presenter calls below dereference it
        // with !!.
        mProcessEntity?.formJson = Gson().toJson(coordinateEntity)
        // Project and company ids come from the shared current project and user entities, not from
        // the arguments.
        mProcessEntity?.projectId = ProjectEntity.entity.id
        mProcessEntity?.applicationCompanyId = UserEntity.entity.companyId

        if (formType.isEmpty()) {
            mProcessEntity?.taskInstanceId = taskInstanceId
            mPresenter?.completeInstance(mProcessEntity!!)
        } else {
            mPresenter?.postForm(mProcessEntity!!, MenuEnum.COORDINATE, formType)
        }
    }

    override fun onPostSucceed(data: String) {
        DialogUtils.closeDialog(dialog)
        showToast(R.string.submit_succeed)
        setResult(100)
        finishThis()
    }

    /**
     * Re-enables submission and restores the button text so the user can retry; the form state is
     * kept.
     */
    override fun onError(it: Throwable) {
        form_common_toolbar?.setRightText(getString(R.string.submit))
        form_common_toolbar?.setRightEnabled(true)
        DialogUtils.closeDialog(dialog)
    }

    fun setOnClickListener() {
        requireView().findViewById<FormItemSelect>(R.id.form_coordinate_joiner).setOnClickListener(this)
        requireView().findViewById<FormItemCheck>(R.id.form_coordinate_check_result).setOnClickListener(this)
        requireView().findViewById<FormItemFile>(R.id.form_coordinate_file).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.form_coordinate_joiner -> {//参与人
                if (formEditable) {
                    // The picker reads the shared static list, so current participants are copied
                    // there to appear preselected. They come back at request 101 with result 100.
                    ReceiverEntity.selectedEntityList.clear()
                    ReceiverEntity.selectedEntityList.addAll(coordinateEntity?.nodeParticipants!!)
                    ARouter.getInstance().build("/task/select_person_activity")
                            .withString("type", "check_joiner")
                            .withString("title", "参与人")
                            .navigation(mContext as BaseNormalActivity, 101)
                } else {
                    // Read-only mode opens a viewer only when there are participants, handing them
                    // over as checked Values in the shared Value.selectValueList.
                    if (coordinateEntity?.nodeParticipants!!.isNotEmpty()) {
                        val selectedList: MutableList<Value> = ArrayList()
                        for (entity: ReceiverEntity in coordinateEntity?.nodeParticipants!!) {
                            val value = Value()
                            value.ck_id = entity.id
                            value.ck_name = entity.username
                            value.ck_check = true
                            value.user_header = entity.headUrl
                            value.user_phone = entity.mobile
                            selectedList.add(value)
                        }
                        Value.selectValueList.addAll(selectedList)
                        ARouter.getInstance().build("/form/selected_activity")
                                .withString("key", "参与人")
                                .withString("limit_type", "taskUser")
                                .navigation()
                    }
                }
            }
            R.id.form_coordinate_check_result -> {//协调结果

                // Each label's index is the value stored as coordinateResult (0, 1 or 2), matching
                // the read-only mapping in initView.
                val strings = arrayListOf("协调失败", "协调成功", "继续协调")

                var selectIndex = -1

                MaterialDialog.Builder(mContext!!)
                        .title("协调结果")
                        .items(strings as Collection<Any?>)
                        .itemsCallbackSingleChoice(selectIndex) { dialog1, view, which, text ->
                            if (null != text) {
                                // which is the chosen index, so the second label stores 1 and sets
                                // the widget text to that label.
                                selectIndex = which
                                requireView().findViewById<FormItemCheck>(R.id.form_coordinate_check_result).setValue(text.toString())
                                coordinateEntity?.coordinateResult = which
                            }
                            false
                        }
                        .positiveText(R.string.make_sure)
                        .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                        .onPositive { _, _ ->
                        }
                        .negativeText(R.string.cancel)
                        .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                        .onNegative { _, _ ->
                        }
                        .show()
            }
            // In fill-in mode, the current annexes are copied into the shared
            // FileEntity.entityList for the attachment screen, and onActivityResult reads that
            // list back at request 103.
            R.id.form_coordinate_file -> {//文件
                if (formEditable) {
                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(coordinateEntity?.annexes!!)
                    ARouter.getInstance().build("/task/attachment_activity").navigation(mContext as BaseActivity<*>, 103)
                } else {
                    // Read-only mode opens the file viewer only when annexes exist, passing them
                    // through the shared Value.selectValueList.
                    if (!coordinateEntity?.annexes.isNullOrEmpty()) {
                        Value.selectValueList.clear()
                        Value.selectValueList.addAll(coordinateEntity?.annexes!!)
                        ARouter.getInstance().build("/task/selected_file_activity")
                                .navigation()
                    }
                }
            }
        }
    }

    /**
     * Only result code 100 applies a picker's selection: request 101 replaces the participants and
     * 103 replaces the annexes from the shared static lists, which are then cleared so stale picks
     * do not carry over.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            100 -> {
                when (requestCode) {
                    101 -> {
                        coordinateEntity?.nodeParticipants?.clear()
                        coordinateEntity?.nodeParticipants?.addAll(ReceiverEntity.selectedEntityList)
                        ReceiverEntity.selectedEntityList.clear()

                        // For example, three participants format common_total_man with 3; an empty
                        // pick shows the select prompt instead.
                        if (coordinateEntity?.nodeParticipants!!.size > 0) {
                            requireView().findViewById<FormItemSelect>(R.id.form_coordinate_joiner)
                                    .setValue(getString(R.string.common_total_man, coordinateEntity?.nodeParticipants?.size))
                        } else {
                            requireView().findViewById<FormItemSelect>(R.id.form_coordinate_joiner).setValue("请选择")
                        }
                    }
                    103 -> {
                        //附件
                        coordinateEntity?.annexes?.clear()
                        coordinateEntity?.annexes?.addAll(FileEntity.entityList)
                        FileEntity.entityList.clear()
                        if (coordinateEntity?.annexes!!.size > 0) {
                            requireView().findViewById<FormItemFile>(R.id.form_coordinate_file)
                                    .setValue(getString(R.string.common_total_item, coordinateEntity?.annexes?.size))
                        } else {
                            requireView().findViewById<FormItemFile>(R.id.form_coordinate_file).setValue(getString(R.string.add_attachment))
                        }
                    }
                }
            }
            else -> {
                // A cancelled participant pick still clears the shared list filled in onClick;
                // super is skipped on this path.
                if (requestCode == 101) {
                    ReceiverEntity.selectedEntityList.clear()
                }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
