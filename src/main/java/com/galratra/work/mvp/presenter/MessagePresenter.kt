/*
 * Fetches the list of message status entries for a company and project and passes it to the view.
 * It uses one Rx call that runs on a new thread, delivers on the main thread, and registers its
 * disposable through addSubscribe. mView is null-checked at each callback.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.MessageContract
import com.galratra.work.mvp.model.MessageModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.task.NewMessageEntity
import qsos.library.netservice.http.ApiObserver

class MessagePresenter(view: MessageContract.View) : MessageContract.AbstractPresenter() {

    init {
        mView = view
        mModel = MessageModel()
    }

    override fun gegMessageStatus(companyId: String?, projectId: String?) {
        // Both ids may be null and are forwarded as given. The !! throws if the model call yields
        // null.
        mModel?.messageStatus(companyId, projectId)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<NewMessageEntity>>() {
                    override fun onNext(data: ArrayList<NewMessageEntity>) {
                        super.onNext(data)
                        mView?.apply {
                            setMessageStatus(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Errors go straight to the view's onError, with no toast and no stack
                        // trace printed.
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
