/*
 * Shows, fills in and submits a check result form with four sections: progress, quality, safety
 * and other. Each section has a free-text result and a list of attachments, and progress also has
 * plan items. Setting mProcessEntity parses its form JSON into jlCheckResult, and the view,
 * validation, child screens and submission all read and change that one object. In edit mode the
 * toolbar's right action runs uploadAttachmentList, which validates the visible sections and then
 * either posts at once or has the presenter upload the attachments first; startPostForm then
 * merges the server file data and postData sends the form. Lists go to and from child screens
 * through shared static lists, and they come back in onActivityResult keyed by request code.
 */
package qsos.module.form.view.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import kotlin.jvm.JvmField

import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.JLCheckResultFormEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.dialog.DialogUtils
import qsos.library.widget.itemview.ItemFormSwitch
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.form.R
import qsos.module.form.contract.FormContract
import qsos.module.form.presenter.FormPresenter
import qsos.module.form.view.widget.FormItemCheck
import qsos.module.form.view.widget.FormItemFile

/**
 * The Autowired names below match the argument keys that initData reads back from arguments.
 */
@Route(group = "form", path = "/form/jl_check_result_form_fragment")
class FormJLCheckResultFragment : BaseModuleFragment<FormPresenter>(), FormContract.View, View.OnClickListener {

