/*
 * Wraps the work API calls that submit and query sign-in records, and sends one file to OssService
 * for upload with the outcome passed to caller callbacks. Each network method reads the session
 * token from BaseApplication.appContext at call time and passes the resulting call through
 * ObservableService.setObservable. The upload path reports back only on overall success or on
 * failure; it ignores progress and per-item events.
 */
package com.galratra.work.mvp.model

import android.content.Context

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galratra.work.mvp.contract.ProjectSignContract

import io.reactivex.Observable

import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.SignEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ProjectSignModel : ProjectSignContract.Model {

    /**
     * Built once per model instance from ApiEngine with a fixed base address; every method in this
     * class shares it.
     */
    private val service = ApiEngine.getInstance("https://work.example:8081/").create(ApiWork::class.java)

    /**
     * The token is read at call time. If appContext or its token is null, !! throws before any
     * request is built.
     */
    override fun commitSignData(form: HashMap<String, Any>) =
        ObservableService.setObservable(service.checkSignIn(BaseApplication.appContext?.token!!, form))

    override fun checkSignInfo(companyId: String?, userId: String?, projectId: String?, time: Long?)
            : Observable<ArrayList<SignEntity>> {
        return ObservableService.setObservable(
            service.checkSignInfo(
                BaseApplication.appContext?.token!!,
                companyId,
                userId,
                projectId,
                time
            )
        )
    }

    override fun uploadFile(
        context: Context,
        ossService: OssService,
        entity: FileEntity,
        successCallback: (FileEntity) -> Unit,
        errCallback: (PutObjectRequest?, Throwable?, ServiceException?) -> Unit
    ) {
        // The entity goes in as a one-element list, and the success callback receives element 0 of
        // the list OssService reports back.
        ossService.beginUpload(arrayListOf(entity), object : OssService.UploadCallback {
            override fun onProgressCallback(entity: FileEntity?, progress: Double) {
            }

            override fun onUploadFully(
                entities: ArrayList<FileEntity>,
                request: PutObjectRequest?,
                result: PutObjectResult?
            ) {
                successCallback.invoke(entities[0])
            }

            override fun onUploadFailed(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // The ClientException fills the Throwable slot of errCallback, so callers tell
                // client and service failures apart by which argument is non-null.
                errCallback.invoke(request, clientException, serviceException)
            }

            override fun onAppError(it: Throwable?) {
                // Application errors have no request or service exception, so both of those slots
                // are null.
                errCallback.invoke(null, it, null)
            }

            override fun onItemUploadSucceed(
                file: FileEntity?,
                request: PutObjectRequest?,
                result: PutObjectResult?
            ) {
            }
        })
    }

}
