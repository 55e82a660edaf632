/*
 * Declares the MVP roles for sending feedback. The presenter's postFeedback is backed by the
 * model's postFeedback Observable, and the view learns the outcome through onPostFeedbackSucceed
 * or onError.
 */
package com.galratra.mine.contract

import io.reactivex.Observable
import qsos.library.base.entity.mine.FeedbackEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface FeedbackContract {
    interface View : BaseView {
        fun onPostFeedbackSucceed()
        fun onError(it:Throwable)
    }

    interface Model : BaseModel {
        /**
         * The emitted type is Any, so callers get no typed payload.
         */
        fun postFeedback(feedback:FeedbackEntity):Observable<Any>
    }

    abstract class AbstractPresenter : BasePresenter<FeedbackContract.View, FeedbackContract.Model>() {
        abstract fun postFeedback(feedback:FeedbackEntity)
    }
}
