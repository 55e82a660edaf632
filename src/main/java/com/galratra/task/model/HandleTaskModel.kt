/*
 * Submits the task-handling form through the task client's taskEnd endpoint and uploads
 * attachments through OssService. The form post comes back as an Observable from
 * ObservableService. Uploads report only through the listener lambdas: the full list when all
 * files finish, or an error when one fails.
 */
package com.galratra.task.model

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galratra.task.contract.HandleTaskContract
import io.reactivex.Observable
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class HandleTaskModel : HandleTaskContract.Model {

    private val service: ApiTask = ApiEngine.getInstance("https://api.example:8081/").create(ApiTask::class.java)

    /**
     * The form is declared with nullable values but cast to HashMap<String, Any> for taskEnd;
     * generics are erased, so the entries are not checked and null values are sent as they are.
     */
    override fun postHandleForm(form: HashMap<String, Any?>): Observable<String>  =
        ObservableService.setObservable(service.taskEnd(
            BaseApplication.appContext!!.token!!, form as HashMap<String, Any>
        ))

    override fun uploadFileList(
        context: Context,
        ossService: OssService, attachList: ArrayList<FileEntity>,
        listener: (attachList: ArrayList<FileEntity>) -> Unit,
        errListener: (Throwable) -> Unit
    ) {
        ossService.beginUpload(attachList, object : OssService.UploadCallback {
            // Unlike AddTaskModel, per-file success and progress are ignored here, and files are
            // not stamped with a company id.
            override fun onItemUploadSucceed(
                file: FileEntity?, request: PutObjectRequest?,
                result: PutObjectResult?
            ) {}

            override fun onUploadFully(
                entities: ArrayList<FileEntity>,
                request: PutObjectRequest?, result: PutObjectResult?
            ) {
                listener(entities)
            }

            override fun onAppError(it: Throwable?) { it?.let(errListener) }

            override fun onProgressCallback(entity: FileEntity?, progress: Double) {}

            // The client exception takes precedence over the service exception; if both are null,
            // nothing is reported.
            override fun onUploadFailed(
                request: PutObjectRequest?, clientException: ClientException?,
                serviceException: ServiceException?
            ) { (clientException ?: serviceException)?.let(errListener) }

        })
    }


}
