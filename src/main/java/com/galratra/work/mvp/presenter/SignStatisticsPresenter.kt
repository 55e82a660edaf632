/*
 * Fetches sign statistics for a view: a month summary, the sign records for a time, and a paged
 * staff list, each through the same chain. Every method asks the SignStatisticsModel created in
 * init for an observable, runs it on a new thread, delivers results on the Android main thread and
 * passes the subscription to addSubscribe. A success goes to a matching setter on the view and a
 * failure to a matching failure callback. The three calls share no state, so they can run in any
 * order.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.SignStatisticsContract
import com.galratra.work.mvp.model.SignStatisticsModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.MonthSignEntity
import qsos.library.base.entity.work.SignEntity
import qsos.library.netservice.http.ApiObserver

class SignStatisticsPresenter(view: SignStatisticsContract.View) : SignStatisticsContract.AbstractPresenter() {

    /**
     * The view and model are set here, before any method runs, because every method reads mModel
     * with !! and would throw if it were still null.
     */
    init {
        mView = view
        mModel = SignStatisticsModel()
    }

    override fun getCheckSignMonthInfo(companyId: String?, userId: String?, projectId: String?, time: Long?) {
        val observable = mModel?.checkSignMonthInfo(companyId, userId, projectId, time)!!
        // observeOn affects only the callbacks below it, so onNext and onError run on the main
        // thread, while subscribeOn moves the request itself to a new thread.
        val observer = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<MonthSignEntity>() {
                override fun onNext(data: MonthSignEntity) {
                    super.onNext(data)
                    mView?.setCheckSignMonth(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getMonthSignFailed(e)
                }
            })
        addSubscribe(observer)
    }

    override fun getCheckSignInfo(companyId: String?, userId: String?, projectId: String?, time: Long?) {
        val observable = mModel?.checkSignInfo(companyId, userId, projectId, time)!!
        val observer = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<ArrayList<SignEntity>>() {
                override fun onNext(data: ArrayList<SignEntity>) {
                    super.onNext(data)
                    mView?.setCheckSignInfo(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getCheckSignInfoFailed(e)
                }
            })
        addSubscribe(observer)
    }

    /**
     * All seven arguments go to the model unchanged, nulls included; the presenter does no paging
     * or sorting of its own and leaves it all to the model.
     */
    override fun getStaffList(projectId: String?, companyId: String?, keyword: String?, limit: Int?, page: Int?, sort: String?, orderField: String?) {
        val observable = mModel?.staffList(projectId, companyId, keyword, limit, page, sort, orderField)!!
        val observer = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<ArrayList<ReceiverEntity>>() {
                override fun onNext(data: ArrayList<ReceiverEntity>) {
                    super.onNext(data)
                    mView?.setStaffList(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getStaffFailed(e)
                }
            })
        addSubscribe(observer)
    }
}
