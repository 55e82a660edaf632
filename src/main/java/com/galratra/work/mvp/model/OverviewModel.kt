/*
 * Loads process counts for the project currently held in ProjectEntity.entity.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.OverviewContract
import io.reactivex.Observable
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class OverviewModel : OverviewContract.Model {

    private val service: ApiWork = ApiEngine.getInstance("https://server.example:8081/").create(ApiWork::class.java)

    override fun processNumber(): Observable<ProcessNumberEntity> {
        // The project id is passed without a null check. The third argument is null and the fourth
        // is true. Only the app context and token are forced non-null.
        return ObservableService.setObservable(service.processNumber(BaseApplication.appContext!!.token!!, ProjectEntity.entity.id, null, true))
    }

}
