/*
 * Builds the staff statistics request: the caller's company id and its paging and filter arguments
 * are passed through unchanged, the session token is read at call time, and the result is wrapped
 * by ObservableService.setObservable.
 */
package com.galratra.statistics.model

import com.galratra.statistics.contract.StaffStatisticsContract

import io.reactivex.Observable

import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiStatistics
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class StaffStatisticsModel : StaffStatisticsContract.Model {

    private val service: ApiStatistics =
        ApiEngine.getInstance("https://statistics.example:8081/").create(ApiStatistics::class.java)

    /**
     * Unlike the other models, companyId comes from the caller, and nullable filters are sent as
     * null when absent.
     */
    override fun data(companyId: String, limit: Int, page: Int, beginT: String?, endT: String?, keyword: String?, sort: String?, orderField: String?): Observable<ArrayList<StaffEntity>> {
        val token =  BaseApplication.getAppContext()!!.token!!
        return ObservableService.setObservable(service.getStaffOverView(token, companyId, limit, page, beginT, endT, keyword, sort, orderField))
    }
}
