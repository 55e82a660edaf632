/*
 * Requests sign-in records for a user, company and time, and passes them to the history attendance
 * view. The request runs on a new thread and results come back on the Android main thread. Errors
 * are handed to the view as the raw Throwable through getSignInfoError, not turned into toasts
 * here.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.HistoryAttendanceContract
import com.galratra.work.mvp.model.HistoryAttendanceModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.app.SignInfoEntity
import qsos.library.netservice.http.ApiObserver

class HistoryAttendancePresenter: HistoryAttendanceContract.AbstractPresenter {

    constructor(view: HistoryAttendanceContract.View){
        mView = view
        mModel = HistoryAttendanceModel()
    }

    /**
     * All three arguments may be null and are passed to the model as they are, without checks.
     */
    override fun getSignInfo(userId:String?, companyId:String?, time:String?){
        addSubscribe(mModel!!.signInfo(userId, companyId, time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<SignInfoEntity>() {
                    override fun onNext(t: SignInfoEntity) {
                        super.onNext(t)
                        mView?.setSignInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getSignInfoError(e)
                    }
                }))
    }
}
