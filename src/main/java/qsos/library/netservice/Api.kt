/*
 * Declares the Retrofit service for accounts, companies, attendance, messages, file-upload
 * authorization and feedback. Each method sends one HTTP request and returns an Observable of
 * BaseResult around the payload, so the Retrofit instance needs an RxJava2 call adapter. Most
 * calls pass the session token as a "token" header, while login, registration, captcha, password
 * reset, phone check and the company lists send none. Nullable query parameters default to null,
 * and Retrofit leaves null query values out of the URL, so callers can skip them. The two
 * getMessageReceiverList overloads differ only in their optional parameters, so a call must name
 * at least one argument that only one overload has.
 */
package qsos.library.netservice

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.GankItem
import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.CaptchaForm
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.ClockConfig
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.app.LoginEntity
import qsos.library.base.entity.app.RegisterRequest
import qsos.library.base.entity.app.SignInfoEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.mine.FeedbackEntity
import qsos.library.base.entity.mine.PerformanceEntity
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.entity.task.NewMessageEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.ScenePhotoEntity

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * App相关接口
 */
interface Api {

    /**
     * Compile-time constants read as Api.SERVICE_URL and Api.BASE_URL, with no instance needed. No
     * method in this interface reads them, so they only matter where a Retrofit builder is given
     * one as its base URL. Every endpoint path here starts with "/", so Retrofit resolves it
     * against the host root of whichever base is used and drops any path in the base.
     */
    companion object {

        /**
         * Ends in "/", the form Retrofit's baseUrl expects. Because endpoint paths are
         * root-relative, only the scheme, host and explicit port of this value shape the final
         * request URL.
         */
        const val SERVICE_URL = "https://api.service.example:8081/"
        /**
         * Has the same trailing-slash form as SERVICE_URL but uses the default HTTPS port. Nothing
         * in this interface ties a method to either constant, so which host a call reaches depends
         * only on the builder.
         */
        const val BASE_URL = "https://rap2api.taobao.org/"
    }

    /**
     * 打卡配置
     */
    @GET("/yf/clock/config")
    fun getClockConfig(@Header("token") token: String,
                       @Query("companyId") companyId: String? = null,
                       @Query("userId") userId: String? = null)
            : Observable<BaseResult<ClockConfig>>

    /**
     * 上传打卡
     */
    @POST("/yf/clock/in")
    fun clockIn(@Header("token") token: String,
                @Body form: HashMap<String, Any>)
            : Observable<BaseResult<ClockConfig.Attendance>>


    /**
     * 打卡信息
     */
    @GET("/yf/clock/info")
    fun getClockInfo(@Header("token") token: String,
                     @Query("userId") userId: String,
                     @Query("companyId") companyId: String,
                     @Query("time") time: String)
            : Observable<BaseResult<ArrayList<ClockConfig.Attendance>>>

    /**
     * 工地/单位 成绩
     */
    @GET("/yf/common/achievement/page/user")
    fun getAchievementByPage(@Header("token") token: String,
                             @Query("userId") userId: String,
                             @Query("companyId") companyId: String,
                             @Query("month") month: String? = null,
                             @Query("limit") limit: Int? = null,
                             @Query("page") page: Int? = null,
                             @Query("sort") sort: String? = null,
                             @Query("orderField") orderField: String? = null)
            : Observable<BaseResult<ArrayList<PerformanceEntity>>>


    /**
     * 修改个人信息
     */
    @POST("/yf/sys/user/change/myInfo")
    fun changeUserInfo(@Header("token") token: String,
                       @Body form: HashMap<String, Any>)
            : Observable<BaseResult<Any>>

    /**
     * 阿里云oss上传所需信息  帐号密码或者STS的token
     */
    @POST("/yf/common/file/get/oss/authorize")
    fun getFileOssAuthorize(@Header("token") token: String)
            : Observable<BaseResult<AliFileOssAuthorize>>

    /**
     * 请求STS token 用于上传文件到阿里云OSS
     */
    @POST("/yf/common/file/securityToken")
    fun getOssSecurityToken(@Header("token") token: String)
            : Observable<BaseResult<AliFileOssAuthorize>>

    /**
     * 根据id获取照片详情
     */
    @GET("/yf/scene/photo/info")
    fun getScenePhotoById(@Header("token") token: String,
                          @Query("scenePhotoId") scenePhotoId: String? = null)
            : Observable<BaseResult<ScenePhotoEntity>>

    /**
     * 施工 我的公司列表
     */
    @GET("/yf/common/company/my/all")
    fun getCompanyUnJoined(@Header("token") token: String,
                           @Query("userId") userId: String)
            : Observable<BaseResult<ArrayList<CompanyEntity>>>


    /**
     * 获取我加入的公司分页列表
     */
    @GET("/yf/common/company/my/page")
    fun getJoinedCompanyPage(@Header("token") token: String,
                             @Query("userId") userId: String,
                             @Query("limit") limit: Int? = null,
                             @Query("page") page: Int? = null,
                             @Query("params") params: String? = null,
                             @Query("sort") sort: String? = null,
                             @Query("orderField") orderField: String? = null)
            : Observable<BaseResult<ArrayList<CompanyEntity>>>

