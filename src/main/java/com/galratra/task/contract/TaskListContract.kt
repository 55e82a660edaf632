/*
 * Defines the MVP contract for the paged task lists of each work module. The View shows and
 * searches a list. The AbstractPresenter declares one fetch per module, plus a company-wide fetch
 * keyed by MenuEnum. The Model returns each page as an RxJava Observable. Presenter methods return
 * Unit, so a fetch gives its caller nothing back, and the View offers setData, setNoData,
 * onLoadComplete and onError to receive the outcome. Filters are separate nullable arguments that
 * callers may leave null, and paging names and argument order differ between methods, so each call
 * must be checked against its own signature.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.module.common.view.utils.MenuEnum

/**
 * Groups the three roles so the presenter base class is tied to exactly this View and Model pair
 * through its type arguments.
 */
interface TaskListContract {
    /**
     * Screen side of the contract; every method here returns Unit, so the screen only receives
     * commands and data and never answers its caller.
     */
    interface View : BaseView {
        /**
         * Takes no arguments, so any paging and filter state a reload needs has to be held by the
         * implementing screen itself.
         */
        fun loadData()
        /**
         * Takes an ArrayList<BaseEntity>; since ArrayList is invariant in Kotlin, a typed list
         * such as the ArrayList<CheckEntity> a Model method emits cannot be passed as is and has
         * to be copied into a list of this element type first.
         */
        fun setData(list: ArrayList<BaseEntity>)
        /**
         * Separate from setData and setNoData, so a screen can end its loading state after either
         * outcome.
         */
        fun onLoadComplete()
        /**
         * Empty-result case, kept apart from setData so an empty page can be shown differently
         * from a filled one.
         */
        fun setNoData()
        /**
         * Failure path for a fetch; the presenter declares an onError with the same parameter, so
         * a Throwable can be passed on unchanged.
         */
        fun onError(err: Throwable)
        /**
         * All filters are nullable; the time bounds are Strings, which match the String bounds of
         * taskListByPage, while most other Model methods take Long bounds.
         */
        fun searchTaskList(taskType: Int?, emergency: Int?, createTimeStart: String?, createTimeEnd: String?, deadlineStart: String?, deadlineEnd: String?, keyword: String?)
    }

    /**
     * Each abstract fetch returns Unit, so results travel only through the View; every member but
     * getPayoutListByPage is internal and therefore callable only within this module.
     */
    abstract class AbstractPresenter : BasePresenter<TaskListContract.View, TaskListContract.Model>() {
        /**
         * 公司待办
         */
        internal abstract fun getCompanyListByPage(menuEnum: MenuEnum, limit: Int?, page: Int?, keyword: String?, isCreated: Boolean)

        /**
         * 巡检
         */
        internal abstract fun getCheckList(currPage: Int, pageSize: Int, projectId: String?, sort: String?, orderField: String?, keyword: String?, toComplete: Boolean?,
            myStatus: Int?, applicationCompanyId: String?, processStatus: Int?, checkType: String?, status: Int?, gmtCreateBegin: Long?,
            gmtCreateEnd: Long?, gmtModifiedBegin: Long?, gmtModifiedEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?,
            endAtBegin: String?, endAtEnd: String?, isCreated: Boolean?)

        /**
         * 验收工程量
         */
        internal abstract fun getMeasureListByPage(params: Any?, currPage: Int?, pageSize: Int?, sort: String?, orderField: String?,
            keyword: String?, projectId: String?, applyForPaymentStatus: Int?, applicationCompanyId: String?, toComplete: Boolean?,
            gmtCreateBegin: Long?, gmtCreateEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?, myStatus: Int?, isCreated: Boolean?)

        /**
         * 坐标管理
         */
        internal abstract fun getCoordinateListByPage(currPage: Int?, pageSize: Int?, sort: String?, orderField: String?, keyword: String?,
            toComplete: Boolean?, gmtCreateBegin: Long?, gmtCreateEnd: Long?, gmtModifiedBegin: Long?, gmtModifiedEnd: Long?,
            completeTimeBegin: Long?, completeTimeEnd: Long?, projectId: String?, applicationCompanyId: String?, processStatus: Int?,
            myStatus: Int?, isCreated: Boolean?)

        /**
         * 纠偏
         */
        internal abstract fun getCorrectionList(currPage: Int, pageSize: Int, projectId: String?, toComplete: Boolean?, companyId: String?,
            completeTimeBegin: Long?, completeTimeEnd: Long?, processStatus: Int?, status: Int?, keyword: String?, myStatus: Int?, isCreated: Boolean?)

