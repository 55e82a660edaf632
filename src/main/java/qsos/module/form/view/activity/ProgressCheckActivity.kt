/*
 * Check-plan list screen that shows CheckPlanItem entries in a RecyclerView through
 * TotalCheckAdapter, with pull-to-refresh and a no-data placeholder. initData reads the editable
 * flag. initView must run after it because it passes that flag to the toolbar's right action and
 * to the adapter. Each refresh feeds the static CheckPlanItem.planList into setData, which either
 * swaps the contents of mCheckPlanList or shows the placeholder. Every outcome ends the refresh
 * animation. On back, the adapter's changed flag chooses result code 100 or 99 for the caller.
 */
package qsos.module.form.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmField

import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils
import qsos.module.form.R
import qsos.module.form.adapter.TotalCheckAdapter
import qsos.module.form.contract.ProgressCheckContract
import qsos.module.form.presenter.ProgressCheckPresenter

@Route(path = "/form/progress_check_activity", group = "form")
class ProgressCheckActivity : BaseModuleActivity<ProgressCheckPresenter>(), ProgressCheckContract.View {

    override fun getLayoutId(): Int? = R.layout.form_activity_progress_check

    /**
     * 建立一级列表数据
     */
    private val mCheckPlanList: ArrayList<CheckPlanItem> = ArrayList()

    private var mTotalCheckAdapter: TotalCheckAdapter? = null

    /**
     * 是否可编辑
     */
    @Autowired(name = "editable")
    @JvmField
    var editable: Boolean = true

    override fun onCreatePresenter(): ProgressCheckPresenter? {
        return ProgressCheckPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            val bundle = intent.extras!!
            // A missing key falls back to true, the same as the field default.
            editable = bundle.getBoolean("editable", true)
        }
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.form_common_toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<CommonToolbar>(R.id.form_common_toolbar).setRightVisibility(if (editable) View.VISIBLE else View.INVISIBLE)
        mTotalCheckAdapter = TotalCheckAdapter(mCheckPlanList)
        // Must be set before any data arrives so that rows render with the right editability.
        mTotalCheckAdapter?.setEditable(editable)
        findViewById<RecyclerView>(R.id.form_rv_progress_check).adapter = mTotalCheckAdapter
        findViewById<RecyclerView>(R.id.form_rv_progress_check).layoutManager = LinearLayoutManager(this)

        // Refresh reads CheckPlanItem.planList directly instead of going through the presenter,
        // and !! throws if that list is null.
        findViewById<SmartRefreshLayout>(R.id.form_smart_refresh_layout).setOnRefreshListener { setData(CheckPlanItem.planList!!) }
        // Load-more only ends the loading state; no further items are fetched.
        findViewById<SmartRefreshLayout>(R.id.form_smart_refresh_layout).setOnLoadMoreListener { RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.form_smart_refresh_layout)) }
        // autoRefresh starts the refresh listener above, so this performs the first load.
        findViewById<SmartRefreshLayout>(R.id.form_smart_refresh_layout).autoRefresh()

        val commonImgNoInfo = findViewById<View>(R.id.layout_no_data).findViewById<ImageView>(R.id.common_img_no_info)
        val commonNoInfoRemark = findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_no_info_remark)
        val commonTvNoRefresh = findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_tv_no_refresh)
        commonImgNoInfo.setImageResource(R.drawable.common_no_data)
        commonNoInfoRemark.text = getString(R.string.common_refresh_hint)
        commonTvNoRefresh.visibility = View.VISIBLE
        // Tapping the placeholder's refresh text runs the same refresh path again.
        commonTvNoRefresh.setOnClickListener {
            findViewById<SmartRefreshLayout>(R.id.form_smart_refresh_layout).autoRefresh()
        }
    }

    override fun setData(planList: ArrayList<CheckPlanItem>) {
        // An empty list shows the placeholder and leaves the previously shown items in place.
        if (planList.isEmpty()) {
            onNoData()
            return
        }
        findViewById<View>(R.id.layout_no_data).visibility = View.INVISIBLE
        // Items replace those already in the list.
        mCheckPlanList.clear()
        mCheckPlanList.addAll(planList)
        mTotalCheckAdapter?.notifyDataSetChanged()
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.form_smart_refresh_layout))
    }

    override fun onNoData() {
        findViewById<View>(R.id.layout_no_data).visibility = View.VISIBLE
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.form_smart_refresh_layout))
    }

    /**
     * Errors only stop the refresh animation; the list and placeholder keep their current state.
     */
    override fun onError(throwable: Throwable) {
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.form_smart_refresh_layout))
    }

    override fun onBackPressed() {
        // If the adapter is null, ?. yields null and !! throws, so this needs initView to have
        // run.
        if (mTotalCheckAdapter?.changed!!) {
            /**
             * 表示存在状态变更的
             */
            setResult(100)
        }else{
            setResult(99)
        }
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the chosen code.
        super.onBackPressed()
    }

    override fun getData() {

    }

    override fun getReload(): Boolean = false
}
