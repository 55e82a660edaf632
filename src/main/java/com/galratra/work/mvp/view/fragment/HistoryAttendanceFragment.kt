/*
 * Shows one month of attendance totals at a time and lets the user page back through earlier
 * months. A single Calendar holds the selected month. The arrow clicks move it, refresh the month
 * label and call getData, which sends the user, the company and a date in that month to the
 * presenter. The presenter answers through setSignInfo or getSignInfoError, and both re-enable the
 * arrows and stop the refresh animation, so paging stays locked while a request is pending.
 * Results are also stored in the shared SignInfoEntity.entity.
 */
package com.galratra.work.mvp.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.work.R
import com.galratra.work.mvp.adapter.AttendanceAdapter
import com.galratra.work.mvp.contract.HistoryAttendanceContract
import com.galratra.work.mvp.presenter.HistoryAttendancePresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import qsos.library.base.entity.app.SignInfoEntity
import qsos.library.base.entity.app.SignTypeEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.utils.ToastUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.RefreshLayoutUtils
import timber.log.Timber

/**
 * 历史考勤
 */
@Route(group = "work", path = "/work/history_attendance_fragment")
class HistoryAttendanceFragment : BaseModuleFragment<HistoryAttendancePresenter>(), HistoryAttendanceContract.View, View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.work_frg_attendance_history

    override fun onCreatePresenter(): HistoryAttendancePresenter? = HistoryAttendancePresenter(this)

    private var mAdapter: AttendanceAdapter? = null
    private val mSignTypeList: ArrayList<SignTypeEntity> = arrayListOf()

    /**
     * The year and month of creation are read once from this Calendar before it is ever moved, and
     * they cap forward paging.
     */
    private val calendar = Calendar.getInstance()
    private val currentMonth = calendar.get(Calendar.MONTH)
    private val currentYear = calendar.get(Calendar.YEAR)


    override fun initView(view: View) {
        super.initView(view)
        mAdapter = AttendanceAdapter(mSignTypeList)
        requireView().findViewById<RecyclerView>(R.id.work_rv_history_attendance).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.work_rv_history_attendance).layoutManager = LinearLayoutManager(requireContext())

        setTimeText()
        setOnClickListener()

        // autoRefresh starts a refresh, which runs this listener, so the first request for the
        // current month happens here.
        requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout).setOnRefreshListener { getData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout).autoRefresh()
    }

    override fun getData() {
        // The time part is the literal text 00:00:00. Paging changes only the year and month, so
        // the day of the month carries over from the creation day, limited to the month's length.
        val format = SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA)
        mPresenter?.getSignInfo(UserEntity.entity.id, UserEntity.entity.companyId, format.format(calendar.time))
    }

    override fun setSignInfo(data: SignInfoEntity) {
        SignInfoEntity.entity = data
        // The new rows are built first, then swapped into the same list object the adapter holds,
        // so notifyDataSetChanged sees them. The order of the six rows is fixed.
        mSignTypeList.apply {
            val signTypeList = arrayListOf<SignTypeEntity>().apply {
                add(SignTypeEntity("上班出勤", data.goToClocks))
                add(SignTypeEntity("下班出勤", data.offClocks))
                add(SignTypeEntity("迟到", data.lateClocks))
                add(SignTypeEntity("早退", data.leaveClocks))
                add(SignTypeEntity("上班缺卡", data.unGoToClocks))
                add(SignTypeEntity("下班缺卡", data.unOffClocks))
            }
            clear()
            addAll(signTypeList)
        }
        mAdapter?.notifyDataSetChanged()
        // Unlocks the month arrows that onClick disabled while the request ran.
        setTimeEnable(true)
        RefreshLayoutUtils.finishLoadOrRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout))
    }

    override fun getSignInfoError(throwable: Throwable) {
        setTimeEnable(true)
        RefreshLayoutUtils.finishLoadOrRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout))
        throwable.printStackTrace()
        // ServerException carries its text in msg. The fallbacks show toString() when no message
        // text is present.
        when (throwable) {
            is ApiException -> {
                ToastUtils.showToast(requireContext(), throwable.message!!)
            }
            is ServerException -> {
                ToastUtils.showToast(requireContext(), throwable.msg ?: throwable.toString())
            }
            else -> {
                ToastUtils.showToast(requireContext(), throwable.message ?: throwable.toString())
            }
        }
        Timber.i(throwable.message)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun setOnClickListener() {
        requireView().findViewById<ImageView>(R.id.work_img_last_month).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.work_img_next_month).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_img_last_month -> {
                // Calendar.add moves back into the previous year from MONTH 0 (January) to MONTH 11
                // (December) of year - 1, and keeps the day within the length of the target month.
                calendar.add(Calendar.MONTH, -1)
                setTimeText()
                getData()
                // Both arrows stay disabled until setSignInfo or getSignInfoError enables them
                // again, so further clicks cannot move the month while a request runs.
                setTimeEnable(false)
            }
            R.id.work_img_next_month -> {
                // Forward paging stops at the creation month. For example, if the fragment was
                // created in month index 4 and the user went back to 2, two forward clicks are
                // allowed and the third shows the toast.
                if (calendar.get(Calendar.MONTH) == currentMonth && calendar.get(Calendar.YEAR) == currentYear) {
                    ToastUtils.showToast(requireContext(), "不能查看下月考勤")
                    return
                }

                // With the default lenient Calendar, setting MONTH to 12 from December yields
                // January of the next year.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
                setTimeText()
                getData()
                setTimeEnable(false)
            }
        }
    }

    private fun setTimeText() {
        // MONTH is zero-based, hence the +1. The month is not zero-padded, so March 2023 shows as
        // 2023-3.
        requireView().findViewById<TextView>(R.id.work_tv_daytime).text = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}"
    }

    private fun setTimeEnable(enable: Boolean) {
        requireView().findViewById<ImageView>(R.id.work_img_next_month).isEnabled = enable
        requireView().findViewById<ImageView>(R.id.work_img_last_month).isEnabled = enable
    }

    override fun getReload(): Boolean {
        return false
    }

}
