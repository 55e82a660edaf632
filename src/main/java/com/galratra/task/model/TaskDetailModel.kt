/*
 * Implements TaskDetailContract.Model by sending each call to one ApiTask service that is built
 * when the model is constructed. Every method reads the session token from
 * BaseApplication.appContext, passes it with the caller's ids to the matching ApiTask method, and
 * returns that call's Observable after passing it through ObservableService.setObservable. The
 * plain detail methods look a record up by its own id. The process variants look up the same
 * record type by an association id and a group. The only state is the service and the global
 * token, so the methods can be called in any order.
 */
package com.galratra.task.model

import com.galratra.task.contract.TaskDetailContract
import io.reactivex.Observable
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

/**
 * 任务详情Model
 *
 */
class TaskDetailModel : TaskDetailContract.Model {
    /**
     * Created once per TaskDetailModel and shared by every method below, so the base address and
     * service stay fixed for the model's lifetime.
     */
    private val service: ApiTask = ApiEngine.getInstance("https://api.example:8081/").create(ApiTask::class.java)

    override fun taskDetail(taskId: String?): Observable<TaskEntity> {
        // Both `!!` operators run when the method is called, not when the Observable is
        // subscribed. If appContext or its token is null, a NullPointerException is thrown here
        // and the caller gets no Observable to attach an error handler to. taskId may be null and
        // is forwarded unchanged.
        return ObservableService.setObservable(service.getTaskDetail(BaseApplication.appContext!!.token!!, taskId))
    }

    override fun checkDetail(checkId: String?): Observable<CheckEntity> {
        return ObservableService.setObservable(service.getCheckDetail(BaseApplication.appContext!!.token!!, checkId))
    }

    /**
     * Process variants query by the pair of associationId and group instead of by the record's own
     * id. Both values are forwarded exactly as given, including nulls.
     */
    override fun processCheckDetail(associationId: String?, group: String?): Observable<CheckEntity> {
        // Here `?.` followed by `!!` has the same effect as `!!.token!!`. A null appContext makes
        // the expression null, and the `!!` then turns that into a NullPointerException.
        return ObservableService.setObservable(service.getCheckProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun meetingDetail(meetingId: String?, taskFastId: String?): Observable<MeetingEntity> {
        return ObservableService.setObservable(service.getMeetingDetail(BaseApplication.appContext!!.token!!, meetingId, taskFastId))
    }

    override fun processMeetingDetail(associationId: String?, group: String?): Observable<MeetingEntity> {
        return ObservableService.setObservable(service.getMeetingProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun coordinateDetail(coordinateId: String?): Observable<CoordinateEntity> {
        return ObservableService.setObservable(service.getCoordinateDetail(BaseApplication.appContext!!.token!!, coordinateId))
    }

    override fun processCoordinateDetail(associationId: String?, group: String?): Observable<CoordinateEntity> {
        return ObservableService.setObservable(service.getCoordinateProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun correctionDetail(correctionId: String?): Observable<CorrectionEntity> {
        return ObservableService.setObservable(service.getCorrectionInfo(BaseApplication.appContext!!.token!!, correctionId))
    }

    override fun processCorrectionDetail(associationId: String?, group: String?): Observable<CorrectionEntity> {
        return ObservableService.setObservable(service.getCorrectionProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun rectificationDetail(rectificationId: String?): Observable<RectificationEntity> {
        return ObservableService.setObservable(service.rectificationInfo(BaseApplication.appContext!!.token!!, rectificationId))
    }

    override fun processRectificationDetail(associationId: String?, group: String?): Observable<RectificationEntity> {
        return ObservableService.setObservable(service.getRectificationProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun penalizeDetail(penalizeId: String?): Observable<PenalizeEntity> {
        return ObservableService.setObservable(service.penalizeInfo(BaseApplication.appContext!!.token!!, penalizeId))
    }

    override fun processPenalizeDetail(associationId: String?, group: String?): Observable<PenalizeEntity> {
        return ObservableService.setObservable(service.getPenalizeProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun measureDetail(measureId: String?): Observable<MeasureEntity> {
        return ObservableService.setObservable(service.getMeasureDetail(BaseApplication.appContext!!.token!!, measureId))
    }

    override fun processMeasureDetail(associationId: String?, group: String?): Observable<MeasureEntity> {
        return ObservableService.setObservable(service.getMeasureProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun payoutDetail(payoutId: String?): Observable<PayoutEntity> {
        return ObservableService.setObservable(service.payoutInfo(BaseApplication.appContext!!.token!!, payoutId))
    }

    override fun processPayoutDetail(associationId: String?, group: String?): Observable<PayoutEntity> {
        return ObservableService.setObservable(service.getPayoutProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    override fun alterationDetail(alterationId: String?): Observable<AlterationEntity> {
        return ObservableService.setObservable(service.getAlterationDetail(BaseApplication.appContext!!.token!!, alterationId))
    }

    override fun processAlterationDetail(associationId: String?, group: String?): Observable<AlterationEntity> {
        return ObservableService.setObservable(service.getAlterationProcessDetail(BaseApplication.appContext?.token!!, associationId, group))
    }

    /**
     * Lists dynamic entries for a process, looked up by jtProcessId rather than by a record id.
     * The result type is java.util.ArrayList to match the contract's signature.
     */
    override fun processDynamic(jtProcessId: String?): Observable<java.util.ArrayList<DynamicEntity>> {
        return ObservableService.setObservable(service.dynamicList(BaseApplication.appContext!!.token!!, jtProcessId))
    }

    override fun taskDynamic(jtProcessId: String?, businessLogType: String?): Observable<java.util.ArrayList<TaskDynamicEntity>> {
        return ObservableService.setObservable(service.taskDynamicList(BaseApplication.appContext!!.token!!, jtProcessId))
    }

    /**
     * The cast changes only the static type, because generic arguments are erased at runtime and
     * are not checked. Entries whose value is null stay in the map and are sent to taskWithdraw
     * unchanged.
     */
    override fun taskWithdraw(form: java.util.HashMap<String, Any?>): Observable<Any> {
        return ObservableService.setObservable(service.taskWithdraw(BaseApplication.appContext?.token!!, form as HashMap<String, Any>))
    }
}
