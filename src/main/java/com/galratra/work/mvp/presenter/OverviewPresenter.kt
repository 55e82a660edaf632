/*
 * Loads the process counts for the overview screen, stores them in
 * ProcessNumberEntity.iCreatedEntityProject, and then shows them in the view. The request is an Rx
 * chain that runs on a new thread, delivers on the main thread, and is registered through
 * addSubscribe.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.OverviewContract
import com.galratra.work.mvp.model.OverviewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.netservice.http.ApiObserver

class OverviewPresenter(view: OverviewContract.View) : OverviewContract.AbstractPresenter() {

    init {
        mView = view
        mModel = OverviewModel()
    }

    override fun getProcessNumber() {
        val projectId = ProjectEntity.entity.id
        // A missing or empty project id stops here with no request and no view callback. The id
        // itself is never sent, because processNumber() takes no arguments.
        if (projectId.isNullOrEmpty()) {
            return
        }
        mModel?.processNumber()!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ProcessNumberEntity>() {
                    override fun onNext(data: ProcessNumberEntity) {
                        super.onNext(data)
                        // The shared field is written before the view is updated, so it holds the
                        // new counts even when mView is null.
                        ProcessNumberEntity.iCreatedEntityProject = data
                        mView?.apply {
                            setProcessNumber(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Errors print their stack trace and are passed to the view's onError
                        // without a toast.
                        e.printStackTrace()
                        mView?.apply {
                            onError(e)
                        }
                    }
                })
                .apply {
                    addSubscribe(this)
                }
    }

}
