/*
 * Loads the company process counts from TaskMainModel and tells the view to refresh.
 * getCompanyProcessNumber runs the request on a new thread, stores the emitted ProcessNumberEntity
 * in the static ProcessNumberEntity.entityCompany field, and only then calls mView.setData, so the
 * view reads the counts from that shared field.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.TaskMainContract
import com.galratra.task.model.TaskMainModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.netservice.http.ApiObserver

/** 任务主页Presenter */
class TaskMainPresenter internal constructor(view: TaskMainContract.View) : TaskMainContract.AbstractPresenter() {

    init {
        mView = view
        mModel = TaskMainModel()
    }

    override fun getCompanyProcessNumber(isCreated: Boolean) {
        val observable = mModel?.companyProcessNumber(isCreated)
        val observer = observable!!
                .observeOn(AndroidSchedulers.mainThread())//指定主线程接收
                .subscribeOn(Schedulers.newThread())//指定所在线程发送
                .subscribeWith(object : ApiObserver<ProcessNumberEntity>() {
                    override fun onNext(data: ProcessNumberEntity) {
                        super.onNext(data)
                        // No onError override is present, so a failure gets only ApiObserver's own
                        // handling and setData is not called.
                        ProcessNumberEntity.entityCompany = data
                        mView?.setData()
                    }
                })
        addSubscribe(observer)
    }
}
