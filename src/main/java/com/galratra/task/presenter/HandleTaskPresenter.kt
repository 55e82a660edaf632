/*
 * Uploads task attachments through the model and posts the handling form, then reports success or
 * failure to the view. A successful upload reaches the view's startPostHandle, and the form post
 * ends in postHandleSuccess or postHandleFailed.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.HandleTaskContract
import com.galratra.task.model.HandleTaskModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class HandleTaskPresenter(view: HandleTaskContract.View) : HandleTaskContract.AbstractPresenter() {
    init {
        mView = view
        mModel = HandleTaskModel()
    }

    /**
     * mContext and the app's ossService must both be non-null, or the !! throws before any upload
     * starts.
     */
    override fun uploadAttachment(attachList: java.util.ArrayList<FileEntity>) {
        // Uses the app-wide OSS service, and the model's callback passes its result on to
        // startPostHandle, or its failure on to postHandleFailed.
        mModel?.uploadFileList(mView?.mContext!!, BaseApplication.appContext?.ossService!!, attachList, { mView?.startPostHandle(it) }) {
            mView?.showToast(it.message)
            mView?.postHandleFailed(it)
        }
    }

    override fun postHandleForm(form: HashMap<String, Any?>) {
        // These writes change the caller's map and replace any companyId or checkUserId it already
        // held with the current user's company and id.
        form["companyId"] = UserEntity.entity.companyId
        form["checkUserId"] = UserEntity.entity.id
        // The post runs on a new thread and reports on the main thread; the server's string reply
        // goes to postHandleSuccess.
        val subscribeWith = mModel
                ?.postHandleForm(form)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<String>() {

                    override fun onNext(data: String) {
                        super.onNext(data)
                        mView?.postHandleSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // Each error type takes its message from a different field:
                        // displayMessage, msg or the Throwable's message. For example, an
                        // ApiException with any code other than 505 shows its displayMessage and
                        // then reaches postHandleFailed.
                        when (e) {
                            is ApiException -> {
                                // Code 505 is treated as a successful submission
                                if (e.code == 505) {
                                    mView?.postHandleSuccess("处理成功")
                                    return
                                } else {
                                    mView?.showToast(e.displayMessage)
                                }
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> {
                                mView?.showToast(e.message)
                            }
                        }
                        // Runs after every branch above except code 505, which has already
                        // reported success.
                        mView?.postHandleFailed(e)
                    }
                })
        addSubscribe(subscribeWith)
    }
}
