/*
 * Builds paged list queries for each kind of task record and for the per-company lists, and
 * returns each result as an RxJava Observable. Every method reads the session token from
 * BaseApplication's app context, and most also read the company id from UserEntity.getEntity().
 * Each passes those values and the caller's filters by position to one method of the ApiTask proxy
 * in api, then hands that call's result to ObservableService.setObservable. The only state kept
 * between calls is api, so methods can be called in any order, but each needs an app context with
 * a non-null token. Some Boolean flags are turned into true-or-null, so a false flag reaches the
 * API the same way as an absent one.
 */
package com.galratra.task.model

import com.galratra.task.contract.TaskListContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.app.UserEntity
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
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

/**
 * Implements TaskListContract.Model. Each override only turns its arguments into one ApiTask call,
 * with no caching and no retry.
 */
class TaskListModel : TaskListContract.Model {

    /**
     * Created once per model instance from the ApiEngine instance for a fixed base address. The !!
     * makes construction fail at once with a NullPointerException if create returns null, rather
     * than failing later inside a list call.
     */
    private val api: ApiTask = ApiEngine.getInstance("https://tasks.example:8081/").create(ApiTask::class.java)!!

    /**
     * Loads one page of tasks. isCreated is normalised: true is sent as true, and false or null is
     * sent as null. For example, isCreated = false and isCreated = null produce the same request.
     */
    override fun taskListByPage(page: Int,
                                limit: Int,
                                taskFast: String?,
                                projectId: String?,
                                companyId: String?,
                                emergency: Int?,
                                keyword: String?,
                                status: Int?,
                                waitStatus: Int?,
                                myStatus: Int?,
                                createBegin: String?,
                                createEnd: String?,
                                completeBegin: String?,
                                completeEnd: String?,
                                endAtBegin: String?,
                                endAtEnd: String?,
                                beginAtBegin: String?,
                                beginAtEnd: String?,
                                isPro: Int?,
                                isCreated: Boolean?): Observable<ArrayList<TaskEntity>> {

        // Without a requested company, query the current user's own company as affiliate
        val isAffiliate = if (companyId.isNullOrEmpty()) 1 else null
        // Both derived values switch together. A null or empty companyId gives isAffiliate = 1 and
        // the user's own company id. Any non-empty companyId gives null for both, so only the
        // caller's companyId takes part in the filter.
        val companyIdToParams = if (companyId.isNullOrEmpty()) UserEntity.getEntity().companyId else null

        // getAppContext()!! and token!! throw a NullPointerException before any request if there
        // is no context or no token. Arguments are positional and must follow ApiTask's parameter
        // order: isAffiliate and companyIdToParams sit between beginAtEnd and isPro.
        return ObservableService.setObservable(api.getTaskListByPage(BaseApplication.getAppContext()!!.token!!
                , page, limit, taskFast, projectId, companyId, emergency, keyword, status, waitStatus
                , myStatus, createBegin, createEnd, completeBegin, completeEnd, endAtBegin
                , endAtEnd, beginAtBegin, beginAtEnd, isAffiliate, companyIdToParams, isPro
                , if (isCreated == true) true else null)
        )
    }

    /**
     * Loads one page of check records. Unlike taskListByPage, isCreated is forwarded unchanged, so
     * false reaches the API as false rather than null.
     */
    override fun checkListByPage(currPage: Int,
                                 pageSize: Int,
                                 projectId: String?,
                                 sort: String?,
                                 orderField: String?,
                                 keyword: String?,
                                 toComplete: Boolean?,
                                 myStatus: Int?,
                                 applicationCompanyId: String?,
                                 processStatus: Int?,
                                 checkType: String?,
                                 status: Int?,
                                 gmtCreateBegin: Long?,
                                 gmtCreateEnd: Long?,
                                 gmtModifiedBegin: Long?,
                                 gmtModifiedEnd: Long?,
                                 completeTimeBegin: Long?,
                                 completeTimeEnd: Long?,
                                 endAtBegin: String?,
                                 endAtEnd: String?,
                                 isCreated: Boolean?): Observable<ArrayList<CheckEntity>> {

        // A literal null and the user's company id are inserted after endAtEnd. The company id is
        // sent on every call, even when applicationCompanyId is also given, so the request carries
        // both values.
        return ObservableService.setObservable(api.checkListByPage(BaseApplication.getAppContext()!!.token!!,
                currPage, pageSize, projectId, sort, orderField, keyword, toComplete, myStatus, applicationCompanyId,
                processStatus, checkType, status, gmtCreateBegin, gmtCreateEnd, gmtModifiedBegin, gmtModifiedEnd,
                completeTimeBegin, completeTimeEnd, endAtBegin, endAtEnd, null, UserEntity.getEntity().companyId,
                isCreated))
    }

