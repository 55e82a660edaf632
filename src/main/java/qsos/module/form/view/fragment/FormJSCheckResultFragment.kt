/*
 * Shows and edits a check-result form held as a JSCheckResultFormEntity, which is parsed from
 * mProcessEntity.formJson whenever that property is set. In read-only mode initView fills rows and
 * text fields from the parsed entity and hides empty sections. In editable mode it asks the
 * presenter for check people, and the toolbar's right button starts submission. Pickers get their
 * data through shared static lists (CheckPlanItem.planList, FileEntity.entityList,
 * ReceiverEntity.selectedEntityList, Value.selectValueList) and hand results back the same way;
 * onActivityResult reads them by request code. Submission runs uploadAttachmentList, then an
 * optional upload that ends in startPostForm, then postData, then commitFormSuccess or
 * onErrorCommitForm.
 */
package qsos.module.form.view.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.form_frg_js_check_result.*

import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.JSCheckResultFormEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseActivity
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.ListViewUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.dialog.DialogUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.form.R
import qsos.module.form.adapter.CheckPeopleAdapter
import qsos.module.form.contract.FormContract
import qsos.module.form.presenter.FormPresenter

/**
 * A fragment registered with ARouter in the "form" group. It is also the presenter's
 * FormContract.View, so upload, check-people and submit results come back through the overrides
 * below. It is its own click listener for every picker row and section switch.
 */
@Route(path = "/form/js_check_result_form_fragment", group = "form")
class FormJSCheckResultFragment : BaseModuleFragment<FormPresenter>(), FormContract.View, View.OnClickListener {

    /**
     * Injected by ARouter and read again from arguments in initData. In postData, a non-empty
     * value combined with an empty checkProcessId sends the form through completeInstance instead
     * of postForm.
     */
    @JvmField
    @Autowired(name = "instance_id")
    var taskInstanceId: String? = null
    /**
     * Passed unchanged to mPresenter.postForm; an empty string when the argument is missing.
     */
    @JvmField
    @Autowired(name = "form_type")
    var formType: String = ""
    /**
     * Used only in postData, where a non-empty value forces the postForm path even when
     * taskInstanceId is set.
     */
    @JvmField
    @Autowired(name = "check_process_id")
    var checkProcessId: String? = null
    @JvmField
    @Autowired(name = "node_name")
    var nodeName: String? = null
    /**
     * False switches initView to the read-only branch, which locks every input and fills it from
     * jsCheckResult. True wires the toolbar submit button and loads check people.
     */
    @JvmField
    @Autowired(name = "editable")
    var formEditable: Boolean = true

