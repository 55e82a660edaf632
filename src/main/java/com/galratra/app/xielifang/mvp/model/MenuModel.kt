/*
 * Loads what the menu screen needs: file-storage security tokens and authorization, the user's own
 * profile, and their permission list. Every call reads the session token from the application
 * context and passes the service response through ObservableService.setObservable. A missing token
 * throws NullPointerException before any request starts.
 */
package com.galratra.app.xielifang.mvp.model

import com.galratra.app.xielifang.mvp.contract.MenuContract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class MenuModel : MenuContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    override fun requestSecurityToken(): Observable<AliFileOssAuthorize> {
        return ObservableService.setObservable(service.getOssSecurityToken(BaseApplication.getAppContext()!!.token!!))
    }

    override fun myInfo(): Observable<UserEntity> {
        return ObservableService.setObservable(service.getMyInfo(BaseApplication.getAppContext()!!.token!!))
    }

    override fun ossAuthorize(): Observable<AliFileOssAuthorize> {
        return ObservableService.setObservable(service.getFileOssAuthorize(BaseApplication.getAppContext()!!.token!!))
    }

    override fun userPermission(): Observable<ArrayList<String>> {
        // Permissions are scoped to the stored user's companyId, so this also throws if that user
        // has no companyId.
        return ObservableService.setObservable(service.userPermission(BaseApplication.getAppContext()!!.token!!, UserEntity.getEntity().companyId!!))
    }
}
