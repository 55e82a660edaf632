/*
 * Handles publishing scene photos. It uploads image files through OssService, submits the scene
 * photo request to ApiWork, and lists file types from ApiTask. Upload results come back through
 * the two lambdas, while the two Api calls return observables wrapped by
 * ObservableService.setObservable. Every network call reads the token from the app context.
 */
package com.galratra.work.mvp.model

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galratra.work.mvp.contract.PhotosContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.entity.work.ScenePhotoRequest
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.ApiTask
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class PhotosModel : PhotosContract.Model {

    private val service: ApiWork = ApiEngine.getInstance("https://server.example:8081/").create(ApiWork::class.java)
    private val taskService: ApiTask = ApiEngine.getInstance("https://server.example:8081/").create(ApiTask::class.java)


    /**
     * If ossService is null, nothing happens and neither callback is invoked. Progress and
     * per-item success are ignored, so only full completion and failures reach the caller.
     */
    override fun uploadImgs(
        ossService: OssService?,
        imgList: ArrayList<FileEntity>,
        successCallback: (ArrayList<FileEntity>) -> Unit,
        errCallback: (request: PutObjectRequest?, clientException: Throwable?, serviceException: ServiceException?) -> Unit
    ) {
        ossService?.beginUpload(imgList,
            object : OssService.UploadCallback {
                override fun onProgressCallback(entity: FileEntity?, progress: Double) {
                }

                override fun onUploadFailed(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // The ClientException fills the Throwable slot of errCallback.
                    errCallback(request, clientException, serviceException)
                }

                override fun onUploadFully(
                    entities: ArrayList<FileEntity>,
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    // Passes on the entities list that OssService hands over for the finished
                    // upload. The request and result are dropped.
                    successCallback(entities)
                }

                override fun onItemUploadSucceed(
                    file: FileEntity?,
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                }

                // App errors are reported with no request and no service exception. A newly
                // created Exception takes the place of the client exception, so the received
                // throwable is not passed on.
                override fun onAppError(throwable: Throwable?) {
                    errCallback(null, Exception(""), null)
                }
            })
    }

    override fun publishScenePhoto(scenePhotoRequest: ScenePhotoRequest): Observable<ScenePhotoEntity> {
        return ObservableService.setObservable(
            service.uploadScenePhoto(
                BaseApplication.appContext!!.token!!,
                scenePhotoRequest
            )
        )
    }

    override fun getFileType(): Observable<ArrayList<FileTypeEntity>> {
        // Requests file types for the current project, with 1 and 1 before the project id and six
        // nulls after it. A null project id throws NullPointerException.
        return ObservableService.setObservable(taskService.getFileTypeList(BaseApplication.appContext!!.token!!, 1, 1, ProjectEntity.entity.id!!, null, null, null, null, null, null))
    }

}
