/*
 * Sends a new message through AddMessageModel on a new thread and reports the result to the view
 * on the main thread. The subscription is registered with addSubscribe. The view and model are set
 * in the constructor, so sendMessage can run straight after construction.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.AddMessageContract
import com.galratra.task.model.AddMessageModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

/**
 * 功能描述：新增消息Presenter
 */
class AddMessagePresenter(view: AddMessageContract.View) : AddMessageContract.AbstractPresenter() {

    init {
        mView = view
        mModel = AddMessageModel()
    }

    /**
     * 发送新增消息
     */
    override fun sendMessage(msgMap: HashMap<String, Any>) {
        addSubscribe(mModel?.sendMessage(msgMap)!!.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<String>() {
                    override fun onNext(data: String) {
                        super.onNext(data)
                        mView?.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e is ApiException) {//服务器返回数据，是错误码

                            // An ApiException with code 505 is reported to the view as a success
                            // with a fixed message, and the view's onError is skipped. Every other
                            // error reaches mView.onError.
                            if (e.code == 505) {
                                mView?.onSuccess("发送成功")
                                return
                            }

                        } else if (e is ServerException) {//服务器返回数据,是错误码

                        }
                        mView?.onError(e)
                    }
                }))
    }
}
