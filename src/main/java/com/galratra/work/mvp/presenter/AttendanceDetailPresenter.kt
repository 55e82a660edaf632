/*
 * Fetches the clock-in configuration for a given time and hands it to the attendance detail view.
 * The constructor stores the view and a new AttendanceDetailModel. getClockInfo runs the model's
 * request on a new thread and delivers the result on the Android main thread. Each failure goes
 * either to unSign or to a toast.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.AttendanceDetailContract
import com.galratra.work.mvp.model.AttendanceDetailModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import qsos.library.base.entity.app.ClockConfig
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

/**
 * 考勤详情//考勤
 */
class AttendanceDetailPresenter: AttendanceDetailContract.AbstractPresenter {

    constructor(view: AttendanceDetailContract.View){
        mView = view
        mModel = AttendanceDetailModel()
    }

    override fun getClockInfo(time:String){
        // The time string goes to the model unchanged, and the whole list of attendance entries
        // reaches the view in one onNext call.
        addSubscribe(mModel!!.clockInfo(time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<ClockConfig.Attendance>>() {
                    override fun onNext(t: ArrayList<ClockConfig.Attendance>) {
                        super.onNext(t)
                        mView?.setClockInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // Failures are tested in this order: ApiException, then ServerException,
                        // then any other Throwable. For example, an ApiException with code 500
                        // shows its display message, while code 505 shows no toast and calls
                        // unSign instead.
                        if (e is ApiException) {
                            // 505 means the user has not signed in
                            if (e.getCode() == 505) {
                                mView?.unSign()
                            } else {
                                mView?.showToast(e.getDisplayMessage())
                            }
                        } else if (e is ServerException) {
                            mView?.showToast(e.msg)
                        } else {
                            mView?.showToast(e.message)
                        }
                    }
                }))

    }
}
