/*
 * Supports the splash screen: it asks for runtime permissions through RxPermissions and logs in
 * from a form the caller prepares, passing the response through ObservableService.setObservable.
 */
package com.galratra.app.xielifang.mvp.model

import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.app.xielifang.mvp.contract.SplashContract

import io.reactivex.Observable

import java.util.HashMap

import qsos.library.base.entity.app.LoginEntity
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class SplashModel : SplashContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    /**
     * RxPermissions.request emits one Boolean that is true only when every requested permission is
     * granted.
     */
    override fun requestPermission(permissions: RxPermissions, vararg permission: String): Observable<Boolean> =
            permissions.request(*permission)

    /**
     * Unlike LoginModel, the caller builds the form map here.
     */
    override fun login(form: HashMap<String, Any>): Observable<LoginEntity> {
        return ObservableService.setObservable(service.login(form))
    }
}