    /**
     * 加入公司
     */
    @POST("/yf/common/company/join/select")
    fun joinCompany(@Header("token") token: String,
                    @Body form: HashMap<String, Any>)
            : Observable<BaseResult<Any>>

    /**
     * 获取验证码
     */
    @POST("/yf/app/captcha/phone")
    fun getCode(@Body form: CaptchaForm)
            : Observable<BaseResult<CaptchaResponse>>

    /**
     * 重置密码
     */
    @POST("/yf/password/reset")
    fun resetPwd(@Body form: HashMap<String, Any>)
            : Observable<BaseResult<String>>

    /**
     * 登录
     */
    @POST("/yf/app/login")
    fun login(@Body form: HashMap<String, Any>)
            : Observable<BaseResult<LoginEntity>>

    /**
     * 获取个人信息
     */
    @GET("/yf/sys/user/myinfo")
    fun getMyInfo(@Header("token") token: String)
            : Observable<BaseResult<UserEntity>>

    /**
     * 获取模块权限
     */
    @GET("/yf/appData/user/permission")
    fun userPermission(@Header("token") token: String,
                       @Query("companyId") companyId: String)
            : Observable<BaseResult<ArrayList<String>>>

    /**
     * 我参加的所有公司列表
     */
    @GET("/yf/form/data/interface/company")
    fun getJoinedCompanyList()
            : Observable<BaseResult<ArrayList<CompanyEntity>>>

    /**
     * 注册
     */
    @POST("/yf/app/register")
    fun register(@Body form: RegisterRequest)
            : Observable<BaseResult<String>>

    /**
     * 公司列表
     */
    @GET("/yf/app/all/company")
    fun getCompanyList(@Query("page") page: Int? = null,
                       @Query("limit") limit: Int? = null)
            : Observable<BaseResult<ArrayList<CompanyEntity>>>

    /**
     * 检测手机号是否已经注册
     */
    @GET("/yf/app/verify/phone")
    fun verifyPhone(@Query("phone") phone: String)
            : Observable<BaseResult<Boolean>>

    /**
     * 获取用户的未读消息数量按项目分类
     */
    @GET("/yf/appData/message/status")
    fun getNewMessage(@Header("token") token: String,
                      @Query("companyId") companyId: String? = null,
                      @Query("projectId") projectId: String? = null)
            : Observable<BaseResult<ArrayList<NewMessageEntity>>>

    /**
     * 标记消息已读
     */
    @GET("/yf/common/message/mark/read/message")
    fun markMessage(@Header("token") token: String,
                    @Query("msgIds") msgIds: String)
            : Observable<BaseResult<String>>

    /**
     * 发送消息
     */
    @POST("/yf/common/message/send/message")
    fun sendMessage(@Header("token") token: String,
                    @Body form: HashMap<String, Any>)
            : Observable<BaseResult<String>>

    /**
     * 获取消息详情
     */
    @GET("/yf/common/message/read/message")
    fun getMsgDetail(@Header("token") token: String,
                     @Query("messageId") messageId: String? = null,
                     @Query("join") join: Int? = null)
            : Observable<BaseResult<MessageEntity>>

    /**
     * 意见 e_suggest
     */
    @POST("/yf/admin/feedback/create")
    fun postFeedback(@Header("token") token: String,
                     @Body entity: FeedbackEntity)
            : Observable<BaseResult<Any>>

    // 获取用户我的考勤结果
    @GET("/yf/get/clock/in/by/user")
    fun getMyClockInfo(@Header("token") token: String,
                       @Query("userId") userId: String? = null,
                       @Query("companyId") companyId: String? = null,
                       @Query("time") time: String? = null)
            : Observable<BaseResult<SignInfoEntity>>

    /**
     * 获取抄送人
     */
    @GET("/yf/project/overview/getMessageReceiver")
    fun getMessageReceiverList(@Header("token") token: String,
                               @Query("projectId") projectId: String? = null,
                               @Query("companyId") companyId: String? = null,
                               @Query("type") type: String? = null,
                               @Query("selectType") selectType: String? = null)
            : Observable<BaseResult<ArrayList<ReceiverEntity>>>

    /**
     * 获取工作台消息
     */
    @GET("/yf/appData/message/receiver")
    fun getMessageReceiverList(@Header("token") token: String,
                               @Query("projectId") projectId: String? = null,
                               @Query("companyId") companyId: String? = null,
                               @Query("limit") limit: Int? = null,
                               @Query("page") page: Int? = null,
                               @Query("keyword") keyword: String? = null)
            : Observable<BaseResult<ArrayList<ReceiverEntity>>>

    /* -------------------- 测试 -------------------- */
    @GET("/api/data/福利/{num}/{page}")
    fun getFLList(@Path("num") num: Int,
                  @Path("page") page: Int)
            : Observable<BaseResult<List<GankItem>>>

}
