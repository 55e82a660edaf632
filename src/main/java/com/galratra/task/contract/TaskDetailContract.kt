/*
 * Declares the MVP contract for a task detail view that shows a task, its dynamics and related
 * business records, and that withdraws a task. The Model gives each record kind, from meeting
 * through rectification, two lookups: one by the record's own id, and a process variant keyed by
 * associationId and group. The presenter folds these into getDetail and getProcessDetail, each
 * with a MenuEnum that the Model methods lack. The View has a single setDetail taking a BaseEntity
 * for all of them. Presenter methods return nothing, so callers get results and errors only
 * through View callbacks.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.BaseEntity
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
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.module.common.view.utils.MenuEnum

interface TaskDetailContract {
    interface View : BaseView {
        fun onLoadComplete()

        fun setNoData()

        fun setDetail(entity: BaseEntity)

        fun setTaskDetail(entity: TaskEntity)

        fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>)

        fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>)

        fun taskWithdrawSucceed(result: Any?)

        fun onError(error: Throwable)
    }

    interface Model : BaseModel {
        fun taskDetail(taskId: String?): Observable<TaskEntity>

        /**
         * taskDynamic and processDynamic both take a jtProcessId. taskDynamic also takes a
         * businessLogType and yields TaskDynamicEntity items, while processDynamic yields
         * DynamicEntity items.
         */
        fun taskDynamic(
            jtProcessId: String?,
            businessLogType: String?
        ): Observable<ArrayList<TaskDynamicEntity>>

        fun processDynamic(jtProcessId: String?): Observable<ArrayList<DynamicEntity>>

        /**
         * Only meetingDetail takes a second id, taskFastId, next to the record id. That is the
         * only Model parameter matching getDetail's taskFastId.
         */
        fun meetingDetail(
            meetingId: String?,
            taskFastId: String?
        ): Observable<MeetingEntity>

        fun processMeetingDetail(associationId: String?, group: String?): Observable<MeetingEntity>

        fun checkDetail(checkId: String?): Observable<CheckEntity>

        fun processCheckDetail(associationId: String?, group: String?): Observable<CheckEntity>

        fun coordinateDetail(
            coordinateId: String?
        ): Observable<CoordinateEntity>

        fun processCoordinateDetail(
            associationId: String?,
            group: String?
        ): Observable<CoordinateEntity>

        fun payoutDetail(
            payoutId: String?
        ): Observable<PayoutEntity>

        fun processPayoutDetail(
            associationId: String?,
            group: String?
        ): Observable<PayoutEntity>

        fun correctionDetail(
            correctionId: String?
        ): Observable<CorrectionEntity>

        fun processCorrectionDetail(
            associationId: String?,
            group: String?
        ): Observable<CorrectionEntity>

        fun alterationDetail(alterationId: String?): Observable<AlterationEntity>

        fun processAlterationDetail(
            associationId: String?,
            group: String?
        ): Observable<AlterationEntity>

        fun measureDetail(
            measureId: String?
        ): Observable<MeasureEntity>

        fun processMeasureDetail(
            associationId: String?,
            group: String?
        ): Observable<MeasureEntity>

        fun penalizeDetail(
            penalizeId: String?
        ): Observable<PenalizeEntity>

        fun processPenalizeDetail(
            associationId: String?,
            group: String?
        ): Observable<PenalizeEntity>

        fun rectificationDetail(
            rectificationId: String?
        ): Observable<RectificationEntity>

        fun processRectificationDetail(
            associationId: String?,
            group: String?
        ): Observable<RectificationEntity>

        /**
         * Withdrawal returns Observable<Any> with no typed result, and View.taskWithdrawSucceed
         * accepts Any? to match it.
         */
        fun taskWithdraw(form: HashMap<String, Any?>): Observable<Any>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getTaskDetail(taskId: String?)
        internal abstract fun getTaskDynamic(jtProcessId: String?, businessLogType: String?)
        internal abstract fun getProcessDynamic(jtProcessId: String?)
        internal abstract fun getDetail(
            entityId: String?,
            taskFastId: String?,
            menuEnum: MenuEnum?
        )

        /**
         * getProcessDetail takes the associationId and group pair that every process lookup uses,
         * while getDetail takes entityId and taskFastId. Both add a MenuEnum that no Model method
         * accepts.
         */
        internal abstract fun getProcessDetail(
            associationId: String?,
            group: String?,
            menuEnum: MenuEnum?
        )

        internal abstract fun taskWithdraw(form: HashMap<String, Any?>)
    }
}
