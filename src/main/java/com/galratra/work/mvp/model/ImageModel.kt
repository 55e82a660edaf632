/*
 * Serves the image screen in two ways: it downloads a file through an OssService supplied by the
 * caller, and it fetches one scene photo record from the Api. The two methods are independent and
 * share only the Api client.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.ImageContract
import io.reactivex.Observable
import java.io.File
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ImageModel : ImageContract.Model {

    private var service: Api = ApiEngine.getInstance("https://server.example:8081/").create(Api::class.java)

    override fun downloadFile(
        ossService: OssService,
        fileUrl: String,
        file: File,
        downloadCallback: OssService.DownloadCallback
    ) {
        // Delegates straight to OssService, so results arrive only through downloadCallback and
        // not as a return value.
        ossService.downloadFile(fileUrl, file, downloadCallback)
    }

    override fun scenePhotoDetail(scenePhotoId: String): Observable<ScenePhotoEntity> {
        // Throws NullPointerException before the request is made if the app context or token is
        // missing.
        return ObservableService.setObservable(service.getScenePhotoById(BaseApplication.appContext!!.token!!, scenePhotoId))
    }
}
