/*
 * Shows a form of typed items in a RecyclerView, checks the required items, uploads any
 * attachments, and then either submits the form or completes a process instance. The caller must
 * set mProcessEntity before initView runs. Its table's items feed mFormList, which FormAdapter
 * renders and setData refreshes. Submitting runs uploadAttachmentList, which calls checkForm and
 * then either calls postData directly or hands files to the presenter. startPostForm attaches
 * uploaded files before posting. Picker results come back through onActivityResult into the item
 * whose id equals the adapter's currentId, and presenter outcomes arrive through the View
 * callbacks.
 */
package qsos.module.form.view.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.form_frg_main.*
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.FormEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CascaderEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.SelectEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.dialog.DialogUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.form.R
import qsos.module.form.adapter.FormAdapter
import qsos.module.form.contract.FormContract
import qsos.module.form.db.FormDatabase
import qsos.module.form.presenter.FormPresenter

/**
 * 表单页面
 */
@Route(path = "/form/form_fragment", group = "form")
class FormFragment : BaseModuleFragment<FormPresenter>(), FormContract.View {

    /**
     * ARouter injection fills this from the "instance_id" argument, and initData fills it again. A
     * non-empty value together with an empty checkProcessId makes postData complete the instance
     * instead of posting the form.
     */
    @JvmField
    @Autowired(name = "instance_id")
    var taskInstanceId: String? = null

    /**
     * When this is false, setData marks every item's form_item_status as "false" and initView sets
     * no submit listener on the toolbar.
     */
    @JvmField
    @Autowired(name = "editable")
    var formEditable: Boolean = true

    @JvmField
    @Autowired(name = "node_name")
    var nodeName: String? = null

    // 表单类型
    @JvmField
    @Autowired(name = "form_type")
    var formType = ""

    /**
     * initView passes this to the presenter. Together with taskInstanceId it decides which call
     * postData makes and whether commitFormSuccess ends the task.
     */
    @JvmField
    @Autowired(name = "check_process_id")
    var checkProcessId: String? = null

