/*
 * Shows a person's sign-in record for one month as a calendar plus a list of that day's sign
 * entries, and lets the viewer change month, day and person. The field `calendar` is the shared
 * cursor: the month arrows and day taps move it, and `getData` turns its year and month into a
 * timestamp for the presenter. Results come back through `setCheckSignMonth`, which stores the
 * month data, turns the calendar page if one is pending and fetches the day list once. A failed
 * month load undoes the pending page turn. Picking another person from the top dialog resets the
 * day flag and reloads.
 */
package com.galratra.work.mvp.view.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.work.R
import com.galratra.work.mvp.adapter.PrincipalAdapter
import com.galratra.work.mvp.adapter.SignAdapter
import com.galratra.work.mvp.contract.SignStatisticsContract
import com.galratra.work.mvp.presenter.SignStatisticsPresenter

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

import kotlinx.android.synthetic.main.work_activity_sign_statistics.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.MonthSignEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.SignEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.StringUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.calendar.CaledarAdapter
import qsos.library.widget.calendar.CalendarBean
import qsos.library.widget.calendar.CalendarView
import qsos.library.widget.dialog.TopDialog
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.AnimatorUtils

@Route(group = "work", path = "/work/sign_statistics_activity")
class SignStatisticsActivity : BaseModuleActivity<SignStatisticsPresenter>(), SignStatisticsContract.View, View.OnClickListener {

    /**
     * Read by the calendar adapter to choose green or red dots; while it is null every visible dot
     * is red.
     */
    private var monthSign: MonthSignEntity? = null
    private var tvProjectName: TextView? = null
    private var topDialog: TopDialog? = null
    /**
     * Stops repeated toolbar-title taps from starting a new animation until the running one ends
     * or is cancelled.
     */
    private var isAnimatorStart: Boolean = false
    /**
     * Mutable cursor over the shown month and selected day, while the `current*` values below are
     * read once at construction and stay fixed as "today".
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val currentYear = calendar.get(Calendar.YEAR)
    /**
     * `Calendar.MONTH` is zero-based, so one is added to match `CalendarBean.moth`, which the code
     * treats as 1 to 12 (see `bean.moth - 1` in the click listener); for example, `MONTH` 2 gives
     * 3.
     */
    private val currentMonth = calendar.get(Calendar.MONTH) + 1
    private val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
    private val format = DateUtils.getSimpleDateFormat()
    /**
     * Pending page turn: 1 means next month, 2 means previous month, null means none. It is set in
     * `onClick` before `getData` and cleared by `setCheckSignMonth` or `getMonthSignFailed`.
     */
    private var switchType: Int? = null
    /**
     * Cell last tapped by the user; the adapter skips recolouring it so its white highlight
     * survives redraws.
     */
    private var indexView: View? = null
    private val mSignList: ArrayList<SignEntity> = ArrayList()
    private var mSignAdapter: SignAdapter? = null
    private var time: Long? = null
    internal var userId: String? = UserEntity.entity.id
    internal var companyId: String? = UserEntity.entity.companyId
    /**
     * Limits the day-list request to the first month result after start-up or after a person
     * switch, so a month turn does not refetch it.
     */
    internal var hasGetDateSign = false

    override fun getLayoutId(): Int? {
        return R.layout.work_activity_sign_statistics
    }

