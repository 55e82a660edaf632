/*
 * Shows today's attendance screen, where the user clocks in or out using a one-shot map location
 * fix and an optional remark. initView draws the date header, checks GPS and permission, creates
 * and starts the location client, and asks the presenter for the clock configuration. The
 * presenter then calls back into setClockConfig, clockInResult and requestPermissionResult. The
 * widgets also serve as state: the sign button's text decides whether a submission counts as
 * clock-in or clock-out and whether the day is done. The location label's text decides whether
 * clocking is allowed at all.
 */
package com.galratra.work.mvp.view.fragment

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.work.R
import com.galratra.work.mvp.contract.TodayAttendanceContract
import com.galratra.work.mvp.presenter.TodayAttendancePresenter
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import qsos.library.base.entity.app.ClockConfig
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.KeyboardStateObserver
import qsos.module.common.view.fragment.BaseModuleFragment
import timber.log.Timber

/**
 * 今日考勤
 */
@Route(group = "work", path = "/work/today_attendance_fragment")
class TodayAttendanceFragment : BaseModuleFragment<TodayAttendancePresenter>(), TodayAttendanceContract.View, View.OnClickListener, AMapLocationListener {

    /**
     * Assigned in initView before anything uses it, and handed to the presenter so it can ask for
     * location permission.
     */
    private lateinit var permission: RxPermissions
    /**
     * Left empty; all setup happens in initView, because it needs the inflated view.
     */
    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * Both stay null until getCurrentLocationLatLng creates them, so any earlier startLocation
     * call through ?. does nothing.
     */
    private var mLocationOption: AMapLocationClientOption? = null
    private var mLocationClient: AMapLocationClient? = null

    override fun getLayoutId(): Int? {
        return R.layout.work_frg_attendance_today
    }

    override fun onCreatePresenter(): TodayAttendancePresenter? {
        return TodayAttendancePresenter(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        // The host activity must be an AppCompatActivity here, and a BaseNormalActivity for the
        // keyboard observer below, or these casts throw.
        permission = RxPermissions(mContext as AppCompatActivity)
        KeyboardStateObserver.getKeyboardStateObserver(context as BaseNormalActivity)
            .setKeyboardVisibilityListener(object : KeyboardStateObserver.OnKeyboardVisibilityListener {
                // Hides the sign button while the soft keyboard is up, so typing a remark cannot
                // cover it or set it off by accident.
                override fun onKeyboardShow() {
                    getView()!!.findViewById<Button>(
                        R.id.work_btn_sign
                    ).visibility = View.GONE
                }

                override fun onKeyboardHide() {
                    getView()!!.findViewById<Button>(
                        R.id.work_btn_sign
                    ).visibility = View.VISIBLE
                }
            })

        // The clock is pinned to GMT+8 whatever the device zone is, so the header shows that
        // zone's date.
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val year = calendar.get(Calendar.YEAR)
        // Calendar months start at zero, so March comes back as 2 and is shown as 3.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the when below maps each value to
        // a weekday string resource.
        val week = calendar.get(Calendar.DAY_OF_WEEK)
        getView()!!.findViewById<TextView>(R.id.work_tv_today).text = getString(R.string.work_date, year, month, day, getString(when (week) {
            Calendar.SUNDAY -> R.string.work_one
            Calendar.MONDAY -> R.string.work_two
            Calendar.TUESDAY -> R.string.work_three
            Calendar.WEDNESDAY -> R.string.work_three
            Calendar.THURSDAY -> R.string.work_four
            Calendar.FRIDAY -> R.string.work_five
            Calendar.SATURDAY -> R.string.work_six
            else -> R.string.unknown
        }))
        getView()!!.findViewById<View>(R.id.work_bg_view).setBackgroundResource(R.drawable.work_bg_top_circle)

        // With GPS on, permission is requested at once. Otherwise the user is asked to turn GPS
        // on: success leads to the same request, and refusal only shows a toast.
        if (BaseUtils.isGpsEnabled(mContext!!)) {
            mPresenter?.requestPermission(permission)
        } else {
            BaseUtils.openGps(mContext!!, {
                mPresenter?.requestPermission(permission)
            }, {
                showToast(R.string.gps_unavailable)
            })
        }

        // The client must exist before startLocation. If the permission result arrives before this
        // line, its start call is a no-op, but the next line starts location anyway.
        getCurrentLocationLatLng()
        mLocationClient?.startLocation()

        //请求配置
        getData()

        setOnClickListener()
    }

    //获取打卡配置
    override fun getData() {
        // Uses the logged-in user's company and id, and the presenter answers through
        // setClockConfig.
        mPresenter?.getClockConfig(UserEntity.entity.companyId, UserEntity.entity.id)
    }

    private fun setOnClickListener() {
        view!!.findViewById<TextView>(R.id.work_tv_re_location).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.work_btn_sign).setOnClickListener(this)
    }

