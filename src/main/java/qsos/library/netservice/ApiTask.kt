/*
 * Declares the HTTP endpoints the app uses for work-order style records: rectifications,
 * punishments, payouts, checks, alterations, meetings, measures, coordinations, corrections,
 * tasks, messages and form option lists. Each call returns an RxJava Observable of a BaseResult
 * wrapper. Retrofit builds the implementation from the annotations, so the Retrofit instance must
 * have an RxJava call adapter and a body converter registered. No request is sent until the
 * returned Observable is subscribed. Most calls carry the session token as a header, and paged
 * lists use either currPage/pageSize or page/limit depending on the endpoint.
 */
package qsos.library.netservice

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.SelectEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.entity.task.TaskCountEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.task.TaskTypeEntity
import qsos.library.base.entity.work.FileTypeEntity

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiTask {

    /**
     * 获取整改列单
     */
    @GET("/yf/rectification/page")
    fun rectificationListByPage(
        @Header("token") token: String,
        @Query("currPage") currPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("projectId") projectId: String?,
        @Query("toComplete") toComplete: Boolean?,
        @Query("companyId") companyId: String?,
        @Query("punishCompanyId") punishCompanyId: String? = null,
        @Query("gmtCreateBegin") gmtCreateBegin: Long? = null,
        @Query("gmtCreateEnd") gmtCreateEnd: Long? = null,
        @Query("completeTimeBegin") completeTimeBegin: Long? = null,
        @Query("completeTimeEnd") completeTimeEnd: Long? = null,
        @Query("status") status: Int?,
        @Query("keyword") keyword: String?,
        @Query("myStatus") myStatus: Int? = null,
        @Query("isLeader") isLeader: Int? = null,
        @Query("loginCompanyId") loginCompanyId: String? = null,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<RectificationEntity>>>

    /**
     * 获取整改信息
     */
    @GET("/yf/rectification/info")
    fun rectificationInfo(
        @Header("token") token: String,
        @Query("rectificationId") rectificationId: String?
    ): Observable<BaseResult<RectificationEntity>>

    /*
      * 获取处罚列单
      */
    @GET("/yf/punish/page")
    fun penalizeListByPage(
        @Header("token") token: String,
        @Query("currPage") currPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("projectId") projectId: String?,
        @Query("toComplete") toComplete: Boolean?,
        @Query("companyId") companyId: String?,
        @Query("punishCompanyId") punishCompanyId: String? = null,
        @Query("gmtCreateBegin") gmtCreateBegin: Long? = null,
        @Query("gmtCreateEnd") gmtCreateEnd: Long? = null,
        @Query("gmtModifiedBegin") gmtModifiedBegin: Long? = null,
        @Query("gmtModifiedEnd") gmtModifiedEnd: Long? = null,
        @Query("completeTimeBegin") completeTimeBegin: Long? = null,
        @Query("completeTimeEnd") completeTimeEnd: Long? = null,
        @Query("endAtBegin") endAtBegin: Long? = null,
        @Query("endAtEnd") endAtEnd: Long? = null,
        @Query("status") status: Int?,
        @Query("keyword") keyword: String?,
        @Query("myStatus") myStatus: Int? = null,
        @Query("isLeader") isLeader: Int? = null,
        @Query("loginCompanyId") loginCompanyId: String? = null,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<PenalizeEntity>>>

    /**
     * 获取处罚信息
     */
    @GET("/yf/punish/info")
    fun penalizeInfo(
        @Header("token") token: String,
        @Query("punishId") punishId: String?
    ): Observable<BaseResult<PenalizeEntity>>

    /**
     * 获取支付列单
     */
    @GET("/yf/request/payout/list")
    fun payoutListByPage(
        @Header("token") token: String?,
        @Query("createBegin") createBegin: String? = null,//开始时间
        @Query("createEnd") createEnd: String? = null,//结束时间
        @Query("currPage") currPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String? = null,//排序方式(desc降序)
        @Query("orderField") orderField: String? = null,//排序字段
        @Query("keyword") keyword: String? = null,//搜索关键字
        @Query("projectId") projectId: String?,//1项目ID
        @Query("payStatus") payStatus: String? = null,//支付状态 01:待办 02:已办
        @Query("toComplete") toComplete: Boolean?,//是否已完成 1是 0否
        @Query("gmtCreateBegin") gmtCreateBegin: Long? = null,//创建时间-开始
        @Query("gmtCreateEnd") gmtCreateEnd: Long? = null,//创建时间-结束
        @Query("completeTimeBegin") completeTimeBegin: Long? = null,//完成时间-开始
        @Query("completeTimeEnd") completeTimeEnd: Long? = null,//完成时间-结束
        @Query("isLeader") isLeader: Int? = null,//我管理的工单
        @Query("loginCompanyId") loginCompanyId: String? = null,//当前登录所在公司
        @Query("myStatus") myStatus: Int? = null,//我的状态
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<PayoutEntity>>>

    /**
     * 获取支付信息
     */
    @GET("/yf/request/payout/info/{requestPayoutId}")
    fun payoutInfo(
        @Header("token") token: String,
        @Path("requestPayoutId") payoutId: String?
    ): Observable<BaseResult<PayoutEntity>>

    /**
     * 获取列单
     */
    @GET("/yf/workflow/check/list")
    fun checkListByPage(
        @Header("token") token: String,
        @Query("currPage") currPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("projectId") projectId: String?,
        @Query("sort") sort: String? = null,
        @Query("orderField") orderField: String? = null,
        @Query("keyword") keyword: String?,
        @Query("toComplete") toComplete: Boolean?,
        @Query("myStatus") myStatus: Int? = null,
        @Query("applicationCompanyId") applicationCompanyId: String? = null,
        @Query("processStatus") processStatus: Int? = null,
        @Query("checkType") checkType: String? = null,
        @Query("status") status: Int? = null,
        @Query("gmtCreateBegin") gmtCreateBegin: Long? = null,
        @Query("gmtCreateEnd") gmtCreateEnd: Long? = null,
        @Query("gmtModifiedBegin") gmtModifiedBegin: Long? = null,
        @Query("gmtModifiedEnd") gmtModifiedEnd: Long? = null,
        @Query("completeTimeBegin") completeTimeBegin: Long? = null,
        @Query("completeTimeEnd") completeTimeEnd: Long? = null,
        @Query("endAtBegin") endAtBegin: String? = null,
        @Query("endAtEnd") endAtEnd: String? = null,
        @Query("isLeader") isLeader: Int? = null,
        @Query("loginCompanyId") loginCompanyId: String? = null,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<CheckEntity>>>

    /**
     * 获取列单动态
     */
    @GET("/yf/workflow/jtprocess/log/list/{jtProcessId}")
    fun dynamicList(
        @Header("token") token: String,
        @Path("jtProcessId")
        jtProcessId: String?
    ): Observable<BaseResult<ArrayList<DynamicEntity>>>

    /**
     * 获取列单信息
     */
    @GET("/yf/workflow/check/info/{checkId}")
    fun getCheckDetail(
        @Header("token") token: String,
        @Path("checkId") checkId: String?
    ): Observable<BaseResult<CheckEntity>>

    /**
     * 根据条件查询获取校核单列表
     */
    @GET("/yf/alteration/page")
    fun alterationListByPage(
        @Header("token") token: String?,
        @Query("projectId") projectId: String?,//项目ID
        @Query("toComplete") toComplete: Boolean?,//是否为已完成的 1是 0否
        @Query("companyId") companyId: String?,//建设单位ID，传我协调时使用：（1.代码生成页面申请单位有值 2.其他单位的设计、监理、参建单位为自己所在的单位ID）
        @Query("gmtCreateBegin") gmtCreateBegin: Long?,//开始时间，时间戳
        @Query("gmtCreateEnd") gmtCreateEnd: Long?,//结束时间，时间戳
        @Query("completeTimeBegin") completeTimeBegin: Long?,//完成时间-开始
        @Query("completeTimeEnd") completeTimeEnd: Long?,//完成时间-结束
        @Query("processStatus") processStatus: Int?,//流程状态，1 发起中 2流程结束 3暂存
        @Query("keyword") keyword: String?,//文件名称或文件编号
        @Query("currPage") currPage: Int?,//第几页，从1开始
        @Query("pageSize") pageSize: Int?,//每页大小
        @Query("isLeader") isLeader: Int?,//1是 0否
        @Query("loginCompanyId") loginCompanyId: String?, //当前登录用户的公司id
        @Query("myStatus") myStatus: Int?, //我的状态
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<AlterationEntity>>>

    /**
     * 获取校核单流程详情
     */
    @GET("/yf/alteration/info")
    fun getAlterationDetail(
        @Header("token") token: String,
        @Query("id") id: String?
    ): Observable<BaseResult<AlterationEntity>>

    /**
     * 获取会议列表
     */
    @GET("/yf/meeting/page")
    fun getMeetingListByPage(
        @Header("token") token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("projectId") projectId: String?,
        @Query("taskFastId") taskFastId: String?,
        @Query("companyId") companyId: String?,
        @Query("status") status: Int?,
        @Query("meetingTypeId") meetingTypeId: String?,
        @Query("keyword") keyword: String?,
        @Query("toComplete") toComplete: Boolean?,
        @Query("myStatus") myStatus: Int?,
        @Query("allProcess")
        allProcess: Boolean?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<MeetingEntity>>>

    /**
     * Many methods hit this same path with the same query names and differ only in the type the
     * response is decoded into. Since nothing in the request names that type, the server can tell
     * the calls apart only by the values passed, such as type. Here the declared result is the
     * type variable T, and unlike its siblings this method has no iCreated parameter.
     */
    @GET("/yf/appData/type/page")
    fun <T> getCompanyTodoListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?
    ): Observable<BaseResult<T>>

    /**
     * Decodes the shared page endpoint as TaskEntity items. The caller must pass a type value
     * whose records fit TaskEntity, since the request itself does not tie this method to tasks.
     * iCreated defaults to null and is omitted unless set.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyTaskListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<TaskEntity>>>

    /**
     * Same request shape as the other shared page calls, but the list is decoded as MeetingEntity.
     * A null limit or page is dropped from the query rather than sent as a default number.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyMeetingListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<MeetingEntity>>>

    /**
     * Decodes the shared page results as PenalizeEntity. A null companyId omits the filter
     * entirely, so the server sees a request with no company restriction.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyPunishListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<PenalizeEntity>>>

    /**
     * Decodes the shared page results as RectificationEntity. The keyword, when non-null, is
     * URL-encoded by Retrofit before it is put in the query string.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyRectificationListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<RectificationEntity>>>

    /**
     * Decodes the shared page results as CheckEntity. Requests identical to the other company list
     * calls can only be distinguished by the type value the caller supplies.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyCheckListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<CheckEntity>>>

    /**
     * Decodes the shared page results as MeasureEntity. Because limit and page are nullable here,
     * a caller can fetch without paging parameters and leave the page size to the server.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyMeasureListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<MeasureEntity>>>

    /**
     * Decodes the shared page results as PayoutEntity. iCreated, when true or false, is sent as
     * that literal word.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyPayoutListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<PayoutEntity>>>

    /**
     * Decodes the shared page results as CoordinateEntity. The type value must match records that
     * this entity can decode, or the converter sees a body of a different shape.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyCoordinateListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<CoordinateEntity>>>

    /**
     * Decodes the shared page results as CorrectionEntity. Like its siblings, it sends only the
     * non-null filters among companyId, type, limit, page, keyword and iCreated.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyCorrectListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<CorrectionEntity>>>

    /**
     * Decodes the shared page results as AlterationEntity. This is the last of the company list
     * variants sharing the appData type page path.
     */
    @GET("/yf/appData/type/page")
    fun getCompanyAlterationListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("keyword") keyword: String?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<AlterationEntity>>>

    /**
     * Unlike most paged calls here, type is a non-null Int and must always be given, while the
     * status filter may be null. beginT and endT are sent as plain strings rather than Long
     * timestamps.
     */
    @GET("/yf/appData/message/page")
    fun getMessageList1(
        @Header("token") token: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("beginT") beginT: String?,
        @Query("endT") endT: String?,
        @Query("projectId") projectId: String?,
        @Query("sendCompanyId") sendCompanyId: String?,
        @Query("status") status: Int?,
        @Query("keyword") keyword: String?,
        @Query("type") type: Int
    ): Observable<BaseResult<ArrayList<MessageEntity>>>

    /**
     * Fetches the option values for one limitType. projectId may be null, in which case only
     * limitType travels in the query.
     */
    @GET("/yf/form/data/interface/limitType/value/list")
    fun getSelectValueList(
        @Header("token") token: String,
        @Query("limitType") limitType: String,
        @Query("projectId") projectId: String?

    ): Observable<BaseResult<ArrayList<Value>>>

    /**
     * Uses the same limitType query name as getSelectValueList but on the cascader path, and
     * returns SelectEntity items. Here projectId is non-null, so a Kotlin caller cannot leave it
     * out.
     */
    @GET("/yf/form/data/interface/cascaderType/value/list")
    fun getCascaderValueList(
        @Header("token") token: String,
        @Query("limitType") limitType: String,
        @Query("projectId") projectId: String

    ): Observable<BaseResult<ArrayList<SelectEntity>>>

    /**
     * Paged with page/limit. createAt and createEnd are strings, not the Long timestamps used by
     * the workflow lists. sort and orderField default to null; per the inline note, sort takes
     * desc for descending order.
     */
    @GET("/yf/common/filetype/page")
    fun getFileTypeList(
        @Header("token") token: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("projectId") projectId: String?,
        @Query("createAt") createAt: String?,
        @Query("createEnd") createEnd: String?,//结束时间
        @Query("companyId") companyId: String?,//公司id
        @Query("sort") sort: String? = null,//排序方式(desc降序)
        @Query("orderField") orderField: String? = null,//排序字段
        @Query("keyword") keyword: String?//搜索关键字
    ): Observable<BaseResult<ArrayList<FileTypeEntity>>>

    /**
     * 获取流程詳情
     */
    @GET("/yf/appData/process/info")
    fun <T> getProcessInfo(
        @Header("token") token: String,
        @Query("associationId") associationId: String,
        @Query("group") group: String
    ): Observable<BaseResult<T>>


    /**
     * 获取支付流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getPayoutProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<PayoutEntity>>

    /**
     * 获取整改流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getRectificationProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<RectificationEntity>>

    /**
     * 获取校核流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getCheckProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<CheckEntity>>

    /**
     * 获取校核流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getAlterationProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<AlterationEntity>>

    /**
     * 获取计量流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getMeasureProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<MeasureEntity>>

    /**
     * 获取处理流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getPenalizeProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<PenalizeEntity>>

    /**
     * 获取纠错流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getCorrectionProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<CorrectionEntity>>

    /*
       * 获取会议详情
       */
    @GET("/yf/meeting/info")
    fun getMeetingDetail(
        @Header("token") token: String,
        @Query("meetingId") meetingId: String?,
        @Query("taskFastId") taskFastId: String?
    ): Observable<BaseResult<MeetingEntity>>

    /**
     * 获取会议流程詳情
     */
    @GET("/yf/appData/process/info")
    fun getMeetingProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<MeetingEntity>>

    /**
     * One of a family of methods on the same process-info path that differ only in the decoded
     * entity. The associationId and group values passed must identify a record whose body fits
     * CoordinateEntity. A null for either is dropped from the query.
     */
    @GET("/yf/appData/process/info")
    fun getCoordinateProcessDetail(
        @Header("token") token: String,
        @Query("associationId") associationId: String?,
        @Query("group") group: String?
    ): Observable<BaseResult<CoordinateEntity>>

    /**
     * 获取计量信息
     */
    @GET("/yf/workflow/measure/info/{measureId}")
    fun getMeasureDetail(
        @Header("token") token: String,
        @Path("measureId") measureId: String?
    ): Observable<BaseResult<MeasureEntity>>

    /**
     * 获取计量列单
     */
    @GET("/yf/workflow/measure/list")
    fun measureListByPage(
        @Header("token") token: String?,
        @Query("params") params: Any? = null,//搜索参数Json 格式
        @Query("currPage") currPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String? = null,//排序方式(desc降序)
        @Query("orderField") orderField: String? = null,//排序字段
        @Query("keyword") keyword: String? = null,//搜索关键字
        @Query("projectId") projectId: String?,//1项目ID
        @Query("applyForPaymentStatus") applyForPaymentStatus: Int? = null,//申请支付状态0未申请，1申请中，2申请完成
        @Query("applicationCompanyId") applicationCompanyId: String? = null,
        @Query("toComplete") toComplete: Boolean?,//是否已完成 1是 0否
        @Query("gmtCreateBegin") gmtCreateBegin: Long? = null,//创建时间-开始
        @Query("gmtCreateEnd") gmtCreateEnd: Long? = null,//创建时间-结束
        @Query("completeTimeBegin") completeTimeBegin: Long? = null,//完成时间-开始
        @Query("completeTimeEnd") completeTimeEnd: Long? = null,//完成时间-结束
        @Query("isLeader") isLeader: Int? = null,//我管理的工单
        @Query("loginCompanyId") loginCompanyId: String? = null,//当前登录所在公司
        @Query("myStatus") myStatus: Int? = null,//我的状态
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<MeasureEntity>>>

    /**
     * currPage and pageSize have no defaults and must be passed, even if as null, while every
     * later filter defaults to null. A call naming only token, currPage and pageSize therefore
     * sends just those two paging values. Time bounds here are Long values.
     */
    @GET("/yf/workflow/coordinate/list")
    fun getCoordinateByPage(
        @Header("token") token: String,
        @Query("currPage") currPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String? = null,
        @Query("orderField") orderField: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("toComplete") toComplete: Boolean? = null,
        @Query("gmtCreateBegin") gmtCreateBegin: Long? = null,
        @Query("gmtCreateEnd") gmtCreateEnd: Long? = null,
        @Query("gmtModifiedBegin") gmtModifiedBegin: Long? = null,
        @Query("gmtModifiedEnd") gmtModifiedEnd: Long? = null,
        @Query("completeTimeBegin") completeTimeBegin: Long? = null,
        @Query("completeTimeEnd") completeTimeEnd: Long? = null,
        @Query("projectId") projectId: String? = null,
        @Query("applicationCompanyId") applicationCompanyId: String? = null,
        @Query("processStatus") processStatus: Int? = null,
        @Query("myStatus") myStatus: Int? = null,
        @Query("allProcess") allProcess: Boolean? = null,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<CoordinateEntity>>>

    /**
     * Declares no token header and takes a single path segment. Retrofit URL-encodes the type
     * string before substituting it into the path.
     */
    @GET("/app/mock/70184/form/e/{type}")
    fun getMeetingListDemo(
        @Path("type") type: String
    ): Observable<BaseResult<ArrayList<MeetingEntity>>>

    /**
     * Posts the whole filter set as a map serialized by the registered body converter instead of
     * query parameters. No token header is declared. The map type allows null values; how they are
     * written depends on the converter.
     */
    @POST("/yf/app/message/page")
    fun getMessageList(@Body form: HashMap<String, Any?>): Observable<BaseResult<ArrayList<MessageEntity>>>

    /**
     * Returns CheckPlanItem rows for one project, the same element type as checkPlan and
     * delayCheckProgressList. projectId is non-null and always sent.
     */
    @GET("/yf/plan/total/correct/error")
    fun correctionProgressPlanList(
        @Header("token") token: String,
        @Query("projectId") projectId: String
    ): Observable<BaseResult<ArrayList<CheckPlanItem>>>

    /**
     * 获取修改单列表
     */
    @GET("/yf/correct/error/page")
    fun getCorrectionListByPage(
        @Header("token") token: String,
        @Query("currPage") currPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("projectId") projectId: String?,
        @Query("toComplete") toComplete: Boolean? = null,
        @Query("companyId") companyId: String? = null,
        @Query("completeTimeBegin") completeTimeBegin: Long? = null,
        @Query("completeTimeEnd") completeTimeEnd: Long? = null,
        @Query("processStatus") processStatus: Int? = null,
        @Query("status") status: Int? = null,
        @Query("keyword") keyword: String? = null,
        @Query("myStatus") myStatus: Int? = null,
        @Query("isLeader") isLeader: Int? = null,
        @Query("loginCompanyId") loginCompanyId: String? = null,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<CorrectionEntity>>>

    /**
     * 获取修改单信息
     */
    @GET("/yf/correct/error/info")
    fun getCorrectionInfo(
        @Header("token") token: String,
        @Query("correctErrorId") correctErrorId: String?
    ): Observable<BaseResult<CorrectionEntity>>

    /**
     * The coordinateId is substituted into the path. A null value makes Retrofit throw before any
     * request goes out.
     */
    @GET("/yf/workflow/coordinate/info/{coordinateId}")
    fun getCoordinateDetail(
        @Header("token") token: String,
        @Path("coordinateId") coordinateId: String?
    ): Observable<BaseResult<CoordinateEntity>>

    /**
     * Both projectId and type are non-null, so every call filters by both. The result uses the
     * same CheckPlanItem list type as the other plan calls.
     */
    @GET("/yf/plan/version/list/check/plan")
    fun checkPlan(
        @Header("token") token: String,
        @Query("projectId") projectId: String,
        @Query("type") type: String
    ): Observable<BaseResult<ArrayList<CheckPlanItem>>>

    /**
     * Takes only the token and a required projectId, and returns CheckPlanItem rows.
     */
    @GET("/yf/plan/total/check/pass")
    fun delayCheckProgressList(
        @Header("token") token: String,
        @Query("projectId") projectId: String
    ): Observable<BaseResult<ArrayList<CheckPlanItem>>>

    /**
     * Paged with page/limit, and every date bound here is a string, not a Long. Only isLeader,
     * loginCompanyId and iCreated have defaults. Every other filter, isPro included, must be
     * passed explicitly, with null allowed to drop it from the query.
     */
    @GET("/yf/task/page/my")
    fun getTaskListByPage(
        @Header("token") token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("taskFast") taskFast: String?,
        @Query("projectId") projectId: String?,
        @Query("companyId") companyId: String?,
        @Query("emergency") emergency: Int?,
        @Query("keyword") keyword: String?,
        @Query("status") status: Int?,
        @Query("waitStatus") waitStatus: Int?,
        @Query("myStatus") myStatus: Int?,
        @Query("createBegin") createBegin: String?,
        @Query("createEnd") createEnd: String?,
        @Query("completeBegin") completeBegin: String?,
        @Query("completeEnd") completeEnd: String?,
        @Query("endAtBegin") endAtBegin: String?,
        @Query("endAtEnd") endAtEnd: String?,
        @Query("beginAtBegin") beginAtBegin: String?,
        @Query("beginAtEnd") beginAtEnd: String?,
        @Query("isLeader") isLeader: Int? = null,
        @Query("loginCompanyId") loginCompanyId: String? = null,
        @Query("isPro") isPro: Int?,
        @Query("iCreated") isCreated: Boolean? = null
    ): Observable<BaseResult<ArrayList<TaskEntity>>>

    /**
     * This overload puts taskInstanceId into the path, so a null id throws. The overload below
     * with the same name queries the business-log path by associationId and an optional
     * businessLogType. Both decode to TaskDynamicEntity lists.
     */
    @GET("/yf/task/dynamic/list/{taskInstanceId}")
    fun taskDynamicList(
        @Header("token") token: String,
        @Path("taskInstanceId")
        taskInstanceId: String?
    ): Observable<BaseResult<ArrayList<TaskDynamicEntity>>>

    /**
     * 获取工单动态(集合)
     */
    @GET("/yf/common/businesslog/list")
    fun taskDynamicList(
        @Header("token") token: String,
        @Query("associationId")
        associationId: String,
        @Query("businessLogType") businessLogType: String? = null
    ): Observable<BaseResult<ArrayList<TaskDynamicEntity>>>


    /**
     * Looks up one task by query parameter. A null taskId sends the request with no taskId at all
     * instead of failing locally.
     */
    @GET("/yf/task/info")
    fun getTaskDetail(
        @Header("token") token: String,
        @Query("taskId") taskId: String?
    ): Observable<BaseResult<TaskEntity>>

    /**
     * 创建任务
     */
    @POST("/yf/task/create")
    fun postTaskForm(
        @Header("token") token: String,
        @Body form: HashMap<String, Any>
    ): Observable<BaseResult<TaskEntity>>

    /**
     * The body map's values are non-null by type, and the converter serializes the map as the
     * request body. The result wraps a String payload.
     */
    @POST("/yf/task/end")
    fun taskEnd(
        @Header("token") token: String,
        @Body form: HashMap<String, Any>
    ): Observable<BaseResult<String>>

    /**
     * Same body shape as taskEnd, but the result is BaseResult of Any, so the payload has no
     * declared type to decode into.
     */
    @POST("/yf/task/withdraw")
    fun taskWithdraw(
        @Header("token") token: String,
        @Body form: HashMap<String, Any>
    ): Observable<BaseResult<Any>>

    /**
     * Returns counts as TaskCountEntity, the same type getTaskNumber yields. projectId is
     * required.
     */
    @GET("/workflow/coordinate/number/info")
    fun getCoordinateNumber(
        @Header("token") token: String,
        @Query("projectId") projectId: String
    ): Observable<BaseResult<TaskCountEntity>>

    /**
     * 获取工单分类list
     */
    @GET("/yf/task/type/list")
    fun getTaskType(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,//公司id
        @Query("projectId") projectId: String?//项目id
    ): Observable<BaseResult<ArrayList<TaskTypeEntity>>>

    /**
     * Returns counts for the given filters. Any of projectId, companyId and type may be null and
     * is then left out of the query.
     */
    @GET("/yf/appData/type/number")
    fun getTaskNumber(
        @Header("token") token: String,
        @Query("projectId") projectId: String?,
        @Query("companyId") companyId: String?,
        @Query("type") type: String?
    ): Observable<BaseResult<TaskCountEntity>>


}