    /**
     * Looked up in the host activity's view tree, not in this fragment's layout, so it stays null
     * if the host has no such view. Every use is a safe call.
     */
    private var form_common_toolbar: CommonToolbar? = null
    /**
     * The working copy of the form. Pickers, text fields and submission all change its lists in
     * place, and postData serializes it back into mProcessEntity.formJson.
     */
    private var jsCheckResult: JSCheckResultFormEntity? = null
    /**
     * Created when submission passes validation and closed by commitFormSuccess, onErrorLoadForm
     * or onErrorCommitForm.
     */
    private var dialog: Dialog? = null
    /**
     * Setting this replaces jsCheckResult, so any unsaved edits in the old entity are dropped.
     * Assigning null throws at value!!. The read-only initView branch and submission both
     * dereference jsCheckResult with !!, so this must be set before either of them runs.
     */
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            field = value
            value!!.formJson.apply {
                // A null or empty formJson yields a fresh JSCheckResultFormEntity rather than a
                // Gson parse, so an empty form still has an entity to fill.
                jsCheckResult = if (!isNullOrEmpty()) {
                    Gson().fromJson(value.formJson, JSCheckResultFormEntity::class.java)
                } else {
                    JSCheckResultFormEntity()
                }
            }
        }

    override fun getLayoutId(): Int? = R.layout.form_frg_js_check_result

    /**
     * Built in initView over checkPeopleList, so it sees every later change to that list once it
     * is notified.
     */
    private var mCheckPeopleAdapter: CheckPeopleAdapter? = null
    override fun onCreatePresenter(): FormPresenter? {
        return FormPresenter(this)
    }

    /**
     * Arguments take priority over the values ARouter injected. A missing form_type falls back to
     * "" and a missing editable falls back to true. Missing string keys come back as null.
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

    override fun initView(view: View) {
        super.initView(view)
        // The cast requires the host to be an AppCompatActivity; any other host throws here.
        form_common_toolbar = (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)
        if (!formEditable) {
            form_select_joiner.editable = false
            form_et_progress_detail.isEnabled = false
            form_et_quality_detail.isEnabled = false
            form_et_safe_detail.isEnabled = false
            form_et_other_detail.isEnabled = false
            // The people list is built from execute first and then supervision. Each entry's type
            // is copied from its label for the adapter. Both lists must be non-null here.
            checkPeopleList.addAll(jsCheckResult!!.execute!!)
            checkPeopleList.addAll(jsCheckResult!!.supervision!!)
            checkPeopleList.forEach {
                it.type = it.label
            }
            // The delayed-progress row only collects new picks, so read-only mode always hides it.
            form_layout_progress_delay_plans.visibility = View.GONE
            // In read-only mode the progress check row shows the check label only when there are
            // progress items; otherwise it is hidden.
            if (jsCheckResult?.progressItems.isNullOrEmpty()) {
                form_layout_progress_check_plans.visibility = View.GONE
            } else {
                form_layout_progress_check_plans.setValue(getString(R.string.check))
            }
            if (jsCheckResult?.nodeParticipants.isNullOrEmpty()) {
                form_select_joiner.visibility = View.GONE
            } else {
                // The row shows a people count built from the common_total_man string with the
                // participant list size.
                form_select_joiner.setValue(getString(R.string.common_total_man, jsCheckResult?.nodeParticipants?.size))
            }
            // The executor switch and the people list are hidden together when execute is empty.
            // Otherwise the list is shown and the switch is locked.
            if (jsCheckResult?.execute.isNullOrEmpty()) {
                layout_check_execute_switch.visibility = View.GONE
                form_lv_check_people.visibility = View.GONE
            } else {
                layout_check_execute_switch.editable = false
                form_lv_check_people.visibility = View.VISIBLE
            }

            // A section stays visible when any of its annexes, result text or items is non-empty.
            // For example, one progress annex and no text still shows the progress block. The
            // other section has no items list, so it checks only two values.
            if (jsCheckResult?.progressCheckAnnexes.isNullOrEmpty() && jsCheckResult?.progressCheckResult.isNullOrEmpty()
                    && jsCheckResult?.progressItems.isNullOrEmpty()) {
                layout_check_progress_switch.visibility = View.GONE
                layout_check_progress.visibility = View.GONE
            } else {
                layout_check_progress_switch.editable = false
                layout_check_progress.visibility = View.VISIBLE
            }
            if (jsCheckResult?.safeCheckAnnexes.isNullOrEmpty() && jsCheckResult?.safeCheckResult.isNullOrEmpty()
                    && jsCheckResult?.safeItems.isNullOrEmpty()) {
                layout_check_safe_switch.visibility = View.GONE
                layout_check_safe.visibility = View.GONE
            } else {
                layout_check_safe_switch.editable = false
                layout_check_safe.visibility = View.VISIBLE
            }
            if (jsCheckResult?.qualityCheckAnnexes.isNullOrEmpty() && jsCheckResult?.qualityCheckResult.isNullOrEmpty()
                    && jsCheckResult?.qualityItems.isNullOrEmpty()) {
                layout_check_quality_switch.visibility = View.GONE
                layout_check_quality.visibility = View.GONE
            } else {
                layout_check_quality_switch.editable = false
                layout_check_quality.visibility = View.VISIBLE
            }
            if (jsCheckResult?.otherCheckAnnexes.isNullOrEmpty() && jsCheckResult?.otherCheckResult.isNullOrEmpty()) {
                layout_check_other_switch.visibility = View.GONE
                layout_check_other.visibility = View.GONE
            } else {
                layout_check_other_switch.editable = false
                layout_check_other.visibility = View.VISIBLE
            }
            // These LayoutParams come from the progress field and are then assigned to all four
            // detail fields. The four fields therefore share one instance with wrap-content height
            // and dp_4 top and bottom margins.
            val layoutParams = form_et_progress_detail.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.topMargin = BaseUtils.getDimens(mContext!!, R.dimen.dp_4)
            layoutParams.bottomMargin = BaseUtils.getDimens(mContext!!, R.dimen.dp_4)
            // Each detail field is hidden when its saved text is empty. Otherwise it shows that
            // text in black_light.
            if (jsCheckResult?.progressCheckResult.isNullOrEmpty()) {
                form_et_progress_detail.visibility = View.GONE
            } else {
                form_et_progress_detail.apply {
                    this.layoutParams = layoutParams
                    setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    setText(jsCheckResult?.progressCheckResult)
                }
            }
            if (jsCheckResult?.qualityCheckResult.isNullOrEmpty()) {
                form_et_quality_detail.visibility = View.GONE
            } else {
                form_et_quality_detail.apply {
                    this.layoutParams = layoutParams
                    setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    setText(jsCheckResult?.qualityCheckResult)
                }
            }
            if (jsCheckResult?.safeCheckResult.isNullOrEmpty()) {
                form_et_safe_detail.visibility = View.GONE
            } else {
                form_et_safe_detail.apply {
                    this.layoutParams = layoutParams
                    setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    setText(jsCheckResult?.safeCheckResult)
                }
            }
            if (jsCheckResult?.otherCheckResult.isNullOrEmpty()) {
                form_et_other_detail.visibility = View.GONE
            } else {
                form_et_other_detail.apply {
                    this.layoutParams = layoutParams
                    setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    setText(jsCheckResult?.otherCheckResult)
                }
            }
            // Item and annex rows show a count made from common_total_item and the list size, and
            // are hidden when the list is empty.
            if (jsCheckResult?.qualityItems.isNullOrEmpty()) {
                form_layout_quality_check.visibility = View.GONE
            } else {
                form_layout_quality_check.setValue(getString(R.string.common_total_item, jsCheckResult?.qualityItems?.size))
            }
            if (jsCheckResult?.safeItems.isNullOrEmpty()) {
                form_layout_safe_check.visibility = View.GONE
            } else {
                form_layout_safe_check.setValue(getString(R.string.common_total_item, jsCheckResult?.safeItems?.size))
            }
            if (jsCheckResult?.progressCheckAnnexes.isNullOrEmpty()) {
                form_layout_progress_files.visibility = View.GONE
            } else {
                form_layout_progress_files.setValue(getString(R.string.common_total_item, jsCheckResult?.progressCheckAnnexes?.size))
            }
            if (jsCheckResult?.qualityCheckAnnexes.isNullOrEmpty()) {
                form_layout_quality_files.visibility = View.GONE
            } else {
                form_layout_quality_files.setValue(getString(R.string.common_total_item, jsCheckResult?.qualityCheckAnnexes?.size))
            }
            if (jsCheckResult?.safeCheckAnnexes.isNullOrEmpty()) {
                form_layout_safe_files.visibility = View.GONE
            } else {
                form_layout_safe_files.setValue(getString(R.string.common_total_item, jsCheckResult?.safeCheckAnnexes?.size))
            }
            if (jsCheckResult?.otherCheckAnnexes.isNullOrEmpty()) {
                form_layout_other_files.visibility = View.GONE
            } else {
                form_layout_other_files.setValue(getString(R.string.common_total_item, jsCheckResult?.otherCheckAnnexes?.size))
            }
            // This block runs only when formEditable is false, so every one of these rows ends up
            // not editable.
            form_layout_progress_check_plans.editable = formEditable
            form_layout_progress_delay_plans.editable = formEditable
            form_layout_progress_files.editable = formEditable
            form_layout_quality_check.editable = formEditable
            form_layout_quality_files.editable = formEditable
            form_layout_safe_check.editable = formEditable
            form_layout_safe_files.editable = formEditable
            form_layout_other_files.editable = formEditable
        } else {
            // Only editable forms get a submit action, and it starts the validation and upload
            // chain in uploadAttachmentList.
            form_common_toolbar?.setRightOnClickListener {
                uploadAttachmentList()
            }
        }
        // The adapter is created after both branches, so the read-only people list built above is
        // shown as well.
        mCheckPeopleAdapter = CheckPeopleAdapter(checkPeopleList, mContext!!)
        mCheckPeopleAdapter!!.setEditable(formEditable)
        form_lv_check_people.adapter = mCheckPeopleAdapter
        setOnClickListener()
        // Only editable forms fetch check people; the reply arrives in setCheckPeople.
        if (formEditable) {
            getData()
        }
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun getData() {
        mPresenter?.getCheckPeople()
    }

    override fun setData(data: ProcessEntity) {

    }

    /**
     * An empty reply leaves the current list untouched. Otherwise the list is replaced, the
     * adapter is notified and ListViewUtils resizes form_lv_check_people to its new rows.
     */
    override fun setCheckPeople(peopleList: java.util.ArrayList<CheckPeopleEntity>) {
        if (peopleList.isNotEmpty()) {
            checkPeopleList.clear()
            checkPeopleList.addAll(peopleList)
            mCheckPeopleAdapter?.notifyDataSetChanged()
            ListViewUtils.setListViewHeightBasedOnChildren(form_lv_check_people)
        }
    }


    override fun getTotalCheckFailed(it: Throwable) {

    }

    /**
     * Appends without clearing and ignores type, so each call adds to what earlier calls
     * delivered. This list feeds the progress check picker in editable mode.
     */
    override fun setTotalCheck(planList: List<CheckPlanItem>, type: String) {
        checkPlanList.addAll(planList)
    }

    override fun taskEndSuccess(result: String) {

    }

    override fun taskEndFailed(it: Throwable) {

    }

    /**
     * Filled only by setTotalCheck; onClick copies it into CheckPlanItem.planList for the progress
     * picker when the form is editable.
     */
    private val checkPlanList = java.util.ArrayList<CheckPlanItem>()
    /**
     * Shared with mCheckPeopleAdapter. In read-only mode it is built from execute plus
     * supervision; in editable mode setCheckPeople replaces it. On submit it is merged into
     * jsCheckResult.execute.
     */
    private val checkPeopleList = java.util.ArrayList<CheckPeopleEntity>()
    /**
     * Holds the delayed progress items picked under request 107. uploadAttachmentList merges them
     * into progressItems at each submit.
     */
    private val delayProgressCheckList = java.util.ArrayList<CheckPlanItem>()
    /**
     * The participant row gets its own lambda because it differs between modes. Every other row
     * and switch is routed to onClick.
     */
    private fun setOnClickListener() {
        form_select_joiner.setOnClickListener {
            if (formEditable) {
                // The participants are copied into the shared ReceiverEntity.selectedEntityList
                // for the picker. They are replaced in jsCheckResult only when request 108 returns
                // with result code 100.
                ReceiverEntity.selectedEntityList.clear()
                // Requires nodeParticipants to be non-null. The picker starts from a copy of the
                // current participants, so cancelling leaves jsCheckResult unchanged.
                ReceiverEntity.selectedEntityList.addAll(jsCheckResult?.nodeParticipants!!)
                // The request is started on the host activity, so the result is delivered there
                // first. This fragment's onActivityResult sees request 108 only if the host passes
                // it on.
                ARouter.getInstance().build("/task/select_person_activity").withString("type", "check_joiner").withString("title", "参与人")
                    .navigation(mContext as BaseNormalActivity, 108)
            } else {
                // Read-only mode shows a toast for an empty list. Otherwise it opens a view-only
                // list, started without a request code, so nothing comes back.
                if (jsCheckResult?.nodeParticipants!!.isEmpty()) {
                    showToast("没有参与人")
                } else {
                    // Each participant becomes a checked Value that carries name, avatar, phone
                    // and company fields, which is the form the selected-list screen reads from
                    // Value.selectValueList.
                    val refreshList = java.util.ArrayList<Value>().apply {
                        jsCheckResult?.nodeParticipants!!.forEach {
                            val value = Value()
                            value.ck_name = it.username
                            value.ck_check = true
                            value.user_header = it.headUrl
                            value.user_phone = it.mobile
                            value.companyType = it.companyType
                            value.companyName = it.companyName
                            add(value)
                        }
                    }
                    Value.selectValueList.addAll(refreshList)
                    ARouter.getInstance().build("/form/selected_activity").withString("key", "参与人").withString("limit_type", "taskUser").navigation()
                }
            }
        }
        form_layout_progress_check_plans.setOnClickListener(this)
        form_layout_progress_delay_plans.setOnClickListener(this)
        form_layout_quality_check.setOnClickListener(this)
        form_layout_safe_check.setOnClickListener(this)
        form_layout_progress_files.setOnClickListener(this)
        form_layout_quality_files.setOnClickListener(this)
        form_layout_safe_files.setOnClickListener(this)
        form_layout_other_files.setOnClickListener(this)
        layout_check_execute_switch.setOnClickListener(this)
        layout_check_progress_switch.setOnClickListener(this)
        layout_check_quality_switch.setOnClickListener(this)
        layout_check_safe_switch.setOnClickListener(this)
        layout_check_other_switch.setOnClickListener(this)
    }

    /**
     * Validates and prepares the form for submission. The text fields are copied into
     * jsCheckResult first, so the checks below see the current input. Any failed check shows a
     * toast and returns before the button is disabled or a dialog is created, so the user can
     * correct the form and press submit again.
     */
    override fun uploadAttachmentList() {
        jsCheckResult?.progressCheckResult = form_et_progress_detail.text.toString()
        jsCheckResult?.qualityCheckResult = form_et_quality_detail.text.toString()
        jsCheckResult?.safeCheckResult = form_et_safe_detail.text.toString()
        jsCheckResult?.otherCheckResult = form_et_other_detail.text.toString()
        // checkPeopleList replaces its own earlier entries in execute each time this runs.
        jsCheckResult?.execute!!.removeAll(checkPeopleList)
        jsCheckResult?.execute!!.addAll(checkPeopleList)
        // The same remove-then-add keeps delayed items from being added twice across repeated
        // submit attempts. It relies on equals matching the same CheckPlanItem entries.
        jsCheckResult?.progressItems!!.removeAll(delayProgressCheckList)
        jsCheckResult?.progressItems!!.addAll(delayProgressCheckList)
        // Section visibility decides the outcome. A hidden people list clears execute, while a
        // shown one must contain at least one person.
        if (form_lv_check_people.visibility == View.GONE) {
            jsCheckResult?.execute!!.clear()
        } else {
            if (jsCheckResult?.execute.isNullOrEmpty()) {
                showToast("请选择人员核查")
                return
            }
        }
        // A hidden section has its items, annexes and text wiped, so it is not submitted. A shown
        // section needs at least one of the three; for example, text alone is enough.
        if (layout_check_progress.visibility == View.GONE) {
            jsCheckResult?.progressItems?.clear()
            jsCheckResult?.progressCheckAnnexes?.clear()
            jsCheckResult?.progressCheckResult = null
        } else {
            if (jsCheckResult?.progressItems.isNullOrEmpty() && jsCheckResult?.progressCheckAnnexes.isNullOrEmpty()
                    && jsCheckResult?.progressCheckResult.isNullOrEmpty()) {
                showToast("请填写进度检查")
                return
            }
        }
        if (layout_check_quality.visibility == View.GONE) {
            jsCheckResult?.qualityCheckAnnexes?.clear()
            jsCheckResult?.qualityItems?.clear()
            jsCheckResult?.qualityCheckResult = null
        } else {
            if (jsCheckResult?.qualityItems.isNullOrEmpty() && jsCheckResult?.qualityCheckAnnexes.isNullOrEmpty()
                    && jsCheckResult?.qualityCheckResult.isNullOrEmpty()) {
                showToast("请填写质量检查")
                return
            }
        }
        if (layout_check_safe.visibility == View.GONE) {
            jsCheckResult?.safeItems!!.clear()
            jsCheckResult?.safeCheckAnnexes!!.clear()
            jsCheckResult?.safeCheckResult = null
        } else {
            if (jsCheckResult?.safeItems.isNullOrEmpty() && jsCheckResult?.safeCheckAnnexes.isNullOrEmpty()
                    && jsCheckResult?.safeCheckResult.isNullOrEmpty()) {
                showToast("请填写安全检查")
                return
            }
        }
        if (layout_check_other.visibility == View.GONE) {
            jsCheckResult?.otherCheckAnnexes!!.clear()
            jsCheckResult?.otherCheckResult = null
        } else {
            if (jsCheckResult?.otherCheckAnnexes.isNullOrEmpty() && jsCheckResult?.otherCheckResult.isNullOrEmpty()) {
                showToast("请填写其他检查")
                return
            }
        }
        // The empty branches only let the form pass. Either execute is non-empty, or at least one
        // section has content. If every switch is off, all data was cleared above and the toast
        // fires. The or operator does not short-circuit, so every group is evaluated.
        if (!jsCheckResult?.execute.isNullOrEmpty()) {

        } else if ((!jsCheckResult?.progressItems.isNullOrEmpty() || !jsCheckResult?.progressCheckAnnexes.isNullOrEmpty() || !jsCheckResult?.progressCheckResult.isNullOrEmpty()) or (!jsCheckResult?.qualityItems.isNullOrEmpty() || !jsCheckResult?.qualityCheckAnnexes.isNullOrEmpty() || !jsCheckResult?.qualityCheckResult.isNullOrEmpty())
                or (!jsCheckResult?.safeItems.isNullOrEmpty() || !jsCheckResult?.safeCheckAnnexes.isNullOrEmpty() || !jsCheckResult?.safeCheckResult.isNullOrEmpty())
                or (!jsCheckResult?.otherCheckAnnexes.isNullOrEmpty() || !jsCheckResult?.otherCheckResult.isNullOrEmpty())) {

        } else {
            showToast("请至少填写一项检查内容")
            return
        }
        // The button is disabled from here on and is enabled again only by onErrorCommitForm.
        // Success finishes the screen instead.
        form_common_toolbar?.setRightEnabled(false)
        form_common_toolbar?.setRightText("提交中...")
        dialog = DialogUtils.createLoadingDialog(mContext!!, "表单提交中...")
        // Annexes are gathered in the order progress, quality, safe, other. allFileList holds the
        // same FileEntity objects as jsCheckResult, so startPostForm's edits to them change what
        // postData serializes.
        var valueList = ArrayList<Value>()
        allFileList.clear()
        allFileList.addAll(jsCheckResult!!.progressCheckAnnexes!!)
        allFileList.addAll(jsCheckResult!!.qualityCheckAnnexes!!)
        allFileList.addAll(jsCheckResult!!.safeCheckAnnexes!!)
        allFileList.addAll(jsCheckResult!!.otherCheckAnnexes!!)
        allFileList.forEach {
            val value = Value()
            value.id = it.id
            value.file_name = it.fileName
            value.file_type = it.fileTypeId
            value.file_type_name = it.fileTypeName
            value.file_path = it.filePath
            value.fileEntity = it
            valueList.add(value)
        }
        // With no annexes the form is posted at once. Otherwise the presenter uploads valueList,
        // and startPostForm continues the chain.
        if (valueList.isEmpty()) {
            postData()
        } else {
            mPresenter?.uploadAttachment(valueList)
        }
    }

    /**
     * Rebuilt at every submit attempt and read by startPostForm to match uploaded files by id.
     */
    private val allFileList = ArrayList<FileEntity>()
    /**
     * Copies avatar, principalName and phone into headUrl, username and mobile on each participant
     * before serialization. It then writes the form JSON, the current project id and the user's
     * company id into mProcessEntity.
     */
    override fun postData() {
        jsCheckResult?.nodeParticipants!!.forEach {
            it.headUrl = it.avatar
            it.username = it.principalName
            it.mobile = it.phone
        }
        mProcessEntity?.formJson = Gson().toJson(jsCheckResult)
        mProcessEntity?.projectId = ProjectEntity.entity.id
        mProcessEntity?.applicationCompanyId = UserEntity.entity.companyId

        // For example, taskInstanceId "t1" with checkProcessId null calls completeInstance. Any
        // non-empty checkProcessId, or an empty taskInstanceId, falls through to postForm with the
        // current menu enum, which must not be null.
        if (!taskInstanceId.isNullOrEmpty() && checkProcessId.isNullOrEmpty()) {
            mProcessEntity?.taskInstanceId = taskInstanceId
            mProcessEntity?.applicationCompanyId = UserEntity.entity.companyId
            mPresenter?.completeInstance(mProcessEntity!!)
            return
        }
        mPresenter?.postForm(mProcessEntity!!, MenuEnum.getCurrentEnum()!!, formType)
    }

    /**
     * A null list means there is nothing to merge, so the form is posted as it is. Otherwise every
     * local file drops its uri, path and File reference. Files whose id matches an uploaded entry
     * also take that entry's URL, name, extension and size; unmatched files keep their old URL and
     * name.
     */
    override fun startPostForm(fileList: java.util.ArrayList<FileEntity>?) {
        if (fileList == null) {
            postData()
            return
        } else {
            allFileList.forEach {
                it.uri = null
                it.filePath = null
                it.file = null
                // copy the uploaded data from the first file with the same id
                fileList.any { file ->
                    val eq = file.id == it.id
                    if (eq) {
                        it.fileUrl = file.fileUrl
                        it.fileName = file.fileName
                        it.fileExtension = file.file?.extension
                        it.fileSize = file.fileSize
                    }
                    eq
                }
            }
            postData()
        }
    }

    /**
     * Result code 100 is the same code the onActivityResult here accepts, so a host or caller with
     * the same check treats the submission as done.
     */
    override fun commitFormSuccess(value: String) {
        DialogUtils.closeDialog(dialog)
        showToast(R.string.submit_succeed)
        setResult(100)
        finishThis()
    }

    /**
     * Only closes the loading dialog. The toolbar button keeps whatever state submission left it
     * in.
     */
    override fun onErrorLoadForm(err: Throwable) {
        DialogUtils.closeDialog(dialog)
    }

    /**
     * Shows ApiException.displayMessage, ServerException.msg or the plain message, in that order.
     * It then restores the submit text, enables the button and closes the dialog so the user can
     * retry.
     */
    override fun onErrorCommitForm(err: Throwable) {
        if (err is ApiException) {
            showToast(err.displayMessage)
        } else if (err is ServerException) {
            showToast(err.msg)
        } else {
            showToast(err.message)
        }
        form_common_toolbar?.setRightText(getString(R.string.submit))
        form_common_toolbar?.setRightEnabled(true)
        DialogUtils.closeDialog(dialog)
    }

    override fun checkForm(): Boolean {
        return false
    }


    /**
     * Each picker row fills a shared static list and starts a screen with its own request code:
     * 100 for progress plans, 101 quality, 102 safe, 103 to 106 for the four annex groups, 107 for
     * delayed progress. onActivityResult reads the list back under the same code.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            // Editable forms offer the plans supplied by setTotalCheck; read-only forms show the
            // saved progressItems.
            R.id.form_layout_progress_check_plans -> {
                CheckPlanItem.planList.clear()
                if (formEditable) {
                    CheckPlanItem.planList.addAll(checkPlanList)
                } else {
                    CheckPlanItem.planList.addAll(jsCheckResult?.progressItems!!)
                }
                ARouter.getInstance().build("/form/progress_check_activity")
                        .withBoolean("editable", formEditable).navigation(mContext as BaseActivity<*>, 100)
            }
            R.id.form_layout_progress_delay_plans -> {
                // In editable mode an empty list still opens the picker so items can be chosen;
                // only read-only mode stops with a toast.
                if (!formEditable && delayProgressCheckList.isEmpty()) {
                    showToast("没有数据")
                    return
                }
                CheckPlanItem.planList.clear()
                CheckPlanItem.planList.addAll(delayProgressCheckList)
                ARouter.getInstance().build("/form/select_activity").withString("key", "已延误的进度检查").withString("data_type", "delay_progress")
                        .withBoolean("editable", formEditable).navigation(mContext as BaseActivity<*>, 107)
            }

            R.id.form_layout_quality_check -> {
                CheckPlanItem.planList.clear()
                CheckPlanItem.planList.addAll(jsCheckResult?.qualityItems!!)
                ARouter.getInstance().build("/form/select_activity").withString("key", "质量检查").withString("data_type", "quality")
                        .withBoolean("editable", formEditable).navigation(mContext as BaseActivity<*>, 101)
            }
            R.id.form_layout_safe_check -> {
                CheckPlanItem.planList.clear()
                CheckPlanItem.planList.addAll(jsCheckResult?.safeItems!!)
                ARouter.getInstance().build("/form/select_activity").withString("key", "安全检查").withString("data_type", "safe")
                        .withBoolean("editable", formEditable).navigation(mContext as BaseActivity<*>, 102)
            }
            // Editable mode passes the current annexes to the attachment editor under 103.
            // Read-only mode opens a viewer with no request code, after a toast-and-return when
            // there are none. The quality, safe and other branches repeat this with 104 to 106.
            R.id.form_layout_progress_files -> {
                if (formEditable) {
                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jsCheckResult?.progressCheckAnnexes!!)
                    ARouter.getInstance().build("/task/attachment_activity").navigation(mContext as BaseActivity<*>, 103)
                } else {
                    if (jsCheckResult?.progressCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jsCheckResult?.progressCheckAnnexes!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }
            R.id.form_layout_quality_files -> {
                if (formEditable) {
                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jsCheckResult?.qualityCheckAnnexes!!)
                    ARouter.getInstance().build("/task/attachment_activity").navigation(mContext as BaseActivity<*>, 104)
                } else {
                    if (jsCheckResult?.qualityCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jsCheckResult?.qualityCheckAnnexes!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }
            R.id.form_layout_safe_files -> {
                if (formEditable) {
                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jsCheckResult?.safeCheckAnnexes!!)
                    ARouter.getInstance().build("/task/attachment_activity").navigation(mContext as BaseActivity<*>, 105)
                } else {
                    if (jsCheckResult?.safeCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jsCheckResult?.safeCheckAnnexes!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }
            R.id.form_layout_other_files -> {
                if (formEditable) {
                    FileEntity.entityList.clear()
                    FileEntity.entityList.addAll(jsCheckResult?.otherCheckAnnexes!!)
                    ARouter.getInstance().build("/task/attachment_activity").navigation(mContext as BaseActivity<*>, 106)
                } else {
                    if (jsCheckResult?.otherCheckAnnexes.isNullOrEmpty()) {
                        showToast(R.string.no_attachment)
                        return
                    }
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(jsCheckResult?.otherCheckAnnexes!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }
            // the view tag holds the switch state; each click toggles it
            R.id.layout_check_execute_switch -> {
                // A null tag counts as off, so the first click sets true and shows the section. A
                // second click sets false and hides it with GONE, which uploadAttachmentList then
                // treats as a cleared section.
                v.tag = v.tag == null || v.tag == false
                layout_check_execute_switch.state = v.tag as Boolean
                form_lv_check_people.visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }
            R.id.layout_check_progress_switch -> {
                v.tag = v.tag == null || v.tag == false
                layout_check_progress_switch.state = v.tag as Boolean
                layout_check_progress.visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }
            R.id.layout_check_quality_switch -> {
                v.tag = v.tag == null || v.tag == false
                layout_check_quality_switch.state = v.tag as Boolean
                layout_check_quality.visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }
            R.id.layout_check_safe_switch -> {
                v.tag = v.tag == null || v.tag == false
                layout_check_safe_switch.state = v.tag as Boolean
                layout_check_safe.visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }
            R.id.layout_check_other_switch -> {
                v.tag = v.tag == null || v.tag == false
                layout_check_other_switch.state = v.tag as Boolean
                layout_check_other.visibility = if (v.tag as Boolean) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Any result code other than 100 returns early, so a cancelled picker changes nothing and
     * super is not called for it. Each branch copies the shared static list into jsCheckResult and
     * clears the static list, so stale picks cannot leak into another row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != 100) return
        when (requestCode) {
            // The progress row shows a fixed label once items exist instead of a count, and
            // please_select when the list is empty.
            100 -> {
                jsCheckResult?.progressItems?.clear()
                jsCheckResult?.progressItems?.addAll(CheckPlanItem.planList)
                CheckPlanItem.planList.clear()
                form_layout_progress_check_plans.setValue(if (jsCheckResult?.progressItems.isNullOrEmpty()) {
                    getString(R.string.please_select)
                } else {
                    "修改"
                })
            }
            101 -> {
                jsCheckResult?.qualityItems?.clear()
                jsCheckResult?.qualityItems?.addAll(CheckPlanItem.planList)
                CheckPlanItem.planList.clear()
                form_layout_quality_check.setValue(getString(R.string.common_total_item, jsCheckResult?.qualityItems?.size))
            }
            102 -> {
                jsCheckResult?.safeItems?.clear()
                jsCheckResult?.safeItems?.addAll(CheckPlanItem.planList)
                CheckPlanItem.planList.clear()
                form_layout_safe_check.setValue(getString(R.string.common_total_item, jsCheckResult?.safeItems?.size))
            }
            103 -> {
                jsCheckResult?.progressCheckAnnexes?.clear()
                jsCheckResult?.progressCheckAnnexes?.addAll(FileEntity.entityList)
                FileEntity.entityList.clear()
                form_layout_progress_files.setValue(if (jsCheckResult?.progressCheckAnnexes.isNullOrEmpty()) {
                    getString(R.string.please_select)
                } else {
                    getString(R.string.common_total_item, jsCheckResult?.progressCheckAnnexes?.size)
                })

            }
            104 -> {
                jsCheckResult?.qualityCheckAnnexes?.clear()
                jsCheckResult?.qualityCheckAnnexes?.addAll(FileEntity.entityList)
                FileEntity.entityList.clear()
                form_layout_quality_files.setValue(if (jsCheckResult?.qualityCheckAnnexes.isNullOrEmpty()) {
                    getString(R.string.please_select)
                } else {
                    getString(R.string.common_total_item, jsCheckResult?.qualityCheckAnnexes?.size)
                })
            }
            105 -> {
                jsCheckResult?.safeCheckAnnexes?.clear()
                jsCheckResult?.safeCheckAnnexes?.addAll(FileEntity.entityList)
                FileEntity.entityList.clear()
                form_layout_safe_files.setValue(if (jsCheckResult?.safeCheckAnnexes.isNullOrEmpty()) {
                    getString(R.string.please_select)
                } else {
                    getString(R.string.common_total_item, jsCheckResult?.safeCheckAnnexes?.size)
                })
            }
            106 -> {
                jsCheckResult?.otherCheckAnnexes?.clear()
                jsCheckResult?.otherCheckAnnexes?.addAll(FileEntity.entityList)
                FileEntity.entityList.clear()
                form_layout_other_files.setValue(if (jsCheckResult?.otherCheckAnnexes.isNullOrEmpty()) {
                    getString(R.string.please_select)
                } else {
                    getString(R.string.common_total_item, jsCheckResult?.otherCheckAnnexes?.size)
                })
            }
            // The old delayed picks are removed from progressItems first, because an earlier
            // submit attempt may have merged them there. For example, after A and B were merged
            // and the user now picks C, A and B are removed and the next submit adds only C. Each
            // new pick gets status and checkResult set to 3.
            107 -> {
                jsCheckResult?.progressItems?.removeAll(delayProgressCheckList)
                delayProgressCheckList.clear()
                delayProgressCheckList.addAll(CheckPlanItem.planList)
                delayProgressCheckList.forEach {
                    it.status = 3
                    it.checkResult = 3
                }
                CheckPlanItem.planList.clear()
                form_layout_progress_delay_plans.setValue(if (!delayProgressCheckList.isEmpty()) {
                    getString(R.string.common_total_item, delayProgressCheckList.size)
                } else {
                    getString(R.string.please_select)
                })
            }
            // Replaces the participants with the picker's selection, which was seeded from them in
            // setOnClickListener. The row shows a count built from common_total_man, or
            // please_select when the list is empty.
            108 -> {
                jsCheckResult?.nodeParticipants?.clear()
                jsCheckResult?.nodeParticipants?.addAll(ReceiverEntity.selectedEntityList)
                ReceiverEntity.selectedEntityList.clear()
                form_select_joiner.setValue(if (jsCheckResult?.nodeParticipants.isNullOrEmpty()) {
                    getString(R.string.please_select)
                } else {
                    getString(R.string.common_total_man, jsCheckResult?.nodeParticipants?.size)
                })
            }
        }

        // Reached only for result code 100, after the matching branch has updated the form.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