        /**
         * 变更管理
         */
        internal abstract fun getAlterationListByPage(projectId: String?, toComplete: Boolean?, companyId: String?, gmtCreateBegin: Long?, gmtCreateEnd: Long?,
            completeTimeBegin: Long?, completeTimeEnd: Long?, processStatus: Int?, keyword: String?, currPage: Int?, pageSize: Int?, myStatus: Int?, isCreated: Boolean?)

        /**
         * 处罚管理
         */
        internal abstract fun getPenalizeListByPage(currPage: Int, pageSize: Int, projectId: String?, toComplete: Boolean?, companyId: String?, punishCompanyId: String?,
            gmtCreateBegin: Long?, gmtCreateEnd: Long?, gmtModifiedBegin: Long?, gmtModifiedEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?,
            endAtBegin: Long?, endAtEnd: Long?, status: Int?, keyword: String?, myStatus: Int?, isCreated: Boolean?)

        /**
         * 整改管理
         */
        internal abstract fun getRectificationListByPage(currPage: Int, pageSize: Int, projectId: String?, toComplete: Boolean?, companyId: String?, punishCompanyId: String?,
            gmtCreateBegin: Long?, gmtCreateEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?, status: Int?, keyword: String?,
            myStatus: Int?, isCreated: Boolean?)

        /**
         * 技术交底
         */
        internal abstract fun getTaskList(page: Int, limit: Int, taskFast: String?, projectId: String?, companyId: String?, emergency: Int?, keyword: String?, status: Int?,
            waitStatus: Int?, myStatus: Int?, createBegin: String?, createEnd: String?, completeBegin: String?, completeEnd: String?,
            endAtBegin: String?, endAtEnd: String?, beginAtBegin: String?, beginAtEnd: String?, isPro: Int?, isCreated: Boolean?)

        /**
         * 现场会议
         */
        internal abstract fun getMeetingListByPage(page: Int, limit: Int, projectId: String?, taskFastId: String?, companyId: String?, status: Int?, meetingTypeId: String?,
            keyword: String?, toComplete: Boolean?, myStatus: Int?, isCreated: Boolean?)

        /**
         * 支付管理
         */
        abstract fun getPayoutListByPage(createBegin: String?, createEnd: String?, currPage: Int?, pageSize: Int?, sort: String?,
            orderField: String?, keyword: String?, projectId: String?, payStatus: String?, toComplete: Boolean?, gmtCreateBegin: Long?,
            gmtCreateEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?, myStatus: Int?, isCreated: Boolean?)

        /**
         * Single error entry point on the presenter, taking the same parameter as View.onError.
         */
        internal abstract fun onError(err: Throwable)
    }

    /**
     * Each method returns an RxJava Observable rather than data, so the caller subscribes and can
     * choose schedulers; the company* methods share one (limit, page, keyword, isCreated) shape
     * while the module methods take their own filter sets.
     */
    interface Model : BaseModel {
        /**
         * 公司待办
         */
        fun companyTaskListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<TaskEntity>>

        /**
         * Order here is limit first and page second, the reverse of taskListByPage and
         * meetingListByPage, which take page before limit; both are Int, so swapped arguments
         * still compile.
         */
        fun companyCheckListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<CheckEntity>>

        /**
         * isCreated is a non-null Boolean here, unlike the nullable isCreated of the module
         * methods such as measureListByPage.
         */
        fun companyMeasureListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<MeasureEntity>>

        /**
         * Same shape as the other company* methods; only the element type, CoordinateEntity,
         * differs.
         */
        fun companyCoordinateListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<CoordinateEntity>>

        /**
         * Emits CorrectionEntity pages, the same element type as correctionListByPage.
         */
        fun companyCorrectListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<CorrectionEntity>>

        /**
         * Returns Observable<*>, so callers get no element type, unlike alterationListByPage,
         * which yields ArrayList<AlterationEntity>; items must be cast before use.
         */
        fun companyAlterationListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<*>

        /**
         * Element type PenalizeEntity, matching penalizeListByPage.
         */
        fun companyPunishListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<PenalizeEntity>>

        /**
         * Element type RectificationEntity, matching rectificationListByPage.
         */
        fun companyRectificationListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<RectificationEntity>>

        /**
         * Element type PayoutEntity, matching payoutListByPage.
         */
        fun companyPayoutListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<PayoutEntity>>

        /**
         * Element type MeetingEntity, matching meetingListByPage.
         */
        fun companyMeetingListByPage(limit: Int?, page: Int?, keyword: String?, isCreated: Boolean): Observable<ArrayList<MeetingEntity>>