    /**
     * Loads one page of coordinate records. Paging values are nullable here, and no company id
     * from UserEntity is added. Instead, a flag derived from the user's company type is sent.
     */
    override fun coordinateListByPage(currPage: Int?,
                                      pageSize: Int?,
                                      sort: String?,
                                      orderField: String?,
                                      keyword: String?,
                                      toComplete: Boolean?,
                                      gmtCreateBegin: Long?,
                                      gmtCreateEnd: Long?,
                                      gmtModifiedBegin: Long?,
                                      gmtModifiedEnd: Long?,
                                      completeTimeBegin: Long?,
                                      completeTimeEnd: Long?,
                                      projectId: String?,
                                      applicationCompanyId: String?,
                                      processStatus: Int?,
                                      myStatus: Int?,
                                      isCreated: Boolean?): Observable<ArrayList<CoordinateEntity>> {
        // Exact, case-sensitive match. A companyType of "construction" gives true, and any other
        // value or null gives null, never false.
        val companyType = if (UserEntity.getEntity().companyType == "construction") true else null
        // companyType is placed between myStatus and isCreated. Moving it would shift every later
        // positional argument of getCoordinateByPage.
        return ObservableService.setObservable(api.getCoordinateByPage(BaseApplication.getAppContext()!!.token!!,
                currPage, pageSize, sort, orderField, keyword, toComplete, gmtCreateBegin, gmtCreateEnd,
                gmtModifiedBegin, gmtModifiedEnd, completeTimeBegin, completeTimeEnd, projectId, applicationCompanyId,
                processStatus, myStatus, companyType, isCreated))
    }

    /**
     * Loads one page of meeting records. The caller's companyId is forwarded as is, and isCreated
     * is not normalised.
     */
    override fun meetingListByPage(page: Int,
                                   limit: Int,
                                   projectId: String?,
                                   taskFastId: String?,
                                   companyId: String?,
                                   status: Int?,
                                   meetingTypeId: String?,
                                   keyword: String?,
                                   toComplete: Boolean?,
                                   myStatus: Int?,
                                   isCreated: Boolean?): Observable<ArrayList<MeetingEntity>> {

        // This is the same company-type test as in coordinateListByPage, but here it fills the
        // isAffiliate slot as a Boolean. taskListByPage instead sends the Int 1, and only when
        // companyId is empty.
        val isAffiliate = if (UserEntity.getEntity().companyType == "construction") true else null
        return ObservableService.setObservable(api.getMeetingListByPage(BaseApplication.getAppContext()!!.token!!
                , page, limit, projectId, taskFastId, companyId, status, meetingTypeId, keyword
                , toComplete, myStatus, isAffiliate, isCreated))
    }

    /**
     * Loads one page of correction records. The caller's companyId is kept, and the user's company
     * id is added beside it.
     */
    override fun correctionListByPage(currPage: Int,
                                      pageSize: Int,
                                      projectId: String?,
                                      toComplete: Boolean?,
                                      companyId: String?,
                                      completeTimeBegin: Long?,
                                      completeTimeEnd: Long?,
                                      processStatus: Int?,
                                      status: Int?,
                                      keyword: String?,
                                      myStatus: Int?,
                                      isCreated: Boolean?): Observable<ArrayList<CorrectionEntity>> {

        // The literal 1 and the user's company id follow myStatus and come before isCreated. They
        // are sent on every call, whatever companyId holds.
        return ObservableService.setObservable(api.getCorrectionListByPage(BaseApplication.getAppContext()!!.token!!,
                currPage, pageSize, projectId, toComplete, companyId, completeTimeBegin, completeTimeEnd, processStatus,
                status, keyword, myStatus, 1, UserEntity.getEntity().companyId, isCreated))
    }

