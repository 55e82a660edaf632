/*
 * Fetches new-message status entries for a company and project, using the token from the app
 * context.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.MessageContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.task.NewMessageEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class MessageModel : MessageContract.Model {

    private val service: Api = ApiEngine.getInstance("https://server.example:8081/").create(Api::class.java)

    /**
     * companyId and projectId may be null and are sent as given. If the app context or token is
     * null, the safe call yields null and !! then throws NullPointerException.
     */
    override fun messageStatus(
        companyId: String?,
        projectId: String?
    ): Observable<ArrayList<NewMessageEntity>> {

        return ObservableService.setObservable(
            service.getNewMessage(
                BaseApplication.appContext?.token!!,
                companyId,
                projectId
            )
        )
    }
}