        /**
         * T has no bound and is fixed by the caller, so nothing in the signature ties it to what
         * the type string selects; unlike the typed company* methods, it also takes no isCreated
         * argument.
         */
        fun <T> companyTodoListByPage(type: String, limit: Int?, page: Int?, keyword: String?): Observable<T>


        /**
        查询技术交底列表
         */
        fun taskListByPage(page: Int, limit: Int, taskFast: String?, projectId: String?, companyId: String?, emergency: Int?, keyword: String?, status: Int?,
            waitStatus: Int?, myStatus: Int?, createBegin: String?, createEnd: String?, completeBegin: String?, completeEnd: String?,
            endAtBegin: String?, endAtEnd: String?, beginAtBegin: String?, beginAtEnd: String?, isPro: Int?, isCreated: Boolean?): Observable<ArrayList<TaskEntity>>

        /**
         * 坐标管理
         */
        fun coordinateListByPage(currPage: Int?, pageSize: Int?, sort: String?, orderField: String?, keyword: String?, toComplete: Boolean?,
            gmtCreateBegin: Long?, gmtCreateEnd: Long?, gmtModifiedBegin: Long?, gmtModifiedEnd: Long?, completeTimeBegin: Long?,
            completeTimeEnd: Long?, projectId: String?, applicationCompanyId: String?, processStatus: Int?, myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<CoordinateEntity>>

        /**
         * 纠偏
         */
        fun correctionListByPage(currPage: Int, pageSize: Int, projectId: String?, toComplete: Boolean?, companyId: String?, completeTimeBegin: Long?, completeTimeEnd: Long?,
            processStatus: Int?, status: Int?, keyword: String?, myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<CorrectionEntity>>

        /**
         * 变更管理
         */
        fun alterationListByPage(projectId: String?, toComplete: Boolean?, companyId: String?, gmtCreateBegin: Long?, gmtCreateEnd: Long?,
            completeTimeBegin: Long?, completeTimeEnd: Long?, processStatus: Int?, keyword: String?, currPage: Int?, pageSize: Int?,
            myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<AlterationEntity>>

        /**
         * 处罚管理
         */
        fun penalizeListByPage(currPage: Int, pageSize: Int, projectId: String?, toComplete: Boolean?, companyId: String?, punishCompanyId: String?,
            gmtCreateBegin: Long?, gmtCreateEnd: Long?, gmtModifiedBegin: Long?, gmtModifiedEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?,
            endAtBegin: Long?, endAtEnd: Long?, status: Int?, keyword: String?, myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<PenalizeEntity>>

        /**
         * 整改管理
         */
        fun rectificationListByPage(currPage: Int, pageSize: Int, projectId: String?, toComplete: Boolean?, companyId: String?, punishCompanyId: String?,
            gmtCreateBegin: Long?, gmtCreateEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?, status: Int?, keyword: String?,
            myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<RectificationEntity>>

        /**
         * 验收工程量
         */
        fun measureListByPage(params: Any?, currPage: Int?, pageSize: Int?, sort: String?, orderField: String?, keyword: String?, projectId: String?, applyForPaymentStatus: Int?,
            applicationCompanyId: String?, toComplete: Boolean?, gmtCreateBegin: Long?, gmtCreateEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?,
            myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<MeasureEntity>>

        /**
         * 巡检
         */
        fun checkListByPage(currPage: Int, pageSize: Int, projectId: String?, sort: String?, orderField: String?, keyword: String?, toComplete: Boolean?,
            myStatus: Int?, applicationCompanyId: String?, processStatus: Int?, checkType: String?, status: Int?, gmtCreateBegin: Long?,
            gmtCreateEnd: Long?, gmtModifiedBegin: Long?, gmtModifiedEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?,
            endAtBegin: String?, endAtEnd: String?, isCreated: Boolean?): Observable<ArrayList<CheckEntity>>

        /**
         * 支付管理
         */
        fun payoutListByPage(createBegin: String?, createEnd: String?, currPage: Int?, pageSize: Int?, sort: String?,
            orderField: String?, keyword: String?, projectId: String?, payStatus: String?, toComplete: Boolean?,
            gmtCreateBegin: Long?, gmtCreateEnd: Long?, completeTimeBegin: Long?, completeTimeEnd: Long?,
            myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<PayoutEntity>>

        /**
         * 现场会议
         */
        fun meetingListByPage(page: Int, limit: Int, projectId: String?, taskFastId: String?, companyId: String?, status: Int?,
            meetingTypeId: String?, keyword: String?, toComplete: Boolean?, myStatus: Int?, isCreated: Boolean?): Observable<ArrayList<MeetingEntity>>
    }
}