    /**
     * Loads one page of rectification records. It filters by both companyId and punishCompanyId,
     * and the time ranges are Long values.
     */
    override fun rectificationListByPage(currPage: Int,
                                         pageSize: Int,
                                         projectId: String?,
                                         toComplete: Boolean?,
                                         companyId: String?,
                                         punishCompanyId: String?,
                                         gmtCreateBegin: Long?,
                                         gmtCreateEnd: Long?,
                                         completeTimeBegin: Long?,
                                         completeTimeEnd: Long?,
                                         status: Int?,
                                         keyword: String?,
                                         myStatus: Int?,
                                         isCreated: Boolean?): Observable<ArrayList<RectificationEntity>> {

        // Same trailing pattern as correctionListByPage: 1, then the user's company id, then
        // isCreated, appended after myStatus.
        return ObservableService.setObservable(api.rectificationListByPage(BaseApplication.getAppContext()!!.token!!,
                currPage, pageSize, projectId, toComplete, companyId, punishCompanyId, gmtCreateBegin, gmtCreateEnd,
                completeTimeBegin, completeTimeEnd, status, keyword, myStatus, 1, UserEntity.getEntity().companyId, isCreated))
    }

    /**
     * Loads one page of penalty records. endAtBegin and endAtEnd are Long here, while
     * checkListByPage and taskListByPage take those ranges as String.
     */
    override fun penalizeListByPage(currPage: Int,
                                    pageSize: Int,
                                    projectId: String?,
                                    toComplete: Boolean?,
                                    companyId: String?,
                                    punishCompanyId: String?,
                                    gmtCreateBegin: Long?,
                                    gmtCreateEnd: Long?,
                                    gmtModifiedBegin: Long?,
                                    gmtModifiedEnd: Long?,
                                    completeTimeBegin: Long?,
                                    completeTimeEnd: Long?,
                                    endAtBegin: Long?,
                                    endAtEnd: Long?,
                                    status: Int?,
                                    keyword: String?,
                                    myStatus: Int?,
                                    isCreated: Boolean?): Observable<ArrayList<PenalizeEntity>> {

        // Passes 19 caller values between the token and the trailing 1 and company id. The order
        // must match penalizeListByPage on ApiTask exactly, because the Long ranges sit next to
        // each other and a swap would still compile.
        return ObservableService.setObservable(api.penalizeListByPage(BaseApplication.getAppContext()!!.token!!,
                currPage, pageSize, projectId, toComplete, companyId, punishCompanyId, gmtCreateBegin, gmtCreateEnd,
                gmtModifiedBegin, gmtModifiedEnd, completeTimeBegin, completeTimeEnd, endAtBegin, endAtEnd, status, keyword,
                myStatus, 1, UserEntity.getEntity().companyId, isCreated))
    }

    /**
     * Loads one page of payout requests. The creation range comes twice, as String
     * createBegin/createEnd and as Long gmtCreateBegin/gmtCreateEnd, and both pairs are forwarded.
     */
    override fun payoutListByPage(createBegin: String?,
                                  createEnd: String?,
                                  currPage: Int?,
                                  pageSize: Int?,
                                  sort: String?,
                                  orderField: String?,
                                  keyword: String?,
                                  projectId: String?,
                                  payStatus: String?,
                                  toComplete: Boolean?,
                                  gmtCreateBegin: Long?,
                                  gmtCreateEnd: Long?,
                                  completeTimeBegin: Long?,
                                  completeTimeEnd: Long?,
                                  myStatus: Int?,
                                  isCreated: Boolean?): Observable<ArrayList<PayoutEntity>> {

        // Here the literal 1 and the user's company id come before myStatus and isCreated, unlike
        // the correction, rectification and penalty calls. The slot order differs from method to
        // method.
        return ObservableService.setObservable(api.payoutListByPage(BaseApplication.getAppContext()!!.token!!,
                createBegin, createEnd, currPage, pageSize, sort, orderField, keyword, projectId, payStatus,
                toComplete, gmtCreateBegin, gmtCreateEnd, completeTimeBegin, completeTimeEnd, 1,
                UserEntity.getEntity().companyId, myStatus, isCreated
        ))
    }

