/*
 * Shows a read-only payout request form inside a host activity that supplies the toolbar and
 * handles its center click. Setting mProcessEntity parses its form JSON into mPayoutEntity, and
 * initView then fills each form item from that entity, so the process entity must be assigned
 * before the view is initialised. initData reloads the routing arguments, such as instance id,
 * form type and the editable flag, though the view code here reads none of them. Tapping the
 * attachment item publishes the annexes through the shared Value.selectValueList and opens the
 * selected-file screen.
 */
package qsos.module.form.view.fragment

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import kotlin.jvm.JvmField

import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.form.PayoutDetailEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.form.R
import qsos.module.form.contract.NormalFormContract
import qsos.module.form.presenter.NormalFormPresenter
import qsos.module.form.view.widget.FormItemFile
import qsos.module.form.view.widget.FormItemText

@Route(path = "/form/payout_fragment", group = "form")
class FormPayoutDetailFragment : BaseModuleFragment<NormalFormPresenter>(),
        NormalFormContract.View, View.OnClickListener {

    private var form_common_toolbar: CommonToolbar? = null
    @Autowired(name = "instance_id")
    @JvmField
    var taskInstanceId: String? = null
    @Autowired(name = "form_type")
    @JvmField
    var formType = ""
    @Autowired(name = "editable")
    @JvmField
    var formEditable = true
    @Autowired(name = "check_process_id")
    @JvmField
    var checkProcessId: String? = null
    private var mPayoutEntity: PayoutDetailEntity? = null
    @Autowired(name = "node_name")
    @JvmField
    var nodeName: String? = null
    /**
     * The setter needs a non-null entity. A null or empty formJson gives a default
     * PayoutDetailEntity; otherwise Gson builds one from the JSON, replacing any earlier
     * mPayoutEntity.
     */
    var mProcessEntity: ProcessEntity? = null
        set(processEntity) {
            field = processEntity
            // An empty form JSON yields a blank entity instead of parsing
            mPayoutEntity = if (processEntity!!.formJson.isNullOrEmpty()) PayoutDetailEntity() else Gson().fromJson<PayoutDetailEntity>(processEntity?.formJson, PayoutDetailEntity::class.java)
        }

    override fun getLayoutId(): Int? {
        return R.layout.form_frg_payout
    }

    override fun onCreatePresenter(): NormalFormPresenter? {
        return NormalFormPresenter(this)
    }

    /**
     * Here a missing form_type becomes empty and a missing editable becomes true. When arguments
     * is null, every field keeps its current value.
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

    override fun initView(view: View) {
        super.initView(view)
        // Both the toolbar lookup and the click forwarding cast mContext, so the host must be an
        // AppCompatActivity that also implements View.OnClickListener.
        form_common_toolbar = (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)
        form_common_toolbar?.setOnCenterClickListener { v -> (mContext!! as View.OnClickListener).onClick(v) }
        //合同名称
        val formItemContractName = getView()!!.findViewById<FormItemText>(R.id.form_item_payout_contract)
        formItemContractName.setValue(mPayoutEntity?.contractName)
        //付款项目
        val sb = StringBuffer()
        // Builds one string with no separator between items; for example, entries A at 30 and B at
        // 70 give A(30%)B(70%). A null list leaves the string empty.
        mPayoutEntity?.contractAmount?.forEach { v ->
            v.run {
                sb.append(name)
                sb.append("(")
                sb.append(percent)
                sb.append("%")
                sb.append(")")
            }
        }
        getView()!!.findViewById<FormItemText>(R.id.form_item_payout_type).setValue(sb.toString())
        //合同金额
        val formItemAmount = getView()!!.findViewById<FormItemText>(R.id.form_item_amount)
        formItemAmount.setValue(mPayoutEntity?.amount)
        //申请付款(万元)
        val formItemPayoutMoney = getView()!!.findViewById<FormItemText>(R.id.form_item_payout_money)
        // The 万 suffix is added only when the amount is present, so 12.5 shows as 12.5万; a null
        // amount passes null to the item.
        formItemPayoutMoney.setValue(mPayoutEntity?.requestPayout?.let { "${it}万" })
        //累计申请付款(万元)
        val formItemMultiPayoutMoney = getView()!!.findViewById<FormItemText>(R.id.form_item_multi_payout_money)
        formItemMultiPayoutMoney.setValue(mPayoutEntity?.totalRequestPayout?.let { "${it}万" })
        //应扣款(万元)
        val formItemShouldMoney = getView()!!.findViewById<FormItemText>(R.id.form_item_should_money)
        formItemShouldMoney.setValue(mPayoutEntity?.totalPunish?.let { "${it}万" })
        //实付款(万元)
        val formItemRealPayoutMoney = getView()!!.findViewById<FormItemText>(R.id.form_item_real_money)
        formItemRealPayoutMoney.setValue(mPayoutEntity?.realRequestPayout?.let { "${it}万" })
        //申报情况说明
        val formItemDescription = getView()!!.findViewById<TextView>(R.id.form_item_payout_description)
        formItemDescription.text = mPayoutEntity?.description
        //相关附件
        val formItemFile = getView()!!.findViewById<FormItemFile>(R.id.form_item_payout_file)
        // annexes must be non-null here or the assertion throws; three attachments show as 共3项.
        formItemFile.setValue("共" + mPayoutEntity?.annexes!!.size + "项")
        getView()!!.findViewById<FormItemFile>(R.id.form_item_payout_file).setEditable(false)

        setOnClickListener()
    }

    private fun setOnClickListener() {
        getView()!!.findViewById<FormItemFile>(R.id.form_item_payout_file).setOnClickListener(this)
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun onError(it: Throwable) {

    }

    /**
     * The shared list is cleared before being refilled, so the selected-file screen sees only this
     * form's annexes and none left from an earlier form.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.form_item_payout_file -> {
                if (mPayoutEntity!!.annexes == null || mPayoutEntity!!.annexes!!.isEmpty()) {
                    showToast(R.string.no_attachment)

                } else {
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(mPayoutEntity?.annexes!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }
        }
    }

    /**
     * These NormalFormContract callbacks have empty bodies, so this fragment fetches and submits
     * nothing through them.
     */
    override fun getData() {

    }

    override fun postData() {

    }

    override fun onPostSucceed(data: String) {

    }

    override fun startPostForm(fileList: ArrayList<FileEntity>?) {

    }

    override fun uploadAttachmentList() {

    }

}
