/*
 * Declares the types for today's clock-in. The Model loads a ClockConfig for a nullable company
 * and user and posts a clock-in form as a String-to-Any map, getting back one
 * ClockConfig.Attendance. The View shows the config and the signed-in, signed-out or unsigned
 * state. It also receives the clock-in result, the permission outcome and errors.
 */
package com.galratra.work.mvp.contract

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

import java.util.HashMap

import qsos.library.base.entity.app.ClockConfig
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface TodayAttendanceContract {

    interface Model : BaseModel {
        fun clockConfig(companyId: String?, userId: String?): Observable<ClockConfig>

        fun clockIn(map: HashMap<String, Any>): Observable<ClockConfig.Attendance>
    }

    interface View : BaseView {
        fun setClockConfig(config: ClockConfig)
        fun signIn(attendance: ClockConfig.Attendance)
        fun signOut(attendance: ClockConfig.Attendance)
        fun clockInResult(attendance: ClockConfig.Attendance)
        fun unSign(config: ClockConfig)
        fun requestPermissionResult(result: Boolean)
        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getClockConfig(companyId: String?, userId: String?)
        abstract fun clockIn(map: HashMap<String, Any>)
        /**
         * RxPermissions is nullable and no permission names are passed, so the subclass decides
         * which permissions to request.
         */
        abstract fun requestPermission(rxPermissions: RxPermissions?)
    }

}
