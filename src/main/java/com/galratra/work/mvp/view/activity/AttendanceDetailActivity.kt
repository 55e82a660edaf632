/*
 * Shows one day's clock-in and clock-out records. The date comes in as the "time" extra and is
 * read in initData. initView then calls getData, which asks the presenter for that date's records.
 * setClockInfo routes each record to signIn or signOut, which fill the matching row with time,
 * remark, location and status. For a missing record, unSignIn and unSignOut show the configured
 * work hours from ClockConfig.entity instead.
 */
package com.galratra.work.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.work.R
import com.galratra.work.mvp.contract.AttendanceDetailContract
import com.galratra.work.mvp.presenter.AttendanceDetailPresenter
import kotlinx.android.synthetic.main.work_activity_attendance_detail.*

import qsos.library.base.entity.app.ClockConfig
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity

/**
 * 考勤详情
 */
@Route(path = "/work/attendance_detail_activity", group = "work")
class AttendanceDetailActivity : BaseModuleActivity<AttendanceDetailPresenter>(),
    AttendanceDetailContract.View {

    /**
     * Marked for ARouter injection under the "time" key; JvmField exposes it as a plain field that
     * the generated injector assigns.
     */
    @Autowired(name = "time")
    @JvmField
    var time: String? = null

    override fun getLayoutId(): Int? = R.layout.work_activity_attendance_detail

    override fun onCreatePresenter(): AttendanceDetailPresenter? {
        return AttendanceDetailPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reads the date straight from the extras, overwriting any injected value; the !! throws
        // when the intent has no extras bundle.
        this.time = intent.extras!!.getString("time")
    }

    override fun initView() {
        (work_toolbar as CommonToolbar).setNavigationOnClickListener { finishThis() }
        getData()
    }

    /**
     * String templating turns a null time into the text "null" rather than failing.
     */
    override fun getData() {
        // The model appends the midnight time part, so the date is passed as is.
        mPresenter?.getClockInfo("$time")
    }

    /**
     * A single record counts as a sign-in when its type is 1 and as a sign-out otherwise; two
     * records are taken as sign-in then sign-out in list order; more than two leave both rows
     * unchanged. Example: one record with type 2 marks sign-in as missing and fills the sign-out
     * row.
     */
    override fun setClockInfo(attendanceList: ArrayList<ClockConfig.Attendance>) {
        if (attendanceList.isNotEmpty()) {
            if (attendanceList.size == 1) {
                when (attendanceList[0].type) {
                    1 -> {
                        signIn(attendanceList[0])
                        unSignOut()
                    }
                    else -> {
                        unSignIn()
                        signOut(attendanceList[0])
                    }
                }
            } else if (attendanceList.size == 2) {
                signIn(attendanceList[0])
                signOut(attendanceList[1])
            }
        } else {
            // An empty list marks both rows as not clocked.
            unSign()
        }
    }

    override fun unSign() {
        unSignIn()
        unSignOut()
    }

    /**
     * The !! on time throws if the record has no clock time; a null remark or location sets empty
     * text.
     */
    override fun signIn(attendance: ClockConfig.Attendance) {
        (work_tv_sign_in_time as TextView).setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
        work_tv_sign_in_time.text =
            "打卡时间" + DateUtils.getTimeFromString(attendance.time!!)
        (work_img_sign_in as ImageView).setImageResource(R.drawable.work_day_selected)
        work_img_sign_in_remark.visibility = View.VISIBLE
        work_tv_sign_in_remark.visibility = View.VISIBLE
        work_tv_sign_in_remark.text = attendance.remark?.trim()
        work_tv_sign_in_address.visibility = View.VISIBLE
        work_tv_sign_in_address.text = attendance.location?.trim()
        // Status 1 reads normal; any other value, null included, reads late.
        work_tv_sign_in_status.text = when (attendance.status) {
            1 -> {
                "正常"
            }
            else -> {
                "迟到"
            }
        }
    }

    override fun signOut(attendance: ClockConfig.Attendance) {
        (work_tv_sign_out_time as TextView).setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
        work_tv_sign_out_time.text =
            "打卡时间 " + DateUtils.getTimeFromString(attendance.time!!)
        work_img_sign_out_remark.visibility = View.VISIBLE
        work_tv_sign_out_remark.visibility = View.VISIBLE
        work_tv_sign_out_remark.text = attendance.remark?.trim()
        work_tv_sign_out_address.visibility = View.VISIBLE
        work_tv_sign_out_address.text = attendance.location?.trim()
        // Any status other than 1 is shown as leaving early.
        work_tv_sign_out_status.text = when (attendance.status) {
            1 -> {
                "正常"
            }
            else -> {
                "早退"
            }
        }
    }

    override fun unSignIn() {
        work_tv_sign_in_status.text = "未打卡"
        // Shows the configured start of work with the pattern HH:mm:ss; throws if
        // ClockConfig.entity or its time is null.
        work_tv_sign_in_time.text =
            "上班时间 " + DateUtils.getTimeFromString(
                ClockConfig.entity?.gotoWorkTime!!,
                "HH:mm:ss"
            )
    }

    override fun unSignOut() {
        work_tv_sign_out_status.text = "未打卡"
        work_tv_sign_out_time.text =
            "下班时间 " + DateUtils.getTimeFromString(
                ClockConfig.entity?.offWorkTime!!,
                "HH:mm:ss"
            )
    }

    override fun getReload(): Boolean = false

}
