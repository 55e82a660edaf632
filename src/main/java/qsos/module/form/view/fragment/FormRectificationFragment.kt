/*
 * Shows a read-only summary of a rectification record. The fragment is routed through ARouter,
 * reads its launch options from arguments in initData, and takes its data from mProcessEntity,
 * whose setter parses the process's form JSON into a RectificationEntity with Gson. initView then
 * fills the reason list, the reason and basis texts, the deadline and the attachment count from
 * that entity, so mProcessEntity must be assigned before the view is built. Tapping the attachment
 * item hands the annexes to the selected-file screen through the shared Value.selectValueList.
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
import qsos.library.base.entity.form.RectificationEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.form.R
import qsos.module.form.adapter.DefaultAdapter
import qsos.module.form.contract.NormalFormContract
import qsos.module.form.presenter.NormalFormPresenter
import qsos.module.form.view.widget.FormItemFile
import qsos.module.form.view.widget.FormItemText

@Route(path = "/form/rectification_fragment", group = "form")
class FormRectificationFragment :
    BaseModuleFragment<NormalFormPresenter>(),
    NormalFormContract.View,
    View.OnClickListener {
    override fun getLayoutId(): Int? {
        return R.layout.form_frg_rectification
    }


    /**
     * These are ARouter injection keys, and initData re-reads the same keys from arguments, so the
     * argument values, or the defaults given there, end up in these fields.
     */
    @Autowired(name = "instance_id")
    @JvmField
    var taskInstanceId: String? = null

    @Autowired(name = "form_type")
    @JvmField
    var formType = ""

    /**
     * Only the attachment item's editable state reads this flag. It defaults to true both here and
     * in initData.
     */
    @Autowired(name = "editable")
    @JvmField
    var formEditable = true

    @Autowired(name = "check_process_id")
    @JvmField
    var checkProcessId: String? = null

    private var form_common_toolbar: CommonToolbar? = null
    /**
     * Only the mProcessEntity setter fills this. initView and onClick dereference it with !!, so
     * both throw if the setter never ran.
     */
    private var mRectificationEntity: RectificationEntity? = null
    private var mDefaultAdapter: DefaultAdapter? = null

    override fun getReload(): Boolean {
        return false
    }

    override fun getData() {
    }

    /**
     * Each assignment replaces the parsed entity, but views that initView has already filled are
     * not updated.
     */
    var mProcessEntity: ProcessEntity? = null
        set(value) {
            field = value
            // A null or empty formJson yields a fresh RectificationEntity instead of a parse.
            // Setting the property to null throws at mProcessEntity!! because the backing field is
            // already null by then.
            mRectificationEntity =
                if (mProcessEntity!!.formJson.isNullOrEmpty()) RectificationEntity() else
                    Gson().fromJson(value?.formJson, RectificationEntity::class.java)
        }

    override fun startPostForm(fileList: ArrayList<FileEntity>?) {

    }

    override fun postData() {
    }

    override fun onError(it: Throwable) {

    }

    override fun onPostSucceed(data: String) {

    }

    override fun uploadAttachmentList() {
    }

    override fun onCreatePresenter(): NormalFormPresenter {
        return NormalFormPresenter(this)
    }

    /**
     * getString without a default returns null for an absent key, which can clear taskInstanceId
     * and checkProcessId. form_type falls back to an empty string and editable falls back to true.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            taskInstanceId = getString("instance_id")
            formType = getString("form_type", "")
            formEditable = getBoolean("editable", true)
            checkProcessId = getString("check_process_id")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The toolbar is looked up in the host activity's layout, so the cast throws unless
        // mContext is an AppCompatActivity.
        form_common_toolbar =
            (mContext as AppCompatActivity).findViewById(R.id.form_common_toolbar)

        // checkResults must be non-null, and the reason RecyclerView shows one row per check
        // result.
        mDefaultAdapter = DefaultAdapter(mRectificationEntity!!.checkResults!!)
        this.view!!.findViewById<FormItemText>(R.id.form_item_rectification_reason)
            .setRightVisibility(View.INVISIBLE)

        this.view!!.findViewById<RecyclerView>(R.id.form_rv_rectification_reason)
            .adapter = mDefaultAdapter
        this.view!!.findViewById<RecyclerView>(R.id.form_rv_rectification_reason)
            .layoutManager = LinearLayoutManager(mContext)
        this.view!!.findViewById<RecyclerView>(R.id.form_rv_rectification_reason)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Every row gets dp_12 on the left and right and dp_10 below, with nothing above,
                // so rows are separated only by the bottom gap.
                override fun getItemOffsets(
                    outRect: Rect?,
                    view: View?,
                    parent: RecyclerView?,
                    state: RecyclerView.State?
                ) {
                    val dimensLeftOrRight = BaseUtils.getDimens(mContext!!, R.dimen.dp_12)
                    val dimensStatus = BaseUtils.getDimens(mContext!!, R.dimen.dp_10)
                    outRect?.set(dimensLeftOrRight, 0, dimensLeftOrRight, dimensStatus)
                }
            })

        // A null or empty reason hides the text view entirely instead of leaving a blank line.
        if (mRectificationEntity?.reason.isNullOrEmpty()) {
            this.view!!.findViewById<TextView>(R.id.form_tv_rectification_reason)
                .visibility = View.GONE
        } else {
            this.view!!.findViewById<TextView>(R.id.form_tv_rectification_reason)
                .text = mRectificationEntity?.reason
        }
        this.view!!.findViewById<TextView>(R.id.form_tv_rectification_basis)
            .text = mRectificationEntity?.basis


        // deadline must be non-null, and it is rendered to minute precision in year-month-day
        // hour:minute form.
        this.view!!.findViewById<FormItemText>(R.id.form_item_rectification_deadline)
            .setValue(DateUtils.setTimeWithFormat(mRectificationEntity?.deadline!!, "yyyy-MM-dd HH:mm"))

        // The value shows the annex count, so three annexes give 共3项. A null annex list throws
        // here.
        this.view!!.findViewById<FormItemFile>(R.id.form_item_rectification_file)
            .setValue("共" + mRectificationEntity?.annexes!!.size + "项")

        this.view!!.findViewById<FormItemFile>(R.id.form_item_rectification_file)
            .setEditable(formEditable)

        setOnClickListener()
    }

    private fun setOnClickListener() {
        view!!.findViewById<FormItemFile>(R.id.form_item_rectification_file)
            .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.form_item_rectification_file -> {
                // With no annexes the user only gets a toast and no screen is opened.
                if (mRectificationEntity!!.annexes!!.size == 0) {
                    showToast(R.string.no_attachment)
                } else {
                    // Value.selectValueList is a shared static list. It is cleared first so
                    // entries from an earlier selection are not mixed in, and the navigation
                    // carries no extras, so this list is the only data the next screen receives.
                    Value.selectValueList.clear()
                    Value.selectValueList.addAll(mRectificationEntity?.annexes!!)
                    ARouter.getInstance().build("/task/selected_file_activity").navigation()
                }
            }
        }
    }
}
