/*
 * Loads the receiver list for a project and hands it to the view, with loading on a new thread and
 * delivery on the main thread.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.PrincipalListContract
import com.galratra.work.mvp.model.PrincipalListModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.netservice.http.ApiObserver

class PrincipalListPresenter(view: PrincipalListContract.View) : PrincipalListContract.AbstractPresenter() {
    init {
        mView = view
        mModel = PrincipalListModel()
    }

    override fun getPrincipalList(projectId: String?, selectType: String?, companyType: String?, isHead: Int?) {
        // All four filters are nullable and go to the model unchanged. Failures are forwarded to
        // the view's onError rather than shown as a toast. The observer returned by subscribeWith
        // is passed to addSubscribe.
        mModel?.principalList(projectId, selectType, companyType, isHead)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<ReceiverEntity>>() {
                    override fun onNext(data: ArrayList<ReceiverEntity>) {
                        super.onNext(data)
                        mView?.setPrincipalList(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onError(e)
                    }
                }).let { addSubscribe(it) }
    }
}