    /**
     * jlCheckResult is assigned only in this setter, so the entity must be set before initView or
     * any click or submit code reads the form. A null or empty formJson gives a fresh
     * JLCheckResultFormEntity; any other value is parsed with Gson.
     */
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            field = value
            jlCheckResult = if (mProcessEntity!!.formJson.isNullOrEmpty()) {
                JLCheckResultFormEntity()
            } else {
                Gson().fromJson<JLCheckResultFormEntity>(value?.formJson, JLCheckResultFormEntity::class.java)
            }
        }
    /**
     * Loading dialog created when a submit starts and closed by commitFormSuccess,
     * onErrorCommitForm or onErrorLoadForm.
     */
    private var dialog: Dialog? = null


    /**
     * When taskInstanceId is set and this is empty, postData completes the instance instead of
     * posting a new form.
     */
    @JvmField
    @Autowired(name = "check_process_id")
    var checkProcessId: String? = null

    @JvmField
    @Autowired(name = "node_name")
    var nodeName: String? = null

    /**
     * Copied into the entity only on the completeInstance path of postData.
     */
    @JvmField
    @Autowired(name = "instance_id")
    var taskInstanceId: String? = null

    /**
     * Looked up in the host activity rather than in this fragment's view, so it is null if the
     * activity has no view with that id.
     */
    private var form_common_toolbar: CommonToolbar? = null

    /**
     * Parsed form that all sections read and write; the annex and item lists inside it are
     * dereferenced with !! throughout, so they are expected to be non-null.
     */
    private var jlCheckResult: JLCheckResultFormEntity? = null
    /**
     * Flattened copy of all four annex lists, built by uploadAttachmentList and read again in
     * startPostForm once the upload returns. It holds the same FileEntity objects as the section
     * lists, so changes made through it show up in the serialized form.
     */
    private val allFileList = ArrayList<FileEntity>()

    @JvmField
    @Autowired(name = "form_type")
    var formType: String = ""

    /**
     * Chooses between the read-only display built in initView and the editable form. Defaults to
     * true when the argument is absent.
     */
    @JvmField
    @Autowired(name = "editable")
    var formEditable = true

    override fun getLayoutId(): Int? {
        return R.layout.form_frg_jl_check_result
    }

    override fun onCreatePresenter(): FormPresenter? {
        return FormPresenter(this)
    }

    /**
     * Reads the same keys as the Autowired fields from arguments. It overwrites them with "" or
     * true defaults when the keys are missing, and it leaves them untouched when there are no
     * arguments.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            taskInstanceId = it.getString("instance_id")
            formType = it.getString("form_type", "")
            formEditable = it.getBoolean("editable", true)
            checkProcessId = it.getString("check_process_id")
            nodeName = it.getString("node_name")
        }
    }

    /**
     * Builds either the read-only display or the editable form. After that it always registers
     * click listeners and calls getData, which fetches data only when the form is editable.
     */
    override fun initView(view: View) {
        super.initView(view)

        // A ClassCastException follows if mContext is not an AppCompatActivity.
        form_common_toolbar = (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)

        // Read-only mode: each section, switch row and body, is hidden when it has nothing to
        // show. Otherwise its switch is locked and its body stays visible.
        if (!formEditable) {

            view.findViewById<ItemFormSwitch>(R.id.layout_check_progress_switch).run {

                // The progress section counts as empty only when its text, its annexes and its
                // plan items are all empty, so a form with just plan items still shows the
                // section.
                if (jlCheckResult?.progressCheckResult.isNullOrEmpty()
                        && jlCheckResult?.progressCheckAnnexes!!.isEmpty()
                        && jlCheckResult?.progressItems!!.isEmpty()) {

                    this.visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.layout_check_progress).visibility = View.GONE

                } else {
                    this.editable = false
                    view.findViewById<LinearLayout>(R.id.layout_check_progress).visibility = View.VISIBLE
                }
            }
            // Quality, safety and other follow the progress rule, but without plan items: the
            // section is judged by its text and annexes alone.
            view.findViewById<ItemFormSwitch>(R.id.layout_check_quality_switch).run {
                if (jlCheckResult?.qualityCheckResult.isNullOrEmpty()
                        && jlCheckResult?.qualityCheckAnnexes!!.isEmpty()) {
                    this.visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.layout_check_quality).visibility = View.GONE
                } else {
                    this.editable = false
                    view.findViewById<LinearLayout>(R.id.layout_check_quality).visibility = View.VISIBLE
                }
            }
            view.findViewById<ItemFormSwitch>(R.id.layout_check_safe_switch).run {

                if (jlCheckResult?.safeCheckResult.isNullOrEmpty()
                        && jlCheckResult?.safeCheckAnnexes!!.isEmpty()) {
                    this.visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.layout_check_safe).visibility = View.GONE

                } else {
                    this.editable = false
                    view.findViewById<LinearLayout>(R.id.layout_check_safe).visibility = View.VISIBLE
                }
            }
            view.findViewById<ItemFormSwitch>(R.id.layout_check_other_switch).run {

                if (jlCheckResult?.otherCheckResult.isNullOrEmpty() && jlCheckResult?.otherCheckAnnexes!!.isEmpty()) {
                    this.visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.layout_check_other).visibility = View.GONE

                } else {
                    this.editable = false
                    view.findViewById<LinearLayout>(R.id.layout_check_other).visibility = View.VISIBLE
                }
            }

            // In read-only mode the progress check row is labelled "查看" in place of any editable
            // value.
            view.findViewById<FormItemCheck>(R.id.form_layout_progress_check).setValue("查看")

            // Takes the progress text field's own LayoutParams object and sets its height to
            // WRAP_CONTENT, so the read-only text grows to fit. The same instance is then assigned
            // to all four text fields, so they share it.
            val params = view.findViewById<AppCompatEditText>(R.id.form_et_progress_detail)
                    .layoutParams as LinearLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // A section with no result text hides its text field; one with text shows it greyed,
            // disabled and filled with the saved result.
            if (jlCheckResult?.progressCheckResult.isNullOrEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.form_et_progress_detail)
                        .visibility = View.GONE
            } else {
                view.findViewById<AppCompatEditText>(R.id.form_et_progress_detail).run {
                    this.setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    this.layoutParams = params
                    this.isEnabled = false
                    this.setText(jlCheckResult?.progressCheckResult)
                }
            }

            if (jlCheckResult?.qualityCheckResult.isNullOrEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.form_et_quality_detail)
                        .visibility = View.GONE
            } else {

                view.findViewById<AppCompatEditText>(R.id.form_et_quality_detail).run {
                    this.setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    this.layoutParams = params
                    this.isEnabled = false
                    this.setText(jlCheckResult?.qualityCheckResult)
                }
            }
            if (jlCheckResult?.safeCheckResult.isNullOrEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.form_et_safe_detail)
                        .visibility = View.GONE
            } else {

                view.findViewById<AppCompatEditText>(R.id.form_et_safe_detail).run {
                    this.setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    this.layoutParams = params
                    this.isEnabled = false
                    this.setText(jlCheckResult?.safeCheckResult)
                }
            }
            if (jlCheckResult?.otherCheckResult.isNullOrEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.form_et_other_detail)
                        .visibility = View.GONE
            } else {

                view.findViewById<AppCompatEditText>(R.id.form_et_other_detail).run {
                    this.setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    this.layoutParams = params
                    this.isEnabled = false
                    this.setText(jlCheckResult?.otherCheckResult)
                }
            }

            // The file rows show a count or "无". For example, three progress annexes produce "共" +
            // 3 + "项", which is "共3项".
            view.findViewById<FormItemFile>(R.id.form_layout_progress_files).setValue(
                    if (!jlCheckResult?.progressCheckAnnexes.isNullOrEmpty())
                        "共" + jlCheckResult?.progressCheckAnnexes!!.size + "项" else "无")
            view.findViewById<FormItemFile>(R.id.form_layout_quality_files).setValue(
                    if (!jlCheckResult?.qualityCheckAnnexes.isNullOrEmpty())
                        "共" + jlCheckResult?.qualityCheckAnnexes!!.size + "项" else "无")
            view.findViewById<FormItemFile>(R.id.form_layout_safe_files).setValue(
                    if (!jlCheckResult?.safeCheckAnnexes.isNullOrEmpty())
                        "共" + jlCheckResult?.safeCheckAnnexes!!.size + "项" else "无")
            view.findViewById<FormItemFile>(R.id.form_layout_other_files).setValue(
                    if (!jlCheckResult?.otherCheckAnnexes.isNullOrEmpty())
                        "共" + jlCheckResult?.otherCheckAnnexes!!.size + "项" else "无")

            // formEditable is always false in this branch, so these calls lock the check row and
            // the four file rows.
            view.findViewById<FormItemCheck>(R.id.form_layout_progress_check).setEditable(formEditable)
            view.findViewById<FormItemFile>(R.id.form_layout_progress_files).setEditable(formEditable)
            view.findViewById<FormItemFile>(R.id.form_layout_quality_files).setEditable(formEditable)
            view.findViewById<FormItemFile>(R.id.form_layout_safe_files).setEditable(formEditable)
            view.findViewById<FormItemFile>(R.id.form_layout_other_files).setEditable(formEditable)

        } else {
            // Edit mode only: the toolbar's right action starts the submit flow. Read-only mode
            // leaves the toolbar without this listener.
            form_common_toolbar?.setRightOnClickListener {
                uploadAttachmentList()
            }
        }
        setOnClickListener()
        getData()
    }


    /**
     * Uses requireView, so it must run after the fragment's view exists; initView meets this by
     * calling it at the end. The same listener, onClick, handles five rows and four switches.
     */
    private fun setOnClickListener() {

        requireView().findViewById<FormItemCheck>(R.id.form_layout_progress_check).setOnClickListener(this)
        requireView().findViewById<FormItemFile>(R.id.form_layout_progress_files).setOnClickListener(this)
        requireView().findViewById<FormItemFile>(R.id.form_layout_quality_files).setOnClickListener(this)
        requireView().findViewById<FormItemFile>(R.id.form_layout_safe_files).setOnClickListener(this)
        requireView().findViewById<FormItemFile>(R.id.form_layout_other_files).setOnClickListener(this)

        requireView().findViewById<ItemFormSwitch>(R.id.layout_check_progress_switch).setOnClickListener(this)
        requireView().findViewById<ItemFormSwitch>(R.id.layout_check_quality_switch).setOnClickListener(this)
        requireView().findViewById<ItemFormSwitch>(R.id.layout_check_safe_switch).setOnClickListener(this)
        requireView().findViewById<ItemFormSwitch>(R.id.layout_check_other_switch).setOnClickListener(this)
    }

    /**
     * Only edit mode asks the presenter for check plan items, keyed by the current user's
     * companyType; the answer arrives in setTotalCheck or getTotalCheckFailed.
     */
    override fun getData() {

        if (formEditable) {
            mPresenter?.getTotalCheck(UserEntity.getEntity().companyType!!)
        }
    }


    /**
     * Appends the fetched plan items to progressItems without clearing them first, so calling it
     * twice would duplicate entries. The type argument is ignored.
     */
    override fun setTotalCheck(planList: List<CheckPlanItem>, type: String) {


        jlCheckResult?.progressItems!!.addAll(planList)


    }


    /**
     * Submit flow: copy the four text fields into the form, check or clear each section according
     * to whether its body is visible, and lock the toolbar. It then collects every annex and
     * either posts straight away or uploads the attachments first. Failing validation shows a
     * toast and returns before the toolbar is touched, so the user can edit and try again.
     */
    override fun uploadAttachmentList() {

        jlCheckResult?.progressCheckResult = requireView().findViewById<AppCompatEditText>(R.id.form_et_progress_detail).text.toString()
        jlCheckResult?.qualityCheckResult = requireView().findViewById<AppCompatEditText>(R.id.form_et_quality_detail).text.toString()
        jlCheckResult?.safeCheckResult = requireView().findViewById<AppCompatEditText>(R.id.form_et_safe_detail).text.toString()
        jlCheckResult?.otherCheckResult = requireView().findViewById<AppCompatEditText>(R.id.form_et_other_detail).text.toString()

        // A visible progress section passes if it has at least one of plan items, annexes or
        // result text.
        val progressVisible = requireView().findViewById<LinearLayout>(R.id.layout_check_progress).visibility
        if (progressVisible == View.VISIBLE) {

            if (jlCheckResult?.progressItems!!.isEmpty() && jlCheckResult?.progressCheckAnnexes!!.isEmpty() && jlCheckResult?.progressCheckResult.isNullOrEmpty()) {
                showToast("请填写进度检查")
                return
            }
        } else {

            // A hidden section is wiped, so data entered before the switch was turned off is never
            // submitted.
            jlCheckResult?.progressItems!!.clear()
            jlCheckResult?.progressCheckAnnexes!!.clear()
            jlCheckResult?.progressCheckResult = null
        }

        val qualityVisible = requireView().findViewById<LinearLayout>(R.id.layout_check_quality).visibility
        if (qualityVisible == View.VISIBLE) {

            // Quality and safety pass with either annexes or text, and are wiped the same way when
            // hidden.
            if (jlCheckResult?.qualityCheckAnnexes!!.isEmpty() && jlCheckResult?.qualityCheckResult.isNullOrEmpty()) {
                showToast("请填写质量检查")
                return
            }

        } else {
            jlCheckResult?.qualityCheckAnnexes!!.clear()
            jlCheckResult?.qualityCheckResult = null
        }

        val safeVisible = requireView().findViewById<LinearLayout>(R.id.layout_check_safe).visibility
        if (safeVisible == View.VISIBLE) {

            if (jlCheckResult?.safeCheckAnnexes!!.isEmpty() && jlCheckResult?.safeCheckResult.isNullOrEmpty()) {
                showToast("请填写安全检查")
                return
            }

        } else {
            jlCheckResult?.safeCheckAnnexes!!.clear()
            jlCheckResult?.safeCheckResult = null
        }
        // The other section is judged by its text alone, and hiding it resets only the text; its
        // annexes are kept and still join allFileList below.
        val otherVisible = requireView().findViewById<LinearLayout>(R.id.layout_check_other).visibility
        if (otherVisible == View.VISIBLE) {

            if (jlCheckResult?.otherCheckResult.isNullOrEmpty()) {
                showToast("请填写其他检查")
                return
            }

        } else {
            jlCheckResult?.otherCheckResult = null
        }

        // Disables the submit action and relabels it until onErrorCommitForm restores it or
        // commitFormSuccess finishes the screen.
        form_common_toolbar?.setRightEnabled(false)
        form_common_toolbar?.setRightText("提交中...")

        // Kept in the dialog field so the success and error callbacks can close it.
        dialog = DialogUtils.createLoadingDialog(mContext!!, "表单提交中...")

        val fileList = ArrayList<Value>()

        // Cleared first so that a second submit after an error does not carry files from the
        // earlier attempt.
        allFileList.clear()
        allFileList.addAll(jlCheckResult!!.progressCheckAnnexes!!)
        allFileList.addAll(jlCheckResult!!.qualityCheckAnnexes!!)
        allFileList.addAll(jlCheckResult!!.safeCheckAnnexes!!)
        allFileList.addAll(jlCheckResult!!.otherCheckAnnexes!!)


        // Each annex becomes one Value for the upload request, and the original entity rides along
        // in fileEntity.
        allFileList.forEach {
            val value = Value()
            value.id = it.id
            value.file_name = it.fileName
            value.file_type = it.fileTypeId
            value.file_type_name = it.fileTypeName
            value.file_path = it.filePath
            value.fileEntity = it
            fileList.add(value)
        }

        // With no attachments at all the upload step is skipped and the form is posted directly;
        // otherwise the presenter uploads them and is expected to come back through startPostForm.
        if (fileList.isEmpty()) {
            postData()
        } else {
            mPresenter?.uploadAttachment(fileList)
        }
    }

    /**
     * Serializes the whole jlCheckResult into formJson and stamps the current project and company
     * before sending it. mProcessEntity must be set, or the !! below throws.
     */
    override fun postData() {
        mProcessEntity?.formJson = Gson().toJson(jlCheckResult)
        mProcessEntity?.projectId = ProjectEntity.getEntity().id
        mProcessEntity?.applicationCompanyId = UserEntity.getEntity().companyId

        // An existing task instance without a check process is completed; otherwise the form is posted
        if (!taskInstanceId.isNullOrEmpty() && checkProcessId.isNullOrEmpty()) {
            mProcessEntity?.taskInstanceId = taskInstanceId
            mProcessEntity?.applicationCompanyId = UserEntity.getEntity().companyId
            mPresenter?.completeInstance(mProcessEntity!!)
        } else {
            mPresenter?.postForm(mProcessEntity!!, MenuEnum.currentEnum!!, formType)
        }
    }

    /**
     * Always returns false for this view.
     */
    override fun checkForm(): Boolean {
        return false
    }

    /**
     * Called after the attachment upload. A null list skips merging and posts as is.
     */
    override fun startPostForm(fileList: ArrayList<FileEntity>?) {

        if (fileList == null) {
            postData()
        } else {

            // Each local file loses its uri, local path and File, so they do not go into the JSON.
            // The first server file with the same id then supplies its URL, name, size and
            // extension. A local file with no match keeps only those cleared fields.
            for (file in allFileList) {
                file.uri = null
                file.filePath = null
                file.file = null

                for (serverFile in fileList) {

                    if (serverFile.id == file.id) {

                        file.fileUrl = serverFile.fileUrl
                        file.fileName = serverFile.fileName
                        file.fileExtension = serverFile.file?.extension
                        file.fileSize = serverFile.fileSize
                        break
                    }
                }
            }
            postData()
        }
    }

    /**
     * Submission worked: close the loading dialog, report success, return result code 100 to the
     * caller and close the screen.
     */
    override fun commitFormSuccess(value: String) {
        DialogUtils.closeDialog(dialog)
        showToast("发布成功")
        setResult(100)
        finishThis()
    }

    override fun setData(data: ProcessEntity) {
    }

    override fun setCheckPeople(peopleList: ArrayList<CheckPeopleEntity>) {
    }

    /**
     * Load errors only close the dialog; no message is shown.
     */
    override fun onErrorLoadForm(err: Throwable) {
        DialogUtils.closeDialog(dialog)
    }

    /**
     * The toast text is taken from ApiException.displayMessage or ServerException.msg, and falls
     * back to the plain message for any other error.
     */
    override fun onErrorCommitForm(err: Throwable) {
        if (err is ApiException) {
            showToast(err.displayMessage)
        } else if (err is ServerException) {
            showToast(err.msg)
        } else {
            showToast(err.message)
        }
        // Restores the submit action that uploadAttachmentList disabled, so the user can submit
        // again.
        form_common_toolbar?.setRightText("提交")
        form_common_toolbar?.setRightEnabled(true)
        DialogUtils.closeDialog(dialog)
    }

    override fun getTotalCheckFailed(it: Throwable) {
    }


    /**
     * Always returns false for this view.
     */
    override fun getReload(): Boolean {
        return false
    }

    override fun taskEndSuccess(result: String) {
    }

    override fun taskEndFailed(it: Throwable) {

    }

    /**
     * Routes taps from the progress check row, the four file rows and the four section switches.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {

            R.id.form_layout_progress_check -> {

                // The progress plan reaches the check screen through the shared
                // CheckPlanItem.planList. It is copied there, and it comes back in
                // onActivityResult under request code 100.
                CheckPlanItem.planList.clear()

                CheckPlanItem.planList.addAll(jlCheckResult?.progressItems!!)

                ARouter.getInstance().build("/form/progress_check_activity")
                        .withBoolean("editable", formEditable)
                        .navigation(mContext as AppCompatActivity, 100)
            }

            // In edit mode the section's annexes are copied into FileEntity.entityList and the
            // attachment screen opens for a result under request code 103 (quality 104, safety
            // 105, other 106). In read-only mode an empty list only shows a toast; otherwise the
            // files go to Value.selectValueList and a viewer opens with no result expected.
            R.id.form_layout_progress_files -> {

                if (formEditable) {
                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jlCheckResult!!.progressCheckAnnexes!!)

                    ARouter.getInstance().build("/task/attachment_activity")
                            .navigation(mContext as AppCompatActivity, 103)
                } else {
                    if (jlCheckResult?.progressCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jlCheckResult!!.progressCheckAnnexes!!)

                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }

            }

            R.id.form_layout_quality_files -> {


                if (formEditable) {

                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jlCheckResult!!.qualityCheckAnnexes!!)

                    ARouter.getInstance().build("/task/attachment_activity")
                            .navigation(mContext as AppCompatActivity, 104)
                } else {
                    if (jlCheckResult?.qualityCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jlCheckResult!!.qualityCheckAnnexes!!)

                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }

            }

            R.id.form_layout_safe_files -> {

                if (formEditable) {

                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jlCheckResult!!.safeCheckAnnexes!!)

                    ARouter.getInstance().build("/task/attachment_activity")
                            .navigation(mContext as AppCompatActivity, 105)
                } else {
                    if (jlCheckResult?.safeCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }

                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jlCheckResult!!.safeCheckAnnexes!!)

                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }

            R.id.form_layout_other_files -> {

                if (formEditable) {

                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jlCheckResult?.otherCheckAnnexes!!)

                    ARouter.getInstance().build("/task/attachment_activity")
                            .navigation(mContext as AppCompatActivity, 106)
                } else {
                    if (jlCheckResult?.otherCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }

                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jlCheckResult!!.otherCheckAnnexes!!)

                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }

            // The tag toggles between true and false, starting from null, which counts as false.
            // The first tap therefore turns the switch on and shows the section body, and the
            // second hides it again. Validation in uploadAttachmentList reads this body
            // visibility.
            R.id.layout_check_progress_switch -> {

                v.tag = v.tag == null || v.tag == false
                requireView().findViewById<ItemFormSwitch>(R.id.layout_check_progress_switch).setState(v.tag as Boolean)
                requireView().findViewById<LinearLayout>(R.id.layout_check_progress).visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }

            R.id.layout_check_quality_switch -> {

                v.tag = v.tag == null || v.tag == false
                requireView().findViewById<ItemFormSwitch>(R.id.layout_check_quality_switch).setState(v.tag as Boolean)
                requireView().findViewById<LinearLayout>(R.id.layout_check_quality).visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }

            R.id.layout_check_safe_switch -> {

                v.tag = v.tag == null || v.tag == false
                requireView().findViewById<ItemFormSwitch>(R.id.layout_check_safe_switch).setState(v.tag as Boolean)
                requireView().findViewById<LinearLayout>(R.id.layout_check_safe).visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE

            }

            R.id.layout_check_other_switch -> {

                v.tag = v.tag == null || v.tag == false
                requireView().findViewById<ItemFormSwitch>(R.id.layout_check_other_switch).setState(v.tag as Boolean)

                requireView().findViewById<LinearLayout>(R.id.layout_check_other).visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Results count only when the child screen returns code 100; any other code, including a
     * cancel, leaves the form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != 100) return
        when (requestCode) {

            // The shared planList holds the progress items edited on the check screen. They
            // replace progressItems, and the shared list is cleared so stale items cannot leak
            // into a later screen.
            100 -> {

                jlCheckResult?.progressItems!!.clear()
                jlCheckResult?.progressItems!!.addAll(CheckPlanItem.planList)
                CheckPlanItem.planList.clear()
            }
            // The returned FileEntity.entityList replaces the section's annexes and is then
            // cleared. The row label becomes a count or "请选择"; for example, two files give "共2项".
            103 -> {

                jlCheckResult!!.progressCheckAnnexes!!.clear()
                jlCheckResult!!.progressCheckAnnexes!!.addAll(FileEntity.entityList)

                FileEntity.entityList.clear()

                requireView().findViewById<FormItemFile>(R.id.form_layout_progress_files).setValue(
                        if (jlCheckResult!!.progressCheckAnnexes!!.size > 0) "共" + jlCheckResult!!.progressCheckAnnexes!!.size + "项" else "请选择")

            }
            // Same handling as request 103, for the quality annexes and their row.
            104 -> {

                jlCheckResult!!.qualityCheckAnnexes!!.clear()
                jlCheckResult!!.qualityCheckAnnexes!!.addAll(FileEntity.entityList)

                FileEntity.entityList.clear()

                requireView().findViewById<FormItemFile>(R.id.form_layout_quality_files).setValue(
                        if (jlCheckResult!!.qualityCheckAnnexes!!.size > 0) "共" + jlCheckResult!!.qualityCheckAnnexes!!.size + "项" else "请选择")

            }
            // Same handling as request 103, for the safety annexes and their row.
            105 -> {

                jlCheckResult!!.safeCheckAnnexes!!.clear()
                jlCheckResult!!.safeCheckAnnexes!!.addAll(FileEntity.entityList)

                FileEntity.entityList.clear()

                requireView().findViewById<FormItemFile>(R.id.form_layout_safe_files).setValue(
                        if (jlCheckResult!!.safeCheckAnnexes!!.size > 0) "共" + jlCheckResult!!.safeCheckAnnexes!!.size + "项" else "请选择")

            }
            // Same handling as request 103, for the other annexes and their row.
            106 -> {

                jlCheckResult!!.otherCheckAnnexes!!.clear()
                jlCheckResult!!.otherCheckAnnexes!!.addAll(FileEntity.entityList)

                FileEntity.entityList.clear()

                requireView().findViewById<FormItemFile>(R.id.form_layout_other_files).setValue(
                        if (jlCheckResult!!.otherCheckAnnexes!!.size > 0) "共" + jlCheckResult!!.otherCheckAnnexes!!.size + "项" else "请选择")

            }

        }
        // Passed on to the superclass after local handling, but only when resultCode is 100,
        // because the early return above skips this call.
        super.onActivityResult(requestCode, resultCode, data)
    }

}
