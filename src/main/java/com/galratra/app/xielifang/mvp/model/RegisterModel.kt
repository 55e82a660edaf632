/*
 * Drives sign-up: check a phone number, send a captcha code, list companies to choose from, then
 * submit the registration. None of these calls uses a session token. The verify, code and register
 * calls return the service's BaseResult directly, while the company list goes through
 * ObservableService.setObservable.
 */
package com.galratra.app.xielifang.mvp.model

import com.galratra.app.xielifang.mvp.contract.RegisterContract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.CaptchaForm
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.app.RegisterRequest
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class RegisterModel : RegisterContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    override fun verifyPhone(phone: String): Observable<BaseResult<Boolean>> {
        return service.verifyPhone(phone)
    }

    override fun getCode(phone: String, type: Int): Observable<BaseResult<CaptchaResponse>> {
        val form = CaptchaForm()
        form.phone = phone
        form.type = type
        return service.getCode(form)
    }

    /**
     * Null arguments are copied into the request as null, because no field is checked here.
     */
    override fun register(phone: String?, companyId: String?, realName: String?, password: String?): Observable<BaseResult<String>> {
        val request = RegisterRequest()
        request.phone = phone
        request.companyId = companyId
        request.realName = realName
        request.password = password
        return service.register(request)
    }

    override fun getCompanyList(): Observable<ArrayList<CompanyEntity>> {
        // Requests a single page, page 1 with limit 100, rather than paging through all companies.
        return ObservableService.setObservable(service.getCompanyList(1, 100))
    }
}
