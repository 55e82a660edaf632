/*
 * Fetches company lists in two ways: a plain paged list that sends no token, and the current
 * user's joined companies, which sends the session token with paging, filter and sort arguments.
 */
package com.galratra.app.xielifang.mvp.model

import com.galratra.app.xielifang.mvp.contract.CompanyListContract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class CompanyListModel : CompanyListContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    override fun companyList(page: Int?, limit: Int?): Observable<ArrayList<CompanyEntity>> {
        return ObservableService.setObservable(service.getCompanyList(page, limit))
    }

    /**
     * Unlike companyList, this takes limit before page and forwards them to the service in that
     * order.
     */
    override fun joinedCompanyList(userId: String, limit: Int?, page: Int?, params: String?, sort: String?, orderField: String?): Observable<ArrayList<CompanyEntity>> {
        return ObservableService.setObservable(service.getJoinedCompanyPage(BaseApplication.getAppContext()!!.token!!, userId, limit, page, params, sort, orderField))
    }
}
