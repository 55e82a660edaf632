/*
 * Loads the selectable cascader values for the current project, keyed by a limit type that the
 * caller supplies.
 */
package com.galratra.task.model

import com.galratra.task.contract.SelectProjectContract
import io.reactivex.Observable
import qsos.library.base.entity.form.SelectEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class SelectProjectModel : SelectProjectContract.Model {

    private val service: ApiTask = ApiEngine.getInstance("https://api.example:8081/").create(ApiTask::class.java)

    /**
     * Reads ProjectEntity.entity.id with !!, so a project must already be set; a null id or a
     * missing token throws before the request is made.
     */
    override fun projectListData(limitType: String): Observable<ArrayList<SelectEntity>> =
        ObservableService.setObservable(service.getCascaderValueList(
            BaseApplication.appContext!!.token!!,
            limitType, ProjectEntity.entity.id!!
        ))

}
