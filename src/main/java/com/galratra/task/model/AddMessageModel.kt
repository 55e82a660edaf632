/*
 * Sends a message map to the server through the general Api client and hands the reply back as an
 * Observable built by ObservableService.setObservable.
 */
package com.galratra.task.model

import com.galratra.task.contract.AddMessageContract
import io.reactivex.Observable
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class AddMessageModel : AddMessageContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    /**
     * Throws NullPointerException before any request is made if either the app context or its
     * token is null.
     */
    override fun sendMessage(
        msgMap: java.util.HashMap<String, Any>
    ): Observable<String> = ObservableService.setObservable(service.sendMessage(
        BaseApplication.appContext?.token!!, msgMap
    ))

}
