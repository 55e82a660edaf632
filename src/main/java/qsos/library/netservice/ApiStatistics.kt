package qsos.library.netservice

import io.reactivex.Observable
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.entity.statistics.ProjectStatisticsEntity
import qsos.library.base.entity.statistics.StatisticsEntity
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 *
 * 统计接口
 *
 */
interface ApiStatistics {

    //获取总览数据
    @GET("/yf/appData/overview")
    fun getStatisticsOverView(
        @Header("token") token: String,
        @Query("companyId") companyId: String
    ): Observable<BaseResult<StatisticsEntity>>

    //项目统计
    @GET("/yf/project/overview")
    fun getProjectOverView(
        @Header("token") token: String,
        @Query("companyId") companyId: String,
        @Query("time") time: String?
    ): Observable<BaseResult<ArrayList<ProjectStatisticsEntity>>>

    //员工统计
    @GET("/yf/common/achievement/page")
    fun getStaffOverView(
        @Header("token") token: String,
        @Query("companyId") companyId: String,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("beginT") beginT: String?,
        @Query("endT") endT: String?,
        @Query("keyword") keyword: String?,
        @Query("sort") sort: String?,
        @Query("orderField") orderField: String?
    ): Observable<BaseResult<ArrayList<StaffEntity>>>

    //获取个人信息
    @GET("/yf/sys/user/info")
    fun getUserInfo(
        @Header("token") token: String,
        @Query("companyId") companyId: String,
        @Query("userId") userId: String
    ): Observable<BaseResult<UserEntity>>
}
