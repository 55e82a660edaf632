/*
 * Queries monthly and daily sign-in data and a staff list through the work API. Each call reads
 * the session token when it runs and passes the request through ObservableService.setObservable.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.SignStatisticsContract

import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class SignStatisticsModel : SignStatisticsContract.Model {

    private val service = ApiEngine.getInstance("https://work.example:8081/").create(ApiWork::class.java)

    override fun checkSignMonthInfo(
        companyId: String?,
        userId: String?,
        projectId: String?,
        time: Long?
    ) = ObservableService.setObservable(
        service.checkSignMonth(
            BaseApplication.appContext?.token!!,
            companyId,
            userId,
            projectId,
            time
        )
    )

    override fun checkSignInfo(
        companyId: String?,
        userId: String?,
        projectId: String?,
        time: Long?
    ) = ObservableService.setObservable(
        service.checkSignInfo(
            BaseApplication.appContext?.token!!,
            companyId,
            userId,
            projectId,
            time
        )
    )

    /**
     * The argument order differs from the API call: projectId goes first, then a fixed null and
     * the fixed scope "project", then companyId and the paging and sort values. A null token or
     * appContext throws before the request.
     */
    override fun staffList(
        projectId: String?,
        companyId: String?,
        keyword: String?,
        limit: Int?,
        page: Int?,
        sort: String?,
        orderField: String?
    ) = ObservableService.setObservable(
        service.getPrincipalList(
            BaseApplication.appContext!!.token!!,
            projectId,
            null,
            "project",
            companyId,
            keyword,
            limit,
            page,
            sort,
            orderField
        )
    )

}
