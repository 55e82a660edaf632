/*
 * Lists performance records page by page for one chosen month. The list is for the signed-in user,
 * or for another staff member when a staff id is passed in. initView wires up the list and the
 * refresh layout, then starts an auto-refresh. Refresh and load-more set mPage and call getData,
 * which asks MorePerformancePresenter for 20 rows; the presenter answers through setData or
 * onError. Picking a date sets month and selectDate and triggers a refresh, so every month change
 * reloads from page 1.
 */
package com.galratra.mine.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.samluys.statusbar.StatusBarUtils
import com.galratra.mine.R
import com.galratra.mine.adapter.PerformanceAdapter
import com.galratra.mine.contract.MorePerformanceContract
import com.galratra.mine.presenter.MorePerformancePresenter
import kotlinx.android.synthetic.main.mine_activity_more_performance.*
import kotlin.jvm.JvmField
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.mine.PerformanceEntity
import qsos.library.base.utils.DateUtils
import qsos.library.widget.dialog.BottomDialogUtils
import qsos.library.widget.dialog.OnDateListener
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(group = "mine", path = "/mine/more_performance_activity")
class MorePerformanceActivity : BaseModuleActivity<MorePerformancePresenter>(),
        MorePerformanceContract.View,
        View.OnClickListener {

    /* intent参数 */
    @JvmField
    @Autowired(name = "staff_id")
    var staffId: String? = null

    /**-------------------------------------------------------
     *                              初始化
     *-------------------------------------------------------*/

    override fun getLayoutId(): Int? {
        return R.layout.mine_activity_more_performance
    }

    override fun onCreatePresenter(): MorePerformancePresenter? {
        return MorePerformancePresenter(this)
    }

    override fun getReload(): Boolean {
        return false
    }

    /**
     * Overwrites the injected staffId with the extra read straight from the intent; when there are
     * no extras, the value is left unchanged.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val param = intent.extras
        if (param != null) {
            staffId = intent.extras!!.getString("staff_id")
        }
    }

    override fun initView() {
        StatusBarUtils.StatusBarIconLight(this)
        //背景
        mine_card_view.setBackgroundResource(R.drawable.mine_bg_card)
        //左侧返回键
        toolbar.setNavigationOnClickListener {
            finishThis()
        }
        // An empty or missing staffId means the user's own performance. Any other value switches
        // the title to the total-performance label.
        toolbar.setCenterText(if (staffId.isNullOrEmpty()) getString(R.string.mine_performance) else "总绩效")
        val date = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so March gives 2 and the label shows 3月. The label starts
        // at the current month, but month stays null until a date is picked.
        mine_tv_date_selector.text = " ${date.get(Calendar.YEAR)}年${date.get(Calendar.MONTH) + 1}月 "
        //点击事件
        mine_tv_date_selector.setOnClickListener(this)
        //适配器
        mAdapter = PerformanceAdapter(mPerformanceList)
        // setData changes mPerformanceList in place and then calls notifyDataSetChanged, so the
        // adapter must be built on this same list instance.
        mine_rv_performance.adapter = mAdapter
        //布局
        mine_rv_performance.layoutManager = LinearLayoutManager(this)
        //刷新
        mine_smart_refresh_layout.apply {
            // Refresh resets to page 1 and replaces the list; load-more asks for the next page of
            // 20 rows and setData appends it.
            setOnRefreshListener { mPage = 1; getData() }
            setOnLoadMoreListener { mPage++; getData() }
            autoRefresh()
        }
    }

    /**-------------------------------------------------------
     *                              网络数据
     *-------------------------------------------------------*/

    override fun getData() {
        // 判断是获取个人的绩效还是他人的总绩效
        if (staffId.isNullOrEmpty()) {
            // 个人绩效
            mPresenter?.getPerformanceList(UserEntity.getEntity().id!!, UserEntity.getEntity().companyId!!, month, 20, mPage, null, null)
        } else {
            // 他人总绩效
            mPresenter?.getPerformanceList(staffId!!, UserEntity.getEntity().companyId!!, month, 20, mPage, null, null)
        }
    }

    /**
     * Header figures fall back to 0 when their totals are null. Page 1 replaces the list and later
     * pages append to it. result.data must be non-null, or the !! throws before the refresh
     * animation is stopped.
     */
    override fun setData(result: BaseResult<ArrayList<PerformanceEntity>>) {
        //头布局数据
        mine_tv_last_achievement.text = "${result.thisTotal ?: 0}"
        mine_tv_total_achievement.text = "累计绩效 : ${result.totalScore ?: 0}"
        //列表
        if (mPage == 1) mPerformanceList.clear()
        mPerformanceList.addAll(result.data!!)
        mAdapter?.notifyDataSetChanged()
        onLoadComplete()
        //无内容界面
        if (mPerformanceList.isEmpty()) {
            // When there is nothing to show, the list is hidden but keeps its layout space, and
            // the no-data view's refresh button is hidden as well.
            mine_view_no_data.visibility = View.VISIBLE
            mine_rv_performance.visibility = View.INVISIBLE
            mine_view_no_data.findViewById<TextView>(R.id.common_no_info_remark).text = "暂无数据"
            mine_view_no_data.findViewById<TextView>(R.id.common_tv_no_refresh).visibility = View.INVISIBLE
        } else {
            mine_view_no_data.visibility = View.INVISIBLE
            mine_rv_performance.visibility = View.VISIBLE
        }
    }

    /**
     * 发生错误
     */
    override fun onError(it: Throwable) {
        // Undoes the load-more increment so the next load-more asks for the same page again. For
        // example, a failed page 3 puts mPage back to 2, and the next attempt requests 3; page 1
        // stays at 1.
        if (mPage > 1) mPage--
        onLoadComplete()
    }

    /**
     * 刷新完成
     */
    override fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(mine_smart_refresh_layout)
    }

    /**-------------------------------------------------------
     *                              事件区域
     *-------------------------------------------------------*/

    /**
     * 选择的时间
     */
    private var month: String? = null

    /**
     * 当前选择的时间
     */
    private var selectDate = Date()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_tv_date_selector -> {
                // 选择日期
                val format = DateUtils.getSimpleDateFormat()
                // The DateUtils formatter must accept this text, or parse throws. The result is
                // the picker's earliest date, and the current time is its latest.
                val minDate = format.parse("2010-01-01 00:00:00")
                val maxDate = Date(System.currentTimeMillis())
                BottomDialogUtils.showRealDateChoseView(mContext, "选择日期", true, 3, minDate, maxDate, selectDate, object : OnDateListener {
                    override fun setDate(type: Int?, dates: Array<Date>) {
                        if (dates.isNotEmpty()) {
                            selectDate = dates[0]
                            // month keeps the DateUtils string form, which is what getData sends;
                            // the label uses its own year-month pattern.
                            month = format.format(Date(dates[0].time))
                            val dateFormat = SimpleDateFormat("yyyy年MM月  ", Locale.CHINA)
                            mine_tv_date_selector.text = dateFormat.format(dates[0])
                            // autoRefresh fires the refresh listener, which resets mPage to 1 and
                            // reloads with the new month.
                            mine_smart_refresh_layout.autoRefresh()
                        }
                    }
                })
            }
        }
    }

    /* 请求回调数据 */
    private var mAdapter: PerformanceAdapter? = null
    /**
     * Page number of the next request. It starts at 1 and is changed only by the refresh and
     * load-more listeners and by onError.
     */
    private var mPage = 1
    private val mPerformanceList = ArrayList<PerformanceEntity>()
}
