/*
 * Groups the Model, View and presenter types for attendance detail. The Model's clockInfo turns a
 * time string into an RxJava Observable of ClockConfig.Attendance records, and setClockInfo
 * receives that list. The View also has separate callbacks for signed-in, signed-out and unsigned
 * states.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.app.ClockConfig
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface AttendanceDetailContract {

    interface Model : BaseModel {
        fun clockInfo(time: String): Observable<ArrayList<ClockConfig.Attendance>>
    }

    interface View : BaseView {
        fun setClockInfo(attendanceList: ArrayList<ClockConfig.Attendance>)
        fun signIn(attendance: ClockConfig.Attendance)
        fun signOut(attendance: ClockConfig.Attendance)
        fun unSign()
        fun unSignIn()
        fun unSignOut()
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Takes the same time string as the Model's clockInfo; these types do not fix its format.
         */
        internal abstract fun getClockInfo(time: String)
    }

}