    /**
     * Both clickable widgets share this one handler, which tells them apart by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_tv_re_location -> {
                // Starts a new single fix and disables this label until onLocationChanged relabels
                // and re-enables it, so taps cannot pile up.
                mLocationClient?.startLocation()
                view!!.findViewById<TextView>(R.id.work_tv_re_location).text = getString(R.string.work_positioning)
                view!!.findViewById<TextView>(R.id.work_tv_re_location).isEnabled = false
            }
            R.id.work_btn_sign -> {
                // The button's text is the day's state; once it reads complete, taps do nothing.
                if (view!!.findViewById<Button>(R.id.work_btn_sign).text == getString(R.string.work_clock_complete)) return
                // onLocationChanged fills the location text from a fix with a non-empty area
                // name, or with the failure message when GPS is off. Until a real fix arrives,
                // clocking is refused.
                if (view!!.findViewById<TextView>(R.id.work_tv_location).text.toString().isEmpty()
                    || view!!.findViewById<TextView>(R.id.work_tv_location).text.toString() == getString(R.string.locate_failed)) {
                    showToast(R.string.location_first)
                    return
                }
                val param = HashMap<String, Any>()
                // Throws if the user entity has no company id.
                param["companyId"] = UserEntity.entity.companyId!!
                param["location"] = view!!.findViewById<TextView>(R.id.work_tv_location).text.toString().trim()
                param["remark"] = view!!.findViewById<AppCompatEditText>(R.id.work_et_remark).text.toString().trim()
                // The type comes from the button label: 1 when it reads clock-in, 2 for anything
                // else, so the label must be set correctly before a tap.
                param["type"] = if (view!!.findViewById<Button>(R.id.work_btn_sign).text.toString() != getString(R.string.work_clock_in)) 2 else 1
                mPresenter?.clockIn(param)
            }
        }
    }

    /**
     * Location starts only if permission was granted; a denial leaves the location label as it is.
     */
    override fun requestPermissionResult(result: Boolean) {
        if (result) {
            mLocationClient?.startLocation()
        }
    }

    //根据打卡记录执行不同的逻辑
    override fun setClockConfig(config: ClockConfig) {
        ClockConfig.entity = config
        unSign(config)
        when {
            // The list is empty, so unSign runs a second time with the config just stored, giving
            // the same result.
            config.attendances!!.size == 0 -> {
                Timber.i("gotoWorkTime:  ${config.gotoWorkTime}")
                Timber.i("offWorkTime:  ${config.offWorkTime}")
                Timber.i("middleTime:  ${config.middleTime}")
                unSign(ClockConfig.entity!!)
            }
            config.attendances!!.size == 1 -> {
                when (config.attendances!![0].type) {
                    // Only the clock-in exists, so the button switches to clock-out and the
                    // clock-out slot shows the configured leaving time.
                    1 -> {  //上班
                        signIn(config.attendances!![0])
                        view!!.findViewById<Button>(R.id.work_btn_sign).text = getString(R.string.work_clock_out)
                        view!!.findViewById<TextView>(R.id.work_tv_sign_out_time).text = "${DateUtils.getTimeFromString(config.offWorkTime!!, "HH:mm:ss")} 下班"
                    }
                    else -> {  //下班
                        // Only a clock-out exists: the clock-in slot shows the scheduled start
                        // marked as not clocked, and the button is locked as complete.
                        signOut(config.attendances!![0])
                        view!!.findViewById<TextView>(R.id.work_tv_sign_in_time).text = getString(R.string.work_clock_time, DateUtils.getTimeFromString(config.gotoWorkTime!!))
                        view!!.findViewById<TextView>(R.id.work_tv_sign_in_status).text = getString(R.string.work_un_clock)
                        view!!.findViewById<Button>(R.id.work_btn_sign).text = getString(R.string.work_clock_complete)
                        view!!.findViewById<Button>(R.id.work_btn_sign).isEnabled = false
                    }
                }
            }
            else -> {
                signIn(config.attendances!![0])
                signOut(config.attendances!![1])
                view!!.findViewById<Button>(R.id.work_btn_sign).text = getString(R.string.work_clock_complete)
                view!!.findViewById<Button>(R.id.work_btn_sign).isEnabled = false
            }
        }
    }

    //签到
    override fun clockInResult(attendance: ClockConfig.Attendance) {
        when (attendance.type) {
            1 -> {
                signIn(attendance)
                view!!.findViewById<Button>(R.id.work_btn_sign).text = getString(R.string.work_clock_out)
            }
            else -> signOut(attendance)
        }
        showToast(R.string.work_clock_succeed)
    }

    /**
     * Failures are only printed and the screen is left unchanged, with no message shown to the
     * user.
     */
    override fun onError(it: Throwable) {
        it.printStackTrace()
    }

