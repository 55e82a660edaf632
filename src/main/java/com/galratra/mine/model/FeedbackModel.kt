/*
 * Sends a user's feedback entry to the server and returns the response as an Observable, attaching
 * the stored session token to each request.
 */
package com.galratra.mine.model

import com.galratra.mine.contract.FeedbackContract
import io.reactivex.Observable
import qsos.library.base.entity.mine.FeedbackEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

internal class FeedbackModel : FeedbackContract.Model {

    private val service = ApiEngine.getInstance("https://app.example:8081/").create(Api::class.java)

    override fun postFeedback(feedback: FeedbackEntity): Observable<Any> {
        // The two !! reads throw NullPointerException on the caller's thread, before any
        // Observable exists, if the app context or token is null.
        return ObservableService.setObservable(
                service.postFeedback(BaseApplication.getAppContext()!!.token!!, feedback))
    }
}
