/*
 * Backs the message detail screen: it loads one message, marks it, and downloads attachments
 * through OssService. Both network calls take the token from the app context and are wrapped by
 * ObservableService.setObservable. The download reports through its callback.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.MessageDetailContract
import io.reactivex.Observable
import java.io.File
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class MessageDetailModel : MessageDetailContract.Model {

    private val service: Api = ApiEngine.getInstance("https://server.example:8081/").create(Api::class.java)


    override fun msgDetail(msgId: String): Observable<MessageEntity> {
        // The third argument of getMsgDetail is passed as null.
        return ObservableService.setObservable(service.getMsgDetail(BaseApplication.appContext!!.token!!, msgId,null))
    }

    override fun markMsg(msgId: String): Observable<String> {
        // Returns the server reply as a String observable. A missing app context or token throws
        // NullPointerException before markMessage is called.
        return ObservableService.setObservable(service.markMessage(BaseApplication.appContext!!.token!!, msgId))
    }

    override fun downloadFile(
        ossService: OssService,
        fileUrl: String,
        file: File,
        downloadCallback: OssService.DownloadCallback
    ) {
        ossService.downloadFile(fileUrl, file, downloadCallback)
    }


}
