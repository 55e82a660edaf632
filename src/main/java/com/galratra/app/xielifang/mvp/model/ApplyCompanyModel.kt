/*
 * Handles the network side of joining a company: one call lists the companies the current user has
 * not joined, and the other submits a join request. Both read the session token from the
 * application context and pass the service call through ObservableService.setObservable.
 */
package com.galratra.app.xielifang.mvp.model

import com.galratra.app.xielifang.mvp.contract.ApplyCompanyContract

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ApplyCompanyModel : ApplyCompanyContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    override fun companyListUnJoined(): Observable<ArrayList<CompanyEntity>> {
        // Needs both a session token and a stored user id, and either being null throws
        // NullPointerException before any request is built.
        return ObservableService.setObservable(service.getCompanyUnJoined(BaseApplication.getAppContext()!!.token!!, UserEntity.getEntity().id!!))
    }

    override fun applyCompany(map: HashMap<String, Any>): Observable<Any> {
        return ObservableService.setObservable(service.joinCompany(BaseApplication.getAppContext()!!.token!!, map))
    }
}
