/*
 * Backs task creation: it posts the task form, fetches task types, requests an OSS security token
 * and uploads attachments through OssService. Each of the three network calls reads the session
 * token from BaseApplication and is wrapped by ObservableService.setObservable, so the caller
 * subscribes to get the result. Uploads work through callbacks instead: beginUpload drives the
 * transfer, and the anonymous UploadCallback passes either the finished list or a reported error
 * to the caller's lambdas.
 */
package com.galratra.task.model

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galratra.task.contract.AddTaskContract
import io.reactivex.Observable
import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.task.TaskTypeEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.Api
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class AddTaskModel : AddTaskContract.Model {

    /**
     * Two clients are built from the same base URL: the task client for task endpoints and the
     * general client used here for the OSS token.
     */
    private val taskService: ApiTask = ApiEngine.getInstance("https://api.example:8081/").create(ApiTask::class.java)
    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    /**
     * Like the other calls in this class, it throws NullPointerException before sending if the app
     * context or its token is null.
     */
    override fun postTaskForm(body: HashMap<String, Any>): Observable<TaskEntity> =
        ObservableService.setObservable(taskService.postTaskForm(
            BaseApplication.appContext!!.token!!, body
        ))

    override fun getTaskType(companyId: String?, projectId: String?): Observable<ArrayList<TaskTypeEntity>> =
        ObservableService.setObservable(taskService.getTaskType(
            BaseApplication.appContext!!.token!!, companyId, projectId
        ))

    override fun requestSecurityToken(): Observable<AliFileOssAuthorize> =
        ObservableService.setObservable(service.getOssSecurityToken(
            BaseApplication.appContext!!.token!!
        ))

    override fun uploadFileList(
        context: Context, ossService: OssService,
        attachList: ArrayList<FileEntity>, listener: (attachList: ArrayList<FileEntity>) -> Unit,
        errListener: (Throwable) -> Unit
    ) {
        ossService.beginUpload(attachList, object : OssService.UploadCallback {
            override fun onItemUploadSucceed(
                file: FileEntity?, request: PutObjectRequest?, result: PutObjectResult?
            ) {

                // Stamps each file object with the current user's company id when its upload
                // succeeds; a null file is skipped.
                file?.companyId = UserEntity.entity.companyId

            }

            override fun onUploadFully(
                entities: ArrayList<FileEntity>,
                request: PutObjectRequest?, result: PutObjectResult?
            ) {
                listener(entities)
            }

            override fun onAppError(it: Throwable?) {
                // A null error is dropped, so errListener is not called for it.
                it?.let(errListener)
            }

            // Progress is ignored, so the caller gets no per-file progress.
            override fun onProgressCallback(entity: FileEntity?, progress: Double) {

            }

            // Reports the client exception if there is one, otherwise the service exception; when
            // both are null, neither listener fires.
            override fun onUploadFailed(
                request: PutObjectRequest?, clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                (clientException ?: serviceException)?.let(errListener)
            }

        })
    }

}