    private val layoutId = R.layout.form_frg_main
    private var dialog: Dialog? = null
    private var mAdapter: FormAdapter? = null
    /**
     * FormAdapter holds this same list, so the list is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mFormList = arrayListOf<FormItem>()
    private var mForm: FormEntity? = null

    /**
     * This must be set before initView, because getData reads it with !!. The value needs a table
     * with a non-null form_item list or the setter throws. Items are appended here, and setData
     * later clears and refills the list.
     */
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            mForm = value?.table
            mFormList.addAll(mForm?.form_item!!)
            field = value
        }

    private var mLayoutManager: LinearLayoutManager? = null
    private var form_common_toolbar: CommonToolbar? = null
    /**
     * Nothing here changes this, so getReload always returns false.
     */
    private var reload = false

    override fun getLayoutId(): Int = layoutId

    override fun getReload(): Boolean = reload

    override fun onCreatePresenter(): FormPresenter? = FormPresenter(this)

    /**
     * These reads repeat the injected keys, with defaults of "" for form_type and true for
     * editable when they are missing.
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
        // The toolbar is looked up in the host activity, which must be an AppCompatActivity. If
        // the view is not found, every later toolbar call is skipped through the safe calls.
        form_common_toolbar = (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)
        if (formEditable) {
            form_common_toolbar?.setRightOnClickListener {
                uploadAttachmentList()
            }
        }
        mPresenter?.checkProcessId = checkProcessId
        mLayoutManager = LinearLayoutManager(mContext)
        rv_fragment_form.layoutManager = mLayoutManager
        // The adapter wraps mFormList itself, so later edits to that list show up after a notify.
        mAdapter = FormAdapter(mFormList)
        mAdapter?.formType = formType
        rv_fragment_form.adapter = mAdapter
        getData()
    }

    override fun getData() {
        setData(mProcessEntity!!)
    }


    /**
     * Items come from mForm, which the mProcessEntity setter assigns; data itself is only passed
     * to the presenter's insert. When called from getData, both refer to the same entity.
     */
    override fun setData(data: ProcessEntity) {
        val list = mForm?.form_item
        for (item in list!!) {
            item.form_item_status = if (!formEditable) {
                "false"
            } else "true"
        }
        // Clearing first undoes the setter's append: if the setter added 3 items, the list ends
        // with those 3, not 6.
        mFormList.clear()
        mFormList.addAll(mForm?.form_item!!)
        mAdapter!!.notifyDataSetChanged()
        // The items are kept in Room, where the person picker reads and writes them.
        mPresenter?.insert(data) {}
    }


    /**
     * The toolbar button is disabled and relabelled before any network work, and only
     * onErrorCommitForm turns it back on.
     */
    override fun uploadAttachmentList() {
        if (!checkForm())
            return
        form_common_toolbar?.setRightEnabled(false)
        form_common_toolbar?.setRightText("提交中...")
        dialog = DialogUtils.createLoadingDialog(mContext!!, "表单提交中...")
        val fileList = arrayListOf<Value>()
        mForm!!.let {
            // Only items of type 5 with a non-null value and a non-null values list contribute
            // files; all other items are skipped.
            for (item in it.form_item!!) {
                // 5 为附件类型
                if (item!!.form_item_type == 5
                        && item.form_item_value != null) {
                    if (item.form_item_value!!.values != null) {
                        fileList.addAll(item.form_item_value!!.values!!)
                    }
                }
            }
        }
        // With no attachments the form is posted at once. Otherwise, for example two attachment
        // items holding 1 and 2 files, all 3 values go to the presenter in one call.
        if (fileList.isNullOrEmpty()) {
            this.postData()
        } else {
            mPresenter?.uploadAttachment(fileList)
        }

    }

    /**
     * Only items marked required are checked, in list order. The first failure shows a toast and
     * returns false, and a null mForm also returns false. Every required item needs a non-null
     * form_item_value and values list, and types not listed below pass once that holds.
     */
    override fun checkForm(): Boolean {
        mForm?.let {
            for (item in it.form_item!!) {
                if (item!!.form_item_required) {
                    if (item!!.form_item_value!!.values == null) {
                        showToast("${item!!.form_item_key}未设置")
                        return false
                    }
                    when (item.form_item_type) {
                        // 文本输入
                        1 -> {
                            // Types 1 and 3 read the first entry; an empty list fails as an
                            // empty entry does.
                            if (item.form_item_value!!.values!!.getOrNull(0)?.input_value.isNullOrEmpty()) {
                                showToast("请填写${item.form_item_key}")
                                return false
                            }
                        }
                        // 时间
                        3 -> {
                            if (item.form_item_value!!.values!!.getOrNull(0)?.time == null) {
                                showToast("${item.form_item_key}未设置")
                                return false
                            }
                            // 会议时间必须大于当前时间
                            if (formType == "add_meeting") {
                                // Times are compared with epoch milliseconds, so a meeting time
                                // one minute in the past fails only when formType is
                                // "add_meeting".
                                if (item.form_item_value!!.values!![0].time!! < System.currentTimeMillis()) {
                                    showToast("${item.form_item_key}必须大于当前时间")
                                    return false
                                }
                            }
                        }
                        // 勾选
                        2 -> {
                            // A type 2 item passes only if at least one entry has ck_check set.
                            var checked = false
                            if (!item.form_item_value!!.values.isNullOrEmpty()) {
                                for (v in item.form_item_value!!.values!!) {
                                    if (v.ck_check) {
                                        checked = true
                                        break
                                    }
                                }
                            }
                            if (!checked) {
                                showToast("请选择${item.form_item_key}")
                                return false
                            }
                        }
                        8 -> {
                            if (item.form_item_value!!.values.isNullOrEmpty()) {
                                showToast("请选择${item.form_item_key}")
                                return false
                            }
                        }
                        // 附件
                        5 -> {
                            if (item.form_item_value!!.values.isNullOrEmpty()) {
                                showToast("请上传${item.form_item_key}")
                                return false
                            }
                        }
                        // 级联选择
                        9 -> {
                            if (item.form_item_value!!.values.isNullOrEmpty()) {
                                showToast("请选择${item.form_item_key}")
                                return false
                            }
                        }
                        4 -> {
                            if (item.form_item_value!!.values.isNullOrEmpty()) {
                                showToast("请选择${item.form_item_key}")
                                return false
                            }
                        }
                    }
                }
            }
        } ?: kotlin.run { return false }
        return true
    }

    /**
     * Each uploaded FileEntity becomes a Value that keeps its form_item_id, which setFileItemValue
     * later uses to return the file to its own item. companyId comes from the current user.
     */
    override fun startPostForm(fileList: ArrayList<FileEntity>?) {
        val valueList = arrayListOf<Value>()
        for (entity in fileList!!) {
            val value = Value()
            value.file_url = entity.fileUrl
            value.file_name = entity.fileName
            value.id = entity.id
            value.file_type = entity.fileExtension
            value.form_item_id = entity.form_item_id
            value.companyId = UserEntity.getEntity().companyId
            value.file_size = entity.fileSize
            value.fileEntity = entity
            valueList.add(value)
        }
        if (mForm != null) {
            setFileItemValue(valueList)
            this.postData()
        } else {
            showDialog("提交失败！数据已丢失。")
        }
    }

    /**
     * The condition reduces to a non-empty taskInstanceId with an empty checkProcessId. For
     * example, "t1" with no check process completes the instance, while "t1" with check process
     * "c1", or no instance id at all, posts the form with the current menu and formType.
     */
    override fun postData() {
        // 有流程实例且没有审核流程时完成实例，否则提交表单
        if (!taskInstanceId.isNullOrEmpty() && (taskInstanceId.isNullOrEmpty() || checkProcessId.isNullOrEmpty())) {
            mProcessEntity?.taskInstanceId = taskInstanceId
            mProcessEntity?.applicationCompanyId = UserEntity.getEntity().companyId
            mPresenter?.completeInstance(mProcessEntity!!)
        } else
            mPresenter!!.postForm(mProcessEntity!!, MenuEnum.getCurrentEnum()!!, this.formType)
    }

    /**
     * If either id is missing, the fragment finishes with result 100. Otherwise taskEnd runs, and
     * both of its callbacks also finish with 100.
     */
    override fun commitFormSuccess(value: String) {
        DialogUtils.closeDialog(dialog)
        showToast("发布成功")
        if (checkProcessId.isNullOrEmpty() || taskInstanceId.isNullOrEmpty()) {
            setResult(100)
            finishThis()
        } else {
            mPresenter?.taskEnd(taskInstanceId!!)
        }
    }

    /**
     * The message comes from whichever exception type matched. The toolbar is re-enabled so the
     * user can submit again.
     */
    override fun onErrorCommitForm(err: Throwable) {
        if (err is ApiException) {
            showToast(err.displayMessage)
        } else if (err is ServerException) {
            showToast(err.msg)
        } else showToast(err.message)

        form_common_toolbar?.setRightText("提交")
        form_common_toolbar?.setRightEnabled(true)
        DialogUtils.closeDialog(dialog)
    }

    override fun taskEndSuccess(result: String) {
        setResult(100)
        finishThis()
    }

    override fun taskEndFailed(it: Throwable) {
        setResult(100)
        finishThis()
    }

    /**
     * Only the dialog is closed here; the toolbar state is left unchanged.
     */
    override fun onErrorLoadForm(err: Throwable) {
        DialogUtils.closeDialog(dialog)
    }

    override fun getTotalCheckFailed(it: Throwable) {
    }

    override fun setTotalCheck(planList: List<CheckPlanItem>, type: String) {
    }

    override fun setCheckPeople(peopleList: ArrayList<CheckPeopleEntity>) {
    }

    /**
     * requestCode and resultCode are not consulted. The target is the first item whose id equals
     * the adapter's currentId, and the list is refreshed even when nothing matches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (item in mFormList) {
            if (item.id == mAdapter?.currentId) {
                when (item.form_item_type) {
                    // 文本输入
                    1 -> {
                        if (data != null) {
                            item.form_item_value!!.values!![0].input_value = data.getStringExtra("value")
                        }
                    }
                    // 附件
                    5 -> {
                        val fileList = mutableListOf<FileEntity>()
                        // The shared static list is copied and then cleared, so the next pick
                        // starts empty. Entities that already carry a form_item_id are skipped,
                        // and new ones are tagged with this item's id. The item's values are
                        // replaced, not extended.
                        fileList.addAll(FileEntity.getEntityList())
                        FileEntity.getEntityList().clear()
                        val valueList = arrayListOf<Value>()
                        for (entity in fileList) {
                            if (entity!!.form_item_id != null) continue
                            val value = Value()
                            entity.form_item_id = item.id
                            value.form_item_id = item.id
                            value.file_name = entity.fileName
                            value.file_type = entity.fileExtension
                            value.file_type_name = entity.fileTypeName
                            value.file_path = entity.filePath
                            value.fileEntity = entity
                            value.id = entity.id
                            valueList.add(value)
                        }
                        item.form_item_value!!.values = valueList
                    }
                    8 -> {
                        // Values are rebuilt from the shared select list, dropping any entry that
                        // is not a Value, and that list is then emptied.
                        item.form_item_value?.values = arrayListOf()
                        for (value in Value.getSelectValueList()) {
                            if (value is Value) {
                                item.form_item_value?.values?.add(value)
                            }
                        }
                        Value.getSelectValueList().clear()
                    }
                    // 人员: the people picked are the item's values in Room
                    4 -> {
                        // The people picker stores its choices in FormDatabase by item id, so they
                        // are read back from there rather than from the Intent.
                        item.form_item_value?.values = FormDatabase.getInstance(mContext!!).getFormItemValues(item.id)
                    }
                    // 级联选择
                    9 -> {
                        val cascaderData = CascaderEntity<Value?>()
                        // SelectEntity must hold a selection or these !! reads throw. Its fields
                        // are copied before it is reset to null for the next pick.
                        cascaderData.cascader_id = SelectEntity.getEntity()!!.cascader_id
                        cascaderData.id = SelectEntity.getEntity()!!.id
                        cascaderData.label = SelectEntity.getEntity()!!.label
                        cascaderData.ck_check = SelectEntity.getEntity()!!.ck_check
                        cascaderData.default_cell = SelectEntity.getEntity()!!.default_cell
                        cascaderData.value = SelectEntity.getEntity()!!.value
                        cascaderData.has_next = SelectEntity.getEntity()!!.has_next
                        SelectEntity.setEntity(null)
                        item.form_item_value!!.cascader = cascaderData

                        val valueList = arrayListOf<Value>()
                        // Each entry is cast to Value, and only its ck_ fields are copied into a
                        // new Value.
                        for (entity in Value.getSelectValueList()) {
                            val value = Value()
                            value.ck_check = (entity as Value).ck_check
                            value.ck_id = (entity as Value).ck_id
                            value.ck_name = (entity as Value).ck_name
                            value.ck_value = (entity as Value).ck_value
                            valueList.add(value)
                        }
                        Value.getSelectValueList().clear()
                        item.form_item_value!!.values = valueList
                    }
                }
                break
            }
        }
        mAdapter?.notifyDataSetChanged()
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Each attachment item's values are replaced by only the files tagged with its id. For
     * example, 3 uploads tagged A, A, B give item A 2 values and item B 1, and an attachment item
     * with no tagged files ends up empty.
     */
    private fun setFileItemValue(fileList: ArrayList<Value>) {
        for (item in mFormList) {
            // 5 为附件类型
            if (item.form_item_type == 5) {
                if (item.form_item_value!!.values == null) {
                    item.form_item_value!!.values = arrayListOf()
                } else item.form_item_value!!.values!!.clear()
                item.form_item_value!!.values!!.addAll(fileList.filter { it.form_item_id == item.id })
            }
        }
    }
}
