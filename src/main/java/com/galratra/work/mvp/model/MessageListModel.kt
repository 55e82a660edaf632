/*
 * Loads a page of messages with optional filters, and marks single messages. Two clients are built
 * against the same base URL. The list comes from ApiTask and the marking from Api. Both results
 * are wrapped by ObservableService.setObservable.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.MessageListContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class MessageListModel : MessageListContract.Model {

    /**
     * ApiTask client, used only by msgList.
     */
    private val taskService: ApiTask = ApiEngine.getInstance("https://server.example:8081/").create(ApiTask::class.java)
    private val service: Api = ApiEngine.getInstance("https://server.example:8081/").create(Api::class.java)

    /**
     * Passes each filter through unchanged and in the same order, after the token. Null filters
     * stay null and are not replaced by defaults. limit, page and type are required ints.
     */
    override fun msgList(
        limit: Int,
        page: Int,
        beginT: String?,
        endT: String?,
        projectId: String?,
        sendCompanyId: String?,
        status: Int?,
        keyword: String?,
        type: Int
    ): Observable<ArrayList<MessageEntity>> {
        return ObservableService.setObservable(
            taskService.getMessageList1(
                BaseApplication.appContext!!.token!!,
                limit,
                page,
                beginT,
                endT,
                projectId,
                sendCompanyId,
                status,
                keyword,
                type
            )
        )
    }

    override fun markMsg(msgId: String): Observable<String> {
        // Uses the Api client, not taskService. A missing token throws NullPointerException.
        return ObservableService.setObservable(service.markMessage(BaseApplication.appContext!!.token!!, msgId))
    }


}