    //未签到
    override fun unSign(config: ClockConfig) {
        view!!.findViewById<TextView>(R.id.work_tv_sign_in_status).text = getString(R.string.work_un_clock)
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_status).text = getString(R.string.work_un_clock)
        val middleTime = "${DateUtils.setTimeWithFormat(System.currentTimeMillis(), "yyyy-MM-dd")} ${config.middleTime}"
        println("middleTime : $middleTime")
        val date = DateUtils.parseStringToTime(middleTime)
        view!!.findViewById<TextView>(R.id.work_tv_sign_in_time).text = getString(R.string.work_time_for_work, DateUtils.getTimeFromString(config.gotoWorkTime!!, "HH:mm:ss"))
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_time).text = getString(R.string.work_time_to_leave, DateUtils.getTimeFromString(config.offWorkTime!!, "HH:mm:ss"))
        // This label is what onClick later reads to pick type 1 or 2.
        view!!.findViewById<Button>(R.id.work_btn_sign).text = getString(if (System.currentTimeMillis() < date.time) R.string.work_clock_in else R.string.work_clock_out)
    }

    //上班签到成功
    override fun signIn(attendance: ClockConfig.Attendance) {
        view!!.findViewById<TextView>(R.id.work_tv_sign_in_time).setTextColor(BaseUtils.getColor(context!!, R.color.black_light))
        view!!.findViewById<TextView>(R.id.work_tv_sign_in_time).text = getString(R.string.work_clock_time, DateUtils.getTimeFromString(attendance.time!!))
        view!!.findViewById<ImageView>(R.id.work_img_sign_in).setImageResource(R.drawable.work_day_selected)
        view!!.findViewById<ImageView>(R.id.work_img_sign_in_remark).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.work_tv_sign_in_remark).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.work_tv_sign_in_remark).text = attendance.remark?.trim()
        view!!.findViewById<TextView>(R.id.work_tv_address).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.work_tv_address).text = attendance.location?.trim()
        // Only status 1 counts as on time; every other value, including null, is shown as late.
        view!!.findViewById<TextView>(R.id.work_tv_sign_in_status).text = getString(when (attendance.status) {
            1 -> R.string.work_normal
            else -> R.string.work_delay
        })
        view!!.findViewById<AppCompatEditText>(R.id.work_et_remark).setText("")
    }

    //下班签到成功
    override fun signOut(attendance: ClockConfig.Attendance) {
        view!!.findViewById<ImageView>(R.id.work_img_sign_out_remark).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_remark).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_remark).text = attendance.remark?.trim()
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_time).setTextColor(BaseUtils.getColor(context!!, R.color.black_light))
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_time).text = getString(R.string.work_clock_time, DateUtils.getTimeFromString(attendance.time!!))
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_address).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_address).text = attendance.location?.trim()
        view!!.findViewById<TextView>(R.id.work_tv_sign_out_status).text = getString(when (attendance.status) {
            1 -> R.string.work_normal
            else -> R.string.work_leave_early
        })
        view!!.findViewById<Button>(R.id.work_btn_sign).isEnabled = false
        view!!.findViewById<Button>(R.id.work_btn_sign).text = getString(R.string.work_clock_complete)
        view!!.findViewById<Button>(R.id.work_btn_sign).setBackgroundResource(R.drawable.common_bg_btn_grey)
        view!!.findViewById<AppCompatEditText>(R.id.work_et_remark).isEnabled = false
    }

    //请求单次定位
    private fun getCurrentLocationLatLng() {
        if (mLocationClient != null) return
        mLocationClient = AMapLocationClient(context?.applicationContext)
        // 设置定位监听
        mLocationClient?.setLocationListener(this)
        // 设置定位参数
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置是否只定位一次。默认为false。
        mLocationOption?.isOnceLocation = true
        // 设置定位间隔
        mLocationOption?.interval = 3500L
        // 设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
    }

    /**
     * Re-enables the relocate label on every callback, whatever the outcome.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        view!!.findViewById<TextView>(R.id.work_tv_re_location).text = getString(R.string.work_relocation)
        view!!.findViewById<TextView>(R.id.work_tv_re_location).isEnabled = true
        if (BaseUtils.isGpsEnabled(context?.applicationContext!!)) {
            // A fix is accepted only if it has error code 0 and a non-empty area name. On failure
            // the error is logged and the location label keeps its old text, so a null result does
            // nothing here.
            if (location != null && (location.errorCode == 0 && location.aoiName?.isNotEmpty() == true)) {
                location.locationType//定位类型
                val currentLat = location.latitude//获取纬度
                val currentLon = location.longitude//获取经度
                Timber.i("%s%s", "currentLat : $currentLat currentLon : ", currentLon)
                location.accuracy//获取精度信息
                view!!.findViewById<TextView>(R.id.work_tv_location).text = location.aoiName
            } else if (location != null) {
                Timber.e("%s%s",
                    "location Error, ErrCode:${location.errorCode}, errInfo:", location.errorInfo)
            }
        } else {
            // With GPS off, the label gets the failure text, which the check in onClick treats the
            // same as no location and refuses clocking.
            showToast(R.string.gps_unavailable)
            view!!.findViewById<TextView>(R.id.work_tv_location).text = getString(R.string.locate_failed)
        }
    }

    /**
     * Stops any fix still in progress while the fragment is not visible.
     */
    override fun onPause() {
        mLocationClient?.stopLocation()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the location client together with the fragment.
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    override fun getReload(): Boolean {
        return false
    }

}
