/*
 * Fetches one page of performance records for a user within a company and hands the service
 * Observable to the caller. The optional filters are forwarded unchanged, so a null month, limit,
 * page, sort or orderField reaches the API as null.
 */
package com.galratra.mine.model

import com.galratra.mine.contract.MorePerformanceContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.mine.PerformanceEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine

class MorePerformanceModel : MorePerformanceContract.Model {

    private val service = ApiEngine.getInstance("https://app.example:8081/").create(Api::class.java)

    override fun performanceList(
            userId: String,
            companyId: String,
            month: String?,
            limit: Int?,
            page: Int?,
            sort: String?,
            orderField: String?
    ): Observable<BaseResult<ArrayList<PerformanceEntity>>> =
            service.getAchievementByPage(
                    BaseApplication.getAppContext()!!.token!!,
                    userId,
                    companyId,
                    month,
                    limit,
                    page,
                    sort,
                    orderField
            )
}
