/*
 * MVP contract for loading the user's info and permission list, and for getting
 * AliFileOssAuthorize credentials in two ways: a security token request and an OSS authorize
 * request. Each model call returns an Observable, and the presenter has one trigger per call. The
 * view gets the user and either credential through separate setters, with one error callback for
 * user info and one for authorization.
 */
package com.galratra.app.xielifang.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface MenuContract {

    interface View: BaseView {
        fun getUserInfoSuccess(data: UserEntity)

        fun getUserInfoFailed(error: Throwable)

        fun setSecurityToken(authorize: AliFileOssAuthorize)

        fun setFileOssAuthorize(authorize: AliFileOssAuthorize)

        fun requestAuthorizeError(it: Throwable)
    }

    interface Model: BaseModel {
        fun myInfo() : Observable<UserEntity>

        fun userPermission() : Observable<ArrayList<String>>

        fun requestSecurityToken(): Observable<AliFileOssAuthorize>

        fun ossAuthorize(): Observable<AliFileOssAuthorize>
    }

    abstract class AbstractPresenter : BasePresenter<MenuContract.View, MenuContract.Model>() {

        abstract fun getMyInfo()

        abstract fun userPermission()

        abstract fun requestSecurityToken()

        abstract fun getFileOssAuthorize()
    }
}
