package qsos.library.netservice

import io.reactivex.Observable
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.Department
import qsos.library.base.entity.work.MonthSignEntity
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.entity.work.ScenePhotoRequest
import qsos.library.base.entity.work.SignEntity
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * 项目界面
 *
 */
interface ApiWork {

    //项目列表
    @GET("/yf/appData/project/page")
    fun getProjectListByPage(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("departmentId") departmentId: String?,
        @Query("type") type: Int?,
        @Query("status") status: Int?,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("keyword") keyword: String?,
        @Query("orderField") orderField: String?
    ): Observable<BaseResult<ArrayList<ProjectEntity>>>

    //审批统计
    @GET("/yf/appData/process/number")
    fun processNumber(
        @Header("token") token: String,
        @Query("projectId") projectId: String?,
        @Query("companyId") companyId: String?,
        @Query("iCreated") iCreated: Boolean?
    ): Observable<BaseResult<ProcessNumberEntity>>

    //组织架构
    @GET("/yf/common/department/structure")
    fun departmentList(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("departmentId") departmentId: String?
    ): Observable<BaseResult<ArrayList<Department>>>

    //负责人列表，带搜索
    @GET("/yf/project/principal/page")
    fun getPrincipalList(
        @Header("token") token: String,
        @Query("projectId") projectId: String?,
        @Query("companyType") companyType: String?,
        @Query("selectType") selectType: String?,
        @Query("companyId") companyId: String?,
        @Query("keyword") keyword: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sort") sort: String?,
        @Query("orderField") orderField: String?
    ): Observable<BaseResult<ArrayList<ReceiverEntity>>>

    //获取项目详情
    @GET("/yf/project/base/info")
    fun getProjectById(
        @Header("token") token: String,
        @Query("projectId") projectId: String
    ): Observable<BaseResult<ProjectEntity>>

    //项目负责人列表，不带搜索
    @GET("/yf/project/principal/info")
    fun getPrincipalListByProId(
        @Header("token") token: String,
        @Query("projectId") projectId: String?,
        @Query("selectType") selectType: String?,
        @Query("companyType") companyType: String?,
        @Query("isHead") isHead: Int?
        //0委托方 1是总包，2，部门，3公司,5分包
    ): Observable<BaseResult<ArrayList<ReceiverEntity>>>

    //考勤签到
    @POST("/yf/check/in/click")
    fun checkSignIn(
        @Header("token") token: String,
        @Body form: HashMap<String, Any>
    ): Observable<BaseResult<Any>>

    //签到记录
    @GET("/yf/check/in/info")
    fun checkSignInfo(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("userId") userId: String?,
        @Query("projectId") projectId: String?,
        @Query("time") time: Long?
    ): Observable<BaseResult<ArrayList<SignEntity>>>

    //根据月份统计出勤、迟到、早退数
    @GET("/yf/check/in/month")
    fun checkSignMonth(
        @Header("token") token: String,
        @Query("companyId") companyId: String?,
        @Query("userId") userId: String?,
        @Query("projectId") projectId: String?,
        @Query("time") time: Long?
    ): Observable<BaseResult<MonthSignEntity>>

    //查询现场照片
    @GET("/yf/scene/photo/page")
    fun getScenePhotoByPage(
        @Header("token") token: String,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
        @Query("projectId") projectId: String?,
        @Query("companyId") companyId: String?,
        @Query("keyword") keyword: String?
    ): Observable<BaseResult<ArrayList<ScenePhotoEntity>>>

    /**
     * 公司列表
     */
    @GET("/yf/app/all/company")
    fun getCompanyList(): Observable<BaseResult<ArrayList<ProjectEntity>>>


    //新增现场照片
    @POST("/yf/scene/photo/create")
    fun uploadScenePhoto(
        @Header("token") token: String,
        @Body form: ScenePhotoRequest
    ): Observable<BaseResult<ScenePhotoEntity>>

    //删除现场照片
    @DELETE("/yf/scene/photo/delete")
    fun deleteScenePhoto(
        @Header("token") token: String,
        @Query("scenePhotoIds") scenePhotoIds: String
    ): Observable<BaseResult<String>>

}
