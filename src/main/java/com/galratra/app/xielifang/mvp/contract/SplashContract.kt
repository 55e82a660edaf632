/*
 * MVP contract for two operations. The first requests runtime permissions through a given
 * RxPermissions instance and emits a Boolean result. The second logs in with a key-value form and
 * returns a LoginEntity. The presenter mirrors both. The view receives the permission result or
 * failure and the login result or failure, and also has a checkVersion callback.
 */
package com.galratra.app.xielifang.mvp.contract

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

import java.util.HashMap

import qsos.library.base.entity.app.LoginEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface SplashContract {

    interface View : BaseView {

        fun checkVersion()

        fun onRequestPermission(result : Boolean)

        fun onPermissionRequestFailed(it : Throwable)

        fun loginSucceed(data: LoginEntity)

        fun loginFailed(it : Throwable)
    }

    interface Model : BaseModel {

        fun requestPermission(permissions : RxPermissions, vararg permission: String) : Observable<Boolean>

        fun login(form: HashMap<String, Any>): Observable<LoginEntity>
    }

    abstract class AbstractPresenter : BasePresenter<SplashContract.View, SplashContract.Model>() {

        abstract fun requestPermission(permissions : RxPermissions, vararg permission: String)

        abstract fun login(form: HashMap<String, Any>)
    }
}
