/*
 * Shows a fine-detail form built from a process record. Assigning mProcessEntity parses its form
 * JSON into a PunishEntity. initView then copies that entity's unit, amount, check results,
 * reason, basis clauses and attachment count into the layout, and applies formEditable to the
 * unit, amount and file items. mProcessEntity must be assigned before initView runs, because
 * initView dereferences the entity's amount and lists with !!. Tapping the file item copies the
 * attachments into the shared Value.selectValueList before opening the selected-file route.
 */
package qsos.module.form.view.fragment

import android.graphics.Rect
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
import qsos.library.base.entity.form.PunishEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.form.R
import qsos.module.form.adapter.DefaultAdapter
import qsos.module.form.contract.NormalFormContract
import qsos.module.form.presenter.NormalFormPresenter
import qsos.module.form.view.widget.FormItemFile
import qsos.module.form.view.widget.FormItemText

/**
 * Describe: 罚款详情表单
 */
@Route(path = "/form/punish_fragment", group = "form")
class FormPunishDetailFragment: BaseModuleFragment<NormalFormPresenter>(), NormalFormContract.View, View.OnClickListener {

    private var form_common_toolbar: CommonToolbar? = null
    private var mDefaultAdapter: DefaultAdapter? = null
    /**
     * Each assignment replaces mPunishEntity. A null or empty formJson gives a default
     * PunishEntity; otherwise Gson parses the JSON. Assigning null throws at field!!.
     */
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            field = value
            mPunishEntity = if (field!!.formJson.isNullOrEmpty()) {
                PunishEntity()
            } else {
                Gson().fromJson(value?.formJson, PunishEntity::class.java)
            }
        }
    private var mPunishEntity: PunishEntity? = null

    /**
     * Filled from the "instance_id" route argument, both by the generated injector and by
     * initData.
     */
    @JvmField
    @Autowired(name = "instance_id")
    var taskInstanceId: String? = null

    // 表单类型
    @JvmField
    @Autowired(name = "form_type")
    var formType: String = ""

    /**
     * 是否可编辑 true 可编辑，false 不可编辑
     */
    @JvmField
    @Autowired(name = "editable")
    var formEditable: Boolean = true

    /**
     * Route key "check_process_id". It is only stored here and is not read by the view setup or
     * the click handling below.
     */
    @JvmField
    @Autowired(name = "check_process_id")
    var checkProcessId: String? = null

    override fun onCreatePresenter() = NormalFormPresenter(this)

    override fun getLayoutId() = R.layout.form_frg_punish

    /**
     * Reads the same four keys as the injector, with defaults: a missing form_type becomes "" and
     * a missing editable becomes true. With no arguments bundle, the field initial values stay.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (null != arguments) {
            this.taskInstanceId = arguments!!.getString("instance_id")
            this.formType = arguments!!.getString("form_type", "")
            this.formEditable = arguments!!.getBoolean("editable", true)
            this.checkProcessId = arguments!!.getString("check_process_id")
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        // The toolbar lives in the host activity layout, not in this fragment's view. mContext
        // must be an AppCompatActivity or the cast throws.
        form_common_toolbar = (this.mContext as AppCompatActivity).findViewById<CommonToolbar>(R.id.form_common_toolbar)

        //初始化默认值
        this.view!!.findViewById<FormItemText>(R.id.form_item_default_unit)
                .setValue(mPunishEntity?.contractName)

        this.view!!.findViewById<FormItemText>(R.id.form_item_default_unit).setEditable(formEditable)

        // The amount gets a 元 suffix, so a punishAmount of 200 shows "200元". A null amount throws.
        this.view!!.findViewById<FormItemText>(R.id.form_item_default_amount)
                .setValue("${mPunishEntity?.punishAmount!!}元")
        this.view!!.findViewById<FormItemText>(R.id.form_item_default_amount).setEditable(formEditable)

        // INVISIBLE hides the right-side indicator but keeps its space, so the reason row stays
        // aligned with the other items.
        this.view!!.findViewById<FormItemText>(R.id.form_item_default_reason)
                .rightVisibility = View.INVISIBLE
        this.view!!.findViewById<TextView>(R.id.form_tv_default_description).text = "无"
        // checkResults must be non-null here. The adapter gets that list directly.
        mDefaultAdapter = DefaultAdapter(mPunishEntity?.checkResults!!)
        this.view!!.findViewById<RecyclerView>(R.id.form_rv_default_reason).adapter = mDefaultAdapter
        this.view!!.findViewById<RecyclerView>(R.id.form_rv_default_reason).layoutManager = LinearLayoutManager(this@FormPunishDetailFragment.mContext)
        this.view!!.findViewById<RecyclerView>(R.id.form_rv_default_reason).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                // Each reason row gets dp_12 on the left and right, dp_10 below and nothing above.
                // Both sizes are resolved on every call.
                val horizontal = BaseUtils.getDimens(mContext!!, R.dimen.dp_12)
                val bottom = BaseUtils.getDimens(mContext!!, R.dimen.dp_10)
                outRect?.set(horizontal, 0, horizontal, bottom)
            }
        })
        this.view!!.findViewById<TextView>(R.id.form_tv_default_reason)
                .text = mPunishEntity?.reason

        // Each clause is followed by a newline, so ["A", "B"] becomes "A\nB\n", trailing newline
        // included.
        val sb = StringBuffer()
        for (str in mPunishEntity?.defaultClause!!) {
            sb.append(str).append("\n")
        }
        this.view!!.findViewById<TextView>(R.id.form_tv_default_basis).text = sb.toString()

        // Only the count is shown; three annexes give "共3项". The list itself is reached through
        // onClick.
        this.view!!.findViewById<FormItemFile>(R.id.form_item_default_file).setValue("共" + mPunishEntity?.annexes!!.size + "项")
        this.view!!.findViewById<FormItemFile>(R.id.form_item_default_file).setEditable(formEditable)

        setOnClickListener()
    }

    override fun postData() {
    }

    override fun uploadAttachmentList() {
    }

    override fun startPostForm(fileList: ArrayList<FileEntity>?) {
    }

    override fun onPostSucceed(data: String) {
    }

    override fun getData() {
    }

    /**
     * Returns false on every call.
     */
    override fun getReload(): Boolean {
        return false
    }

    override fun onError(it: Throwable) {
    }

    private fun setOnClickListener() {
        view!!.findViewById<FormItemFile>(R.id.form_item_default_file)
                .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.form_item_default_file -> {

                // Covers both a null and an empty attachment list. Either case shows a toast and
                // does not navigate.
                if (mPunishEntity?.annexes.isNullOrEmpty()) {
                    showToast(R.string.no_attachment)
                    return
                }

                // Clearing first keeps items from an earlier selection out of the shared list
                // before this form's attachments are added.
                Value.selectValueList.clear()
                Value.selectValueList.addAll(mPunishEntity?.annexes!!)

                ARouter.getInstance().build("/task/selected_file_activity")
                        .navigation()
            }

        }
    }

}
