/*
 * Network-backed model for selection screens. Every method reads the token from BaseApplication,
 * and all except getSelectList also read the current project id from ProjectEntity.
 */
package qsos.module.form.model

import io.reactivex.Observable

import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService
import qsos.module.form.contract.SelectContract

class SelectModel : SelectContract.Model {

    private val service =
        ApiEngine.getInstance("https://form-api.example:8081/").create(ApiTask::class.java)

    /**
     * The service takes limitType before id, the reverse of this method's parameter order; a null
     * id is passed through.
     */
    override fun getSelectList(id: String?, limitType: String): Observable<ArrayList<Value>> {
        return ObservableService.setObservable(
            service.getSelectValueList(
                BaseApplication.getAppContext()!!.token!!,
                limitType,
                id
            )
        )
    }

    /**
     * Same check-plan request as ProgressCheckModel, with type as the company type.
     */
    override fun getCheckList(type: String): Observable<ArrayList<CheckPlanItem>> {
        return ObservableService.setObservable(
            service.checkPlan(
                BaseApplication.getAppContext()!!.token!!,
                ProjectEntity.getEntity().id!!,
                type
            )
        )
    }

    /**
     * Like getCheckList, any missing token or project id throws before the request is built.
     */
    override fun getDelayProgressCheckList(): Observable<ArrayList<CheckPlanItem>> {
        return ObservableService.setObservable(
            service.delayCheckProgressList(
                BaseApplication.getAppContext()!!.token!!,
                ProjectEntity.getEntity().id!!
            )
        )
    }

    override fun correctionProgressPlanList(): Observable<ArrayList<CheckPlanItem>> {
        return ObservableService.setObservable(
            service.correctionProgressPlanList(
                BaseApplication.getAppContext()!!.token!!,
                ProjectEntity.getEntity().id!!
            )
        )
    }
}