    /**
     * Loads one page of alteration records. The paging arguments come after the filters rather
     * than first.
     */
    override fun alterationListByPage(projectId: String?,
                                      toComplete: Boolean?,
                                      companyId: String?,
                                      gmtCreateBegin: Long?,
                                      gmtCreateEnd: Long?,
                                      completeTimeBegin: Long?,
                                      completeTimeEnd: Long?,
                                      processStatus: Int?,
                                      keyword: String?,
                                      currPage: Int?,
                                      pageSize: Int?,
                                      myStatus: Int?,
                                      isCreated: Boolean?): Observable<ArrayList<AlterationEntity>> {
        // currPage and pageSize follow keyword. The literal 1 and the user's company id again
        // precede myStatus.
        return ObservableService.setObservable(api.alterationListByPage(BaseApplication.getAppContext()!!.token!!
                , projectId, toComplete, companyId, gmtCreateBegin, gmtCreateEnd, completeTimeBegin, completeTimeEnd
                , processStatus, keyword, currPage, pageSize, 1, UserEntity.getEntity().companyId, myStatus, isCreated))
    }

    /**
     * Loads one page of measure records. params is typed Any? and is passed straight through as
     * the first value after the token, with no conversion here.
     */
    override fun measureListByPage(params: Any?,
                                   currPage: Int?,
                                   pageSize: Int?,
                                   sort: String?,
                                   orderField: String?,
                                   keyword: String?,
                                   projectId: String?,
                                   applyForPaymentStatus: Int?,
                                   applicationCompanyId: String?,
                                   toComplete: Boolean?,
                                   gmtCreateBegin: Long?,
                                   gmtCreateEnd: Long?,
                                   completeTimeBegin: Long?,
                                   completeTimeEnd: Long?,
                                   myStatus: Int?,
                                   isCreated: Boolean?): Observable<ArrayList<MeasureEntity>> {

        // The literal 1 and the user's company id are placed after completeTimeEnd, followed by
        // myStatus and isCreated.
        return ObservableService.setObservable(api.measureListByPage(BaseApplication.getAppContext()!!.token!!,
                params, currPage, pageSize, sort, orderField, keyword, projectId
                , applyForPaymentStatus, applicationCompanyId, toComplete, gmtCreateBegin, gmtCreateEnd, completeTimeBegin
                , completeTimeEnd, 1, UserEntity.getEntity().companyId, myStatus, isCreated))
    }

