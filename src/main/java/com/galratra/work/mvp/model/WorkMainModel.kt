/*
 * Fetches a process count for the project currently held in ProjectEntity.entity, using the
 * session token read at call time.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.WorkMainContract

import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class WorkMainModel : WorkMainContract.Model {

    private val service = ApiEngine.getInstance("https://work.example:8081/").create(ApiWork::class.java)

    /**
     * The project id may be null here, and the last two arguments are always null.
     */
    override fun processNumber() =
        ObservableService.setObservable(
            service.processNumber(
                BaseApplication.appContext!!.token!!,
                ProjectEntity.entity.id,
                null, null
            )
        )
}
