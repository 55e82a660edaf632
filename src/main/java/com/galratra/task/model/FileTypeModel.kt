/*
 * Fetches file types filtered by project or company with the same endpoint as AttachmentModel, but
 * passes 20 where that class passes 1 as the first numeric argument.
 */
package com.galratra.task.model

import com.galratra.task.contract.FileTypeContract
import io.reactivex.Observable
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class FileTypeModel : FileTypeContract.Model {

    private val service: ApiTask = ApiEngine.getInstance("https://api.example:8081/").create(ApiTask::class.java)

    /**
     * Both ids are passed through unchanged and may be null, but a missing session token throws
     * before anything is sent.
     */
    override fun fileTypeList(projectId: String?, companyId: String?):
            Observable<ArrayList<FileTypeEntity>>  =
        ObservableService.setObservable(service.getFileTypeList(
            BaseApplication.appContext!!.token!!,
            20,
            1, projectId, null, null, companyId, null, null, null
        ))

}
