/*
 * Declares the Retrofit service for workflow forms: inspection plans, meeting notices and minutes,
 * rectification, penalties, rework, records, payment requests, coordination and correction forms,
 * plus generic form fetch and submit. Most workflow kinds come in pairs. A GET startForm call
 * takes the token and a projectId and returns a ProcessEntity template, and a POST call sends the
 * filled ProcessEntity back and returns a String result. Callers fetch the template, fill it, then
 * post it, and completeInstance finishes an existing task instance. The calls under the mock paths
 * send no token header, and getProcessForm and getDynamicForm load a form by task instance id.
 */
package qsos.library.netservice

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.FormEntity
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.Value

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Holds no shared state, and each call builds its own request, so only the caller keeps the order
 * between a startForm fetch and its matching submit.
 */
interface ApiForm {

    /**
     * 检查模块
     */
    // 总体检查计划
    @GET("/yf/plan/total/check")
    fun totalCheck(@Header("token") token: String,
                   @Query("projectId") projectId: String,
                   @Query("type") type: String)
            : Observable<BaseResult<ArrayList<CheckPlanItem>>>

    // 单次检查计划
    @GET("/yf/workflow/check/startForm")
    fun startCheckForm(@Header("token") token: String,
                       @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 联合检查单位列表
    @GET("/yf/project/principal/check/info")
    fun checkPeople(@Header("token") token: String,
                    @Query("projectId") projectId: String)
            : Observable<BaseResult<ArrayList<CheckPeopleEntity>>>

    // 提交检查计划
    @POST("/yf/workflow/check/create")
    fun commitCheckForm(@Header("token") token: String,
                        @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * 工程会议
     */
    // 监理通知单
    @POST("/yf/meeting/release")
    fun commitSupervisionMeetingForm(@Header("token") token: String,
                                     @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the supervision notice template that commitSupervisionMeetingForm later posts back.
     * The non-null projectId means the query is always sent.
     */
    @GET("/yf/meeting/supervision/startForm")
    fun startSupervisionMeetingForm(@Header("token") token: String,
                                    @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 施工通知单
    @POST("/yf/meeting/construction/release")
    fun commitConstructionMeetingForm(@Header("token") token: String,
                                      @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the construction notice template whose filled ProcessEntity goes to
     * commitConstructionMeetingForm.
     */
    @GET("/yf/meeting/construction/startForm")
    fun startConstructionMeetingForm(@Header("token") token: String,
                                     @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 施工会议纪要
    @POST("/yf/meeting/release/record")
    fun commitConstructionRecordMeetingForm(@Header("token") token: String,
                                            @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the construction minutes template for commitConstructionRecordMeetingForm. Its path
     * differs from the notice template only by the trailing "/record" segment.
     */
    @GET("/yf/meeting/construction/startForm/record")
    fun startConstructionRecordMeetingForm(@Header("token") token: String,
                                           @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 公司会议纪要
    @GET("yf/meeting/company/startForm")
    fun startCompanyMeetingForm(@Header("token") token: String,
                                @Query("companyId") companyId: String,
                                @Query("type") type: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * 整改
     */
    @POST("/yf/rectification/construction/release/lj")
    fun constructionCommitRectificationForm_lj_jl(@Header("token") token: String,
                                                  @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Takes the same ProcessEntity body as the "lj" variant above but posts it to the "xq" release
     * path. The two variants differ only in that final segment.
     */
    @POST("/yf/rectification/construction/release/xq")
    fun constructionCommitRectificationForm_xq_jl(@Header("token") token: String,
                                                  @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the "lj" rectification template, which constructionCommitRectificationForm_lj_jl
     * posts back.
     */
    @GET("/yf/rectification/construction/startForm/lj")
    fun constructionStartRectificationForm_lj_jl(@Header("token") token: String,
                                                 @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Fetches the "xq" rectification template, which constructionCommitRectificationForm_xq_jl
     * posts back.
     */
    @GET("/yf/rectification/construction/startForm/xq")
    fun constructionStartRectificationForm_xq_jl(@Header("token") token: String,
                                                 @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 编辑整改
    @POST("/yf/rectification/construction/release")
    fun constructionCommitRectificationForm(@Header("token") token: String,
                                            @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Requests the plain construction rectification startForm path with no "/back" segment. That
     * is the template posted back through constructionCommitRectificationForm when a rectification
     * is edited.
     */
    @GET("/yf/rectification/construction/startForm")
    fun constructionStartRectificationBackForm(@Header("token") token: String,
                                               @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 监理整改通知
    @POST("/yf/rectification/supervision/release")
    fun supervisionCommitRectificationForm(@Header("token") token: String,
                                           @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the supervision rectification-notice template, which
     * supervisionCommitRectificationForm submits.
     */
    @GET("/yf/rectification/supervision/startForm")
    fun supervisionStartRectificationForm(@Header("token") token: String,
                                          @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 监理退回
    @POST("/yf/rectification/supervision/release/back")
    fun supervisionCommitRectificationBackForm(@Header("token") token: String,
                                               @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the "/back" template for the supervision return form, which
     * supervisionCommitRectificationBackForm posts.
     */
    @GET("/yf/rectification/supervision/startForm/back")
    fun supervisionStartRectificationBackForm(@Header("token") token: String,
                                              @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * 处罚
     */
    @POST("/yf/punish/construction/release")
    fun constructionCommitPenalizeForm(@Header("token") token: String,
                                       @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the construction penalty template. The filled ProcessEntity is sent through a
     * penalty release call.
     */
    @GET("/yf/punish/construction/startForm")
    fun constructionStartPenalizeForm(@Header("token") token: String,
                                      @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Sends a filled penalty ProcessEntity to the construction release path and returns the
     * server's String result.
     */
    @POST("/yf/punish/construction/release")
    fun supervisionCommitPenalizeForm(@Header("token") token: String,
                                      @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the supervision penalty template, keyed by the required projectId query.
     */
    @GET("/yf/punish/supervision/startForm")
    fun supervisionStartPenalizeForm(@Header("token") token: String,
                                     @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * 返工
     */
    @POST("/yf/alteration/construction/release")
    fun constructionCommitAlterationForm(@Header("token") token: String,
                                         @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the construction rework template, which constructionCommitAlterationForm posts back.
     */
    @GET("/yf/alteration/construction/startForm")
    fun constructionStartAlterationForm(@Header("token") token: String,
                                        @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Submits the supervision-side rework ProcessEntity that was first loaded through
     * supervisionStartAlterationForm.
     */
    @POST("/yf/alteration/supervision/release")
    fun supervisionCommitAlterationForm(@Header("token") token: String,
                                        @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the supervision rework template for supervisionCommitAlterationForm.
     */
    @GET("/yf/alteration/supervision/startForm")
    fun supervisionStartAlterationForm(@Header("token") token: String,
                                       @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Submits the execute-side rework ProcessEntity, the third rework role after construction and
     * supervision.
     */
    @POST("/yf/alteration/execute/release")
    fun executeCommitAlterationForm(@Header("token") token: String,
                                    @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the execute-side rework template, which executeCommitAlterationForm posts back.
     */
    @GET("/yf/alteration/execute/startForm")
    fun executeStartAlterationForm(@Header("token") token: String,
                                   @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Requests the execute rework startForm path with the given projectId and returns that
     * ProcessEntity template.
     */
    @GET("/yf/alteration/execute/startForm")
    fun constructionSatrtMeasureForm(@Header("token") token: String,
                                     @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * 留痕
     */
    // 工程联系
    @POST("/yf/workflow/check/js/record/create")
    fun constructionCommitCheckRecordForm(@Header("token") token: String,
                                          @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the "js" record template for engineering contact, which
     * constructionCommitCheckRecordForm submits.
     */
    @GET("/yf/workflow/check/js/record/startForm")
    fun constructionStartCheckRecordForm(@Header("token") token: String,
                                         @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Posts the filled record ProcessEntity to the "jl" record create path.
     */
    @POST("/yf/workflow/check/jl/record/create")
    fun supervisionCommitCheckRecordForm(@Header("token") token: String,
                                         @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the "jl" record template, which supervisionCommitCheckRecordForm posts back.
     */
    @GET("/yf/workflow/check/jl/record/startForm")
    fun supervisionStartCheckRecordForm(@Header("token") token: String,
                                        @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * 留痕
     */
    // 审核与支付
    @POST("/yf/request/payout/js/create")
    fun constructionCommitPayoutForm(@Header("token") token: String,
                                     @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the "js" payout template, which constructionCommitPayoutForm submits after it is
     * filled.
     */
    @GET("/yf/request/payout/js/startForm")
    fun constructionStartPayoutForm(@Header("token") token: String,
                                    @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Posts the filled payout ProcessEntity to the "jl" payout create path.
     */
    @POST("/yf/request/payout/jl/create")
    fun supervisionCommitPayoutForm(@Header("token") token: String,
                                    @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Requests the "js" payout startForm path with the given projectId and returns a ProcessEntity
     * template.
     */
    @GET("/yf/request/payout/js/startForm")
    fun supervisionStartPayoutForm(@Header("token") token: String,
                                   @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Posts the filled payout ProcessEntity to the "sg" payout create path.
     */
    @POST("/yf/request/payout/sg/create")
    fun executeCommitPayoutForm(@Header("token") token: String,
                                @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the "sg" payout template, which executeCommitPayoutForm posts back.
     */
    @GET("/yf/request/payout/sg/startForm")
    fun executeStartPayoutForm(@Header("token") token: String,
                               @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * 留痕
     */
    // 协调单
    @POST("/yf/workflow/coordinate/xmz/create")
    fun groupCommitCoordinateForm(@Header("token") token: String,
                                  @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Despite "Get" in its name, this is the "xmz" coordination startForm request that pairs with
     * groupCommitCoordinateForm.
     */
    @GET("/yf/workflow/coordinate/xmz/startForm")
    fun groupGetCoordinateForm(@Header("token") token: String,
                               @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Posts the filled coordination ProcessEntity to the "sg_jl" create path.
     */
    @POST("/yf/workflow/coordinate/sg_jl/create")
    fun unitCommitCoordinateForm(@Header("token") token: String,
                                 @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the "sg_jl" coordination template, which unitCommitCoordinateForm submits.
     */
    @GET("/yf/workflow/coordinate/sg_jl/startForm")
    fun unitGetCoordinateForm(@Header("token") token: String,
                              @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 协调记录单(参建单位普通权限可提交,如施工下普通权限也可提交)
    @POST("/yf/workflow/coordinate/record/create")
    fun commitRecordCoordinateForm(@Header("token") token: String,
                                   @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the coordination record template, which commitRecordCoordinateForm posts back.
     */
    @GET("/yf/workflow/coordinate/record/startForm")
    fun startRecordCoordinateForm(@Header("token") token: String,
                                  @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 协调安排单
    @POST("/yf/workflow/coordinate/arrange/create")
    fun groupCommitArrangeCoordinateForm(@Header("token") token: String,
                                         @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the coordination arrangement template, which groupCommitArrangeCoordinateForm
     * submits.
     */
    @GET("/yf/workflow/coordinate/arrange/startForm")
    fun groupStartArrangeCoordinateForm(@Header("token") token: String,
                                        @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 留痕更正单(流程)
    @POST("/yf/correct/error/supervision/release")
    fun commitCorrectionForm(@Header("token") token: String,
                             @Body body: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * Fetches the correction form template, which commitCorrectionForm posts back once filled.
     */
    @GET("/yf/correct/error/supervision/startForm")
    fun startCorrectionForm(@Header("token") token: String,
                            @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

    // 完成表单
    @POST("/yf/workflow/jtprocess/form/complete")
    fun completeInstance(@Header("token") token: String,
                         @Body table: ProcessEntity)
            : Observable<BaseResult<String>>

    /**
     * 公司接口
     */
    @GET("/app/mock/70184/form/bus/users")
    fun finsUsers(@Query("type") type: String? = "user",
                  @Query("key") key: String? = "")
            : Observable<BaseResult<List<Value>>>

    // 获取表单
    @GET("/app/mock/70184/form/bus/{type}")
    fun getForm(@Path("type") type: String)
            : Observable<BaseResult<FormEntity>>

    // 获取示例表单
    @GET("/app/mock/70184/form/e/{type}")
    fun getFormDemo(@Path("type") type: String)
            : Observable<BaseResult<ProcessEntity>>

    // 提交表单
    @POST("/app/mock/70184/form/bus")
    fun postForm(@Body type: FormEntity)
            : Observable<BaseResult<String>>

    // 表单列表
    @GET("/yf/workflow/jtprocess/form/{taskInstanceId}")
    fun getProcessForm(@Header("token") token: String,
                       @Path("taskInstanceId") taskInstanceId: String,
                       @Query("executionStatus") executionStatus: String,
                       @Query("type") type: String)
            : Observable<BaseResult<ProcessEntity>>

    /**
     * Loads a task instance's form by putting taskInstanceId into the path. Retrofit URL-encodes
     * that value, so a "/" in the id stays inside one segment. Unlike getProcessForm, it filters
     * by projectId instead of executionStatus and type.
     */
    @GET("/yf/task/instance/form/{taskInstanceId}")
    fun getDynamicForm(@Header("token") token: String,
                       @Path("taskInstanceId") taskInstanceId: String,
                       @Query("projectId") projectId: String)
            : Observable<BaseResult<ProcessEntity>>

}
