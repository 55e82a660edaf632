/*
 * Fetches the check plan for a company type, reading the auth token and current project id from
 * global state.
 */
package qsos.module.form.model

import io.reactivex.Observable

import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService
import qsos.module.form.contract.ProgressCheckContract

class ProgressCheckModel : ProgressCheckContract.Model {

    private val service = ApiEngine.getInstance("https://form-api.example:8081/").create(ApiTask::class.java)

    /**
     * The double-bang reads throw a NullPointerException at call time, before any Observable
     * exists, if the app context, token or project id is null.
     */
    override fun getCheckPlan(companyType: String): Observable<ArrayList<CheckPlanItem>> =
        ObservableService.setObservable(
            service.checkPlan(
                BaseApplication.getAppContext()!!.token!!,
                ProjectEntity.getEntity().id!!,
                companyType
            )
        )
}