    /**
     * Generic company list for an arbitrary type string. T is chosen by the caller and is not
     * derived from type, and nothing here links the two.
     */
    override fun <T> companyTodoListByPage(type: String,
                                           limit: Int?,
                                           page: Int?,
                                           keyword: String?): Observable<T> {
        // ?.token!! acts like !!.token!! in the other methods. A null context makes the safe call
        // yield null, and !! then throws, just as it does for a null token.
        return ObservableService.setObservable(api.getCompanyTodoListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, type, limit, page, keyword))
    }

    /**
     * Company list fixed to the type "task". isCreated is a non-null Boolean here, and false is
     * sent as null.
     */
    override fun companyTaskListByPage(limit: Int?,
                                       page: Int?,
                                       keyword: String?,
                                       isCreated: Boolean): Observable<ArrayList<TaskEntity>> {
        // The type string is a literal, so this method and companyTodoListByPage("task", ...)
        // differ only in the ApiTask method called and the true-or-null flag.
        return ObservableService.setObservable(api.getCompanyTaskListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "task", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list fixed to the type "check". It reads the token and company id in the same way as
     * companyTaskListByPage.
     */
    override fun companyCheckListByPage(limit: Int?,
                                        page: Int?,
                                        keyword: String?,
                                        isCreated: Boolean): Observable<ArrayList<CheckEntity>> {
        // isCreated = true is sent as true, and false is sent as null, never as false.
        return ObservableService.setObservable(api.getCompanyCheckListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "check", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list fixed to the type "meeting", typed as MeetingEntity pages.
     */
    override fun companyMeetingListByPage(limit: Int?,
                                          page: Int?,
                                          keyword: String?,
                                          isCreated: Boolean): Observable<ArrayList<MeetingEntity>> {
        // The user's company id comes before the type string, in the same order as every other
        // company list call.
        return ObservableService.setObservable(api.getCompanyMeetingListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "meeting", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list fixed to the type "coordinate". Unlike coordinateListByPage, no company-type
     * flag is sent here.
     */
    override fun companyCoordinateListByPage(limit: Int?,
                                             page: Int?,
                                             keyword: String?,
                                             isCreated: Boolean): Observable<ArrayList<CoordinateEntity>> {
        // Passes the caller's paging and keyword through, plus the user's company id and the
        // true-or-null flag.
        return ObservableService.setObservable(api.getCompanyCoordinateListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "coordinate", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list of correction records, using the type string "correctError" rather than the
     * entity name.
     */
    override fun companyCorrectListByPage(limit: Int?,
                                          page: Int?,
                                          keyword: String?,
                                          isCreated: Boolean): Observable<ArrayList<CorrectionEntity>> {
        // The type literal differs from the method and entity names, so changing it would not be
        // caught by the compiler.
        return ObservableService.setObservable(api.getCompanyCorrectListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "correctError", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list fixed to the type "rectification", typed as RectificationEntity pages.
     */
    override fun companyRectificationListByPage(limit: Int?,
                                                page: Int?,
                                                keyword: String?,
                                                isCreated: Boolean): Observable<ArrayList<RectificationEntity>> {
        // Same argument layout as the other company list calls, with limit coming before page.
        return ObservableService.setObservable(api.getCompanyRectificationListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "rectification", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list of penalty records, using the type string "punish" and typed as PenalizeEntity
     * pages.
     */
    override fun companyPunishListByPage(limit: Int?,
                                         page: Int?,
                                         keyword: String?,
                                         isCreated: Boolean): Observable<ArrayList<PenalizeEntity>> {
        // The type literal "punish" differs from the entity name PenalizeEntity used elsewhere in
        // this model.
        return ObservableService.setObservable(api.getCompanyPunishListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "punish", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list fixed to the type "measure". Unlike measureListByPage, there is no params
     * argument.
     */
    override fun companyMeasureListByPage(limit: Int?,
                                          page: Int?,
                                          keyword: String?,
                                          isCreated: Boolean): Observable<ArrayList<MeasureEntity>> {
        // Sends the token, the user's company id, "measure", the paging values, the keyword and
        // the true-or-null flag, in that order.
        return ObservableService.setObservable(api.getCompanyMeasureListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "measure", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list of payout records, using the type string "requestPayout" and typed as
     * PayoutEntity pages.
     */
    override fun companyPayoutListByPage(limit: Int?,
                                         page: Int?,
                                         keyword: String?,
                                         isCreated: Boolean): Observable<ArrayList<PayoutEntity>> {
        // Because of the true-or-null mapping, isCreated = false and a request with no creator
        // filter reach the API the same way.
        return ObservableService.setObservable(api.getCompanyPayoutListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "requestPayout", limit, page, keyword, if (isCreated) true else null))
    }

    /**
     * Company list fixed to the type "alteration". The return type is Observable<*>, so callers
     * get no element type and must cast the items themselves.
     */
    override fun companyAlterationListByPage(limit: Int?,
                                             page: Int?,
                                             keyword: String?,
                                             isCreated: Boolean): Observable<*> {
        // Same layout as the other company list calls, but the setObservable result is returned as
        // Observable<*>.
        return ObservableService.setObservable(api.getCompanyAlterationListByPage(BaseApplication.getAppContext()?.token!!
                , UserEntity.getEntity().companyId, "alteration", limit, page, keyword, if (isCreated) true else null))
    }

}
