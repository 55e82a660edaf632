/*
 * Shows a read-only change form, built from a ProcessEntity. Assigning mProcessEntity parses its
 * formJson with Gson into an AlterationEntity. initView then uses that entity to fill in the cost
 * and duration totals, the AlterationAdapter list and the attachment count. Because of this,
 * mProcessEntity must be assigned before initView runs. Tapping the attachment item hands the
 * annexes to the selected-file screen through the shared Value.selectValueList. Route arguments
 * are copied into fields by initData, and the NormalFormContract submission callbacks do nothing
 * here.
 */
package qsos.module.form.view.fragment

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import kotlin.jvm.JvmField

import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.form.AlterationEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.form.R
import qsos.module.form.adapter.AlterationAdapter
import qsos.module.form.contract.NormalFormContract
import qsos.module.form.presenter.NormalFormPresenter
import qsos.module.form.view.widget.FormItemFile

/**
 * 变更表单
 */
@Route(group = "form", path = "/form/alteration_fragment")
class FormAlterationFragment : BaseModuleFragment<NormalFormPresenter>(), NormalFormContract.View, View.OnClickListener {

    override fun getLayoutId(): Int? {
        return R.layout.form_frg_alteration
    }

    override fun onCreatePresenter(): NormalFormPresenter? {
        return NormalFormPresenter(this)
    }

    /**
     * 校验流程的实例id
     *
     */
    @Autowired(name = "check_process_id")
    @JvmField
    var checkProcessId: String? = null

    /**
     * Route argument "node_name", filled by initData or by the ARouter injector.
     */
    @Autowired(name = "node_name")
    @JvmField
    var nodeName: String? = null

    /**
     * 任务实例ID
     */
    @Autowired(name = "instance_id")
    @JvmField
    var taskInstanceId: String? = null
    /**
     * 表单类型
     */
    @Autowired(name = "form_type")
    @JvmField
    var formType: String = ""
    /**
     * 表单是否可编辑
     */
    @Autowired(name = "editable")
    @JvmField
    var formEditable: Boolean = true

    /**
     * Does nothing: in this fragment, the form content reaches mAlterationEntity only through the
     * mProcessEntity setter.
     */
    override fun getData() {
    }

    /**
     * Uses the same keys as the injector. A missing form type becomes "" and a missing editable
     * flag becomes true. With no arguments bundle, the fields keep their initial values.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            taskInstanceId = arguments!!.getString("instance_id")
            formType = arguments!!.getString("form_type", "")
            formEditable = arguments!!.getBoolean("editable", true)
            checkProcessId = arguments!!.getString("check_process_id")
            nodeName = arguments!!.getString("node_name")
        }
    }

    override fun getReload(): Boolean {
        return false
    }

    /**
     * Found in the host activity's view tree, not in this fragment's layout.
     */
    private var form_common_toolbar: CommonToolbar? = null
    private var mAlterationAdapter: AlterationAdapter? = null
    override fun initView(view: View) {
        super.initView(view)
        form_common_toolbar = (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)
        // For example, costChange 12.5 and durationChange 30 produce "变更费用累计： 12.5万  变更工期累计： 30天".
        getView()!!.findViewById<TextView>(R.id.form_tv_alteration_total).text =
                "变更费用累计： ${mAlterationEntity?.costChange}万  变更工期累计： ${mAlterationEntity?.durationChange}天"
        // forms!! throws if mProcessEntity has not been assigned yet or if the parsed JSON has no
        // forms.
        mAlterationAdapter = AlterationAdapter(mAlterationEntity?.forms!!)
        getView()!!.findViewById<RecyclerView>(R.id.form_rv_alteration).adapter = mAlterationAdapter
        getView()!!.findViewById<RecyclerView>(R.id.form_rv_alteration).layoutManager = LinearLayoutManager(mContext)
        // Shows the annex count through common_total_item, so three annexes are formatted with 3.
        getView()!!.findViewById<FormItemFile>(R.id.form_item_alteration_file).setValue(
                getString(R.string.common_total_item, mAlterationEntity?.annexes?.size))
        // The item cannot be edited, but it still receives the click listener set below.
        getView()!!.findViewById<FormItemFile>(R.id.form_item_alteration_file).setEditable(false)
        setOnClickListener()
    }

    /**
     * Derived state, written only by the mProcessEntity setter.
     */
    private var mAlterationEntity: AlterationEntity? = null

    var mProcessEntity: ProcessEntity? = null
        set(value) {
            field = value
            // The value assigned must be non-null, because the check reads the field that was just
            // set. A null or empty formJson gives a default AlterationEntity, so later reads still
            // have an object.
            mAlterationEntity = if (mProcessEntity!!.formJson.isNullOrEmpty()) {
                AlterationEntity()
            } else {
                // Malformed JSON makes Gson throw JsonSyntaxException from this setter.
                Gson().fromJson(value?.formJson, AlterationEntity::class.java)
            }
        }

    private fun setOnClickListener() {
        view!!.findViewById<FormItemFile>(R.id.form_item_alteration_file).setOnClickListener(this@FormAlterationFragment)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //附件列表
            R.id.form_item_alteration_file -> {
                // The !! throws if mProcessEntity was never assigned. A null or empty annex list
                // only shows a toast.
                if (mAlterationEntity!!.annexes.isNullOrEmpty()) {
                    showToast(R.string.no_attachment)
                } else {
                    // Clearing before addAll makes the shared list hold only this form's annexes,
                    // with nothing left from an earlier screen.
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(mAlterationEntity?.annexes!!)
                    // No extras are passed, so the annexes travel only through the shared list
                    // filled above.
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }
        }
    }

    ////////////////////////////////////提交数据的时候使用////////////////////////////////////
    override fun onPostSucceed(data: String) {
    }

    /**
     * This and the submission hooks below are empty, so errors and post results are silently
     * dropped.
     */
    override fun onError(it: Throwable) {
    }

    override fun uploadAttachmentList() {
    }

    override fun startPostForm(fileList: java.util.ArrayList<FileEntity>?) {
    }

    override fun postData() {
    }
}