    override fun onCreatePresenter(): SignStatisticsPresenter? {
        return SignStatisticsPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {

        work_common_toolbar.setNavigationOnClickListener { finishThis() }
        work_common_toolbar.setOnCenterClickListener { onClick(it) }

        work_tv_user_picker.text = UserEntity.entity.trueName

        setTimeText()

        setCalendarAdapter()

        setOnClickListener()

        // 初始化签到列表
        mSignAdapter = SignAdapter(mSignList)
        work_rv_sign.adapter = mSignAdapter
        work_rv_sign.layoutManager = LinearLayoutManager(mContext)

        // Initial load for the month that holds today.
        getData()
    }

    /**
     * 设置日历试图适配器
     */
    private fun setCalendarAdapter() {
        // Text colour per cell: grey for days outside the shown month, white for today, black
        // otherwise.
        work_calender_view.adapter = object : CaledarAdapter() {
            @SuppressLint("StringFormatInvalid")
            override fun getView(convertView: View?, parent: ViewGroup, bean: CalendarBean): View {
                var view = convertView
                if (view == null) {
                    // 缓存的view为null，重新布局
                    view = LayoutInflater.from(mContext).inflate(R.layout.work_item_calendar, parent, false)
                }

                val textView = view!!.findViewById<TextView>(R.id.work_text)
                textView.text = "" + bean.day

                // The selected cell keeps the white colour set by the click listener instead of
                // being repainted here.
                if (indexView != view) {
                    textView.setTextColor(BaseUtils.getColor(mContext!!, when {
                        bean.mothFlag != 0 -> // 非本月日期
                            R.color.gray_h
                        bean.year == currentYear && bean.moth == currentMonth && bean.day == currentDay -> // 今天是否
                            R.color.white
                        else -> R.color.black_light
                    }))
                }

                // Null when no month data or no `checkDays` list exists; the `== true` test below
                // then treats the day as unsigned, giving a red dot.
                val hasThisDay = monthSign?.checkDays?.contains(bean.day)

                val pointView = view.findViewById<View>(R.id.work_item_point)
                // The dot is shown only for past days and today in the shown month. For example,
                // if today is day 10 of month 5, a cell for day 11 of month 5 is hidden.
                pointView.visibility = when {
                    bean.mothFlag != 0 -> // 非本月日期
                        View.INVISIBLE
                    bean.year > currentYear -> // 未来
                        View.INVISIBLE
                    bean.year == currentYear && bean.moth > currentMonth -> // 未来月份
                        View.INVISIBLE
                    bean.year == currentYear && bean.moth == currentMonth && bean.day > currentDay -> // 未来天
                        View.INVISIBLE
                    else -> View.VISIBLE
                }

                view.findViewById<View>(R.id.work_item_point).setBackgroundResource(if (hasThisDay == true) R.drawable.work_bg_point_green else R.drawable.work_bg_point_red)

                return view
            }
        }
    }

    override fun getData(){
        // When offline, the failure path shows a toast and rolls back a pending page turn, and the
        // list gets its placeholder row.
        if (!BaseUtils.isNetworkAvailable(mContext!!)){
            getMonthSignFailed(Exception(getString(R.string.network_unavailable)))
            setCheckSignInfo(ArrayList())
            return
        }

        // Midnight on the first of the cursor month, with the month not zero-padded; for example,
        // `MONTH` 8 builds "...-9-01 00:00:00".
        val timeStr: String = calendar[YEAR].toString() + "-" + (calendar[MONTH] + 1) + "-01 00:00:00"
        time = format.parse(timeStr).time

        // The reply arrives through `setCheckSignMonth` or `getMonthSignFailed`.
        mPresenter?.getCheckSignMonthInfo(companyId, userId, ProjectEntity.entity.id, time)
    }

    /**
     * 设置月签到
     */
    override fun setCheckSignMonth(data: MonthSignEntity) {
        monthSign = data

        // Signed and unsigned day counts are wrapped in green and red font tags and rendered as
        // HTML; a null list prints as "null".
        val string = mContext!!.getString(R.string.work_signed_statistics, "<font color=\"#008000\">${data.checkDays?.size}天</font>", "<font color=\"#ff0000\">${data.unCheckDays?.size}天</font>")
        work_tv_sign_content.text = StringUtils.fromHtml(string)

        // The page turns only after data arrives, so the new page is drawn with the new
        // `monthSign`. With no turn pending, only the current page is redrawn.
        when (switchType) {
            1 -> work_calender_view.nextMonth()
            2 -> work_calender_view.lastMonth()
            else -> work_calender_view.currentCalenderView.notifyDataSetChanged()
        }

        switchType = null

        // 获取当天签到信息
        val timeStr: String = calendar[YEAR].toString() + "-" + (calendar[MONTH] + 1) + "-" + calendar[DAY_OF_MONTH] + " 00:00:00"
        // Timestamp of the cursor's day; after a month arrow this is whatever day `Calendar.add`
        // left in place.
        time = format.parse(timeStr).time
        if(!hasGetDateSign) {
            mPresenter?.getCheckSignInfo(companyId, userId, ProjectEntity.entity.id, time)
            hasGetDateSign = true
        }
    }

    override fun getMonthSignFailed(throwable: Throwable) {
        when (throwable) {
            is ApiException -> showToast(throwable.displayMessage)
            is ServerException -> showToast(throwable.msg)
            else -> showToast(throwable.message)
        }
        // The page did not turn, so the cursor goes back to the shown month.
        when (switchType) {
            // Undo the cursor move made in `onClick`, so the cursor matches the page that is still
            // shown.
            1 -> calendar.add(MONTH, -1)
            2 -> calendar.add(MONTH, 1)
        }
        if (switchType != null) {
            switchType = null
            setTimeText()
        }
    }

    /**
     * 设置签到列表
     */
    override fun setCheckSignInfo(data: ArrayList<SignEntity>) {
        // An empty result becomes a single blank `SignEntity`, so the list always holds at least
        // one row.
        mSignList.clear()
        if(data.isNotEmpty()){
            mSignList.addAll(data)
        } else {
            val sign = SignEntity()
            mSignList.add(sign)
        }
        mSignAdapter?.notifyDataSetChanged()
    }

    override fun getCheckSignInfoFailed(throwable: Throwable) {
        when (throwable) {
            is ApiException -> showToast(throwable.displayMessage)
            is ServerException -> showToast(throwable.msg)
            else -> showToast(throwable.message)
        }
    }

    override fun setStaffList(personList: ArrayList<ReceiverEntity>) {
        // Dialog height is the sum of two dimension resources.
        val height = BaseUtils.getDimens(mContext!!, qsos.library.widget.R.dimen.dp_56) + BaseUtils.getDimens(mContext!!, qsos.library.widget.R.dimen.dp_48)
        // Built once from the first staff response; later taps on the picker reuse it through
        // `show()`.
        topDialog = TopDialog.showTopDialog(mContext!!, R.layout.work_top_rv, height, listener = {
            val rv = it.findViewById<RecyclerView>(R.id.work_rv)
            val adapter = PrincipalAdapter(personList)
            adapter.setType("simple")
            rv.adapter = adapter
            adapter.setOnItemClickListener { _, position ->
                if (userId != personList[position].userId) {
                    // A different person resets `hasGetDateSign`, so `getData` also refetches the
                    // day list. Picking the same person only closes the dialog.
                    userId = personList[position].userId
                    companyId = personList[position].companyId
                    work_tv_user_picker.text = personList[position].principalName
                    hasGetDateSign = false
                    getData()
                }
                it.dismiss()
            }
            rv.layoutManager = LinearLayoutManager(mContext)

        }, dismissListener = { })
    }

    override fun getStaffFailed(throwable: Throwable) {
        when (throwable) {
            is ApiException -> showToast(throwable.displayMessage)
            is ServerException -> showToast(throwable.msg)
            else -> showToast(throwable.message)
        }
    }

    /**
     * 设置事件监听器
     */
    private fun setOnClickListener() {
        work_calender_view.setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, mView: View?, bean: CalendarBean) {
                // Taps on cells from a later or earlier month are routed to the arrow handlers
                // instead of selecting a day. By the month check on the previous-month side, the
                // year already equals the cursor year.
                if (bean.year > calendar[YEAR]) {
                    work_img_next_month.callOnClick()
                    return
                }
                if (bean.year == calendar[YEAR] && bean.moth > calendar[MONTH] + 1) {
                    work_img_next_month.callOnClick()
                    return
                }
                if (bean.year < calendar[YEAR]) {
                    work_img_last_month.callOnClick()
                    return
                }
                if (bean.moth < calendar[MONTH] + 1) {
                    work_img_last_month.callOnClick()
                    return
                }

                // The new cell turns white and the previously selected cell (`mView`) goes back to
                // black.
                indexView = view
                view.findViewById<TextView>(R.id.work_text).setTextColor(BaseUtils.getColor(mContext!!, R.color.white))
                if (mView != null) {
                    val find = mView.findViewById<TextView>(R.id.work_text)
                    if (find != null) find.setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                }

                val timeStr: String = bean.year.toString() + "-" + bean.moth + "-" + bean.day + " 00:00:00"
                time = format.parse(timeStr).time

                // Moving the cursor to the tapped day also makes later month turns keep this day.
                calendar[YEAR] = bean.year
                calendar[MONTH] = bean.moth - 1
                calendar[DAY_OF_MONTH] = bean.day

                mPresenter?.getCheckSignInfo(companyId, userId, ProjectEntity.entity.id, time)
            }
        })

        work_tv_user_picker.setOnClickListener(this)
        work_img_last_month.setOnClickListener(this)
        work_img_next_month.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_img_last_month -> {
                calendar.add(MONTH, -1)
                setTimeText()
                switchType = 2
                getData()
            }
            R.id.work_img_next_month -> {
                // Paging forward stops at the real current month.
                if (calendar[MONTH] + 1 == currentMonth && calendar[YEAR] == currentYear) {
                    showToast("不能查看下月签到统计")
                    return
                }
                calendar.add(MONTH, 1)
                setTimeText()
                switchType = 1
                getData()
            }
            R.id.work_tv_user_picker -> {
                if (topDialog == null) {
                    // First tap asks the presenter for staff; `setStaffList` then builds the
                    // dialog.
                    mPresenter?.getStaffList(ProjectEntity.entity.id, UserEntity.entity.companyId, null, 100, 1,null, null)
                } else {
                    topDialog?.show()
                }
            }
            else -> {
                // Any other click, such as the toolbar centre, plays the project-name animation,
                // which is guarded by `isAnimatorStart`.
                if (isAnimatorStart) return
                isAnimatorStart = true
                tvProjectName = AnimatorUtils.showAnimator(tvProjectName, ProjectEntity.taskProjectName, mContext!!, R.id.work_common_toolbar, object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        isAnimatorStart = false
                    }
                    override fun onAnimationCancel(animation: Animator?) {
                        isAnimatorStart = false
                    }
                    override fun onAnimationStart(animation: Animator?) {}
                })
            }
        }
    }

    override fun finishThis() {
        // Drops the dialog reference before the base class finishes the screen.
        topDialog = null
        super.finishThis()
    }

    private fun setTimeText() {
        // Shows the cursor as year and zero-padded month; for example, `MONTH` 2 gives "-03".
        work_tv_date_picker.text = calendar[YEAR].toString() + "-" + String.format("%02d", calendar[MONTH] + 1)
    }

    override fun getReload(): Boolean {
        return false
    }
}
