/*
 * Submits feedback and tells the view whether it succeeded. postFeedback subscribes to
 * FeedbackModel's request and reports success or the error to the view on the main thread. The
 * subscription is registered through addSubscribe.
 */
package com.galratra.mine.presenter

import com.galratra.mine.contract.FeedbackContract
import com.galratra.mine.model.FeedbackModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.mine.FeedbackEntity
import qsos.library.netservice.http.ApiObserver

class FeedbackPresenter(view: FeedbackContract.View) : FeedbackContract.AbstractPresenter() {

    init {
        mView = view
        mModel = FeedbackModel()
    }

    override fun postFeedback(feedback: FeedbackEntity) {
        val observer = mModel!!.postFeedback(feedback)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(
                        object : ApiObserver<Any>() {
                            public override fun onNext(data: Any) {
                                super.onNext(data)
                                // The safe call skips the notification whenever mView is null.
                                mView?.onPostFeedbackSucceed()
                            }

                            public override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.onError(e)
                            }
                        })
        addSubscribe(observer)
    }
}
