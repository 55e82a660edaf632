/*
 * Drives a single message's detail screen: it fetches the message, asks the server to mark it, and
 * hands file downloads to the model. Each network call is an Rx chain that runs on a new thread,
 * delivers on the Android main thread, and registers its disposable through addSubscribe. Results
 * and errors reach the view only through mView, which is null-checked at every callback, so a view
 * that is gone receives nothing.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.MessageDetailContract
import com.galratra.work.mvp.model.MessageDetailModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class MessageDetailPresenter(view: MessageDetailContract.View) : MessageDetailContract.AbstractPresenter() {

    /**
     * The model is created here and never reassigned in this class, which lets the later
     * mModel?.…!! calls count on it being non-null.
     */
    init {
        mView = view
        mModel = MessageDetailModel()
    }

    /**
     * Left empty, so calling it has no effect.
     */
    override fun getImgList() {}

    override fun getMsgDetail(msgId: String) {
        // The !! throws if the model call yields null. Otherwise the request runs on a fresh
        // thread, and onNext and onError run on the main thread.
        mModel?.msgDetail(msgId)!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<MessageEntity>() {

                    override fun onNext(data: MessageEntity) {
                        super.onNext(data)
                        // save() is called on the entity before the view is touched, so it still
                        // happens when mView is already null.
                        data.save()
                        mView?.apply {
                            setMsgDetail(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // Errors become toasts by type. ApiException uses displayMessage,
                        // ServerException uses msg, and anything else uses the Throwable's
                        // message, which may be null.
                        when (e) {
                            is ApiException -> {
                                // An ApiException with code 505 shows no toast and does nothing
                                // else. Any other code, such as 404, shows its displayMessage.
                                if (e.code != 505) {
                                    mView?.apply {
                                        showToast(e.displayMessage)
                                    }
                                }
                            }
                            is ServerException -> {
                                mView?.apply {
                                    showToast(e.msg)
                                }
                            }
                            else -> {
                                mView?.apply {
                                    showToast(e.message)
                                }
                            }
                        }
                    }
                })
                .apply {
                    // Registers the disposable returned by subscribeWith with the presenter
                    // through addSubscribe.
                    addSubscribe(this)
                }
    }

    override fun markMessage(msgId: String) {
        // Success triggers no view callback, and only failures reach the view, through the same
        // toast rules as getMsgDetail. Putting observeOn before subscribeOn still runs the call on
        // the new thread and delivers on the main thread.
        mModel?.markMsg(msgId)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<String>() {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                if (e.code != 505) {
                                    mView?.apply {
                                        showToast(e.displayMessage)
                                    }
                                }
                            }
                            is ServerException -> {
                                mView?.apply {
                                    showToast(e.msg)
                                }
                            }
                            else -> {
                                mView?.apply {
                                    showToast(e.message)
                                }
                            }
                        }
                    }
                })
                .apply {
                    addSubscribe(this)
                }
    }

    override fun downloadFile(fileUrl: String, file: File, downloadCallback: OssService.DownloadCallback) {
        // Both appContext and its ossService must be set, or the !! throws. If mModel is null, the
        // safe call skips the download silently and the callback is never used.
        mModel?.downloadFile(BaseApplication.appContext?.ossService!!, fileUrl, file, downloadCallback)
    }

}
