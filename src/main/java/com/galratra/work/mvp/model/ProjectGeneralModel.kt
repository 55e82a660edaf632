/*
 * Loads one project by id from ApiWork, using the login token from the app context.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.ProjectGeneralContract
import io.reactivex.Observable
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ProjectGeneralModel : ProjectGeneralContract.Model {

    private val service: ApiWork = ApiEngine.getInstance("https://server.example:8081/").create(ApiWork::class.java)

    /**
     * proId is passed through as given. A missing app context or token throws NullPointerException
     * before the request is built.
     */
    override fun projectEntity(proId: String): Observable<ProjectEntity> {
        return ObservableService.setObservable(service.getProjectById(BaseApplication.appContext!!.token!!,proId))
    }

}
