/*
 * Logs in by phone and password and returns the service's BaseResult as it is.
 */
package com.galratra.app.xielifang.mvp.model

import com.galratra.app.xielifang.mvp.contract.LoginContract

import io.reactivex.Observable

import java.util.HashMap

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.LoginEntity
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine

class LoginModel : LoginContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    override fun login(mobile: String, pwd: String): Observable<BaseResult<LoginEntity>> {
        // The request body is a map keyed phone and password, built fresh for each call.
        val map = HashMap<String, Any>()
        map["phone"] = mobile
        map["password"] = pwd
        return service.login(map)
    }
}
