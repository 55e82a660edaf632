/*
 * MVP contract for logging in with a mobile number and password. The model wraps the LoginEntity
 * in a BaseResult, while the view receives the bare LoginEntity or a Throwable.
 */
package com.galratra.app.xielifang.mvp.contract

import io.reactivex.Observable

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.LoginEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface LoginContract {

    interface View : BaseView {

        fun loginSuccess(entity: LoginEntity)

        fun loginFailed(error: Throwable)
    }

    interface Model : BaseModel {

        fun login(mobile: String, pwd: String): Observable<BaseResult<LoginEntity>>
    }

    abstract class AbstractPresenter : BasePresenter<LoginContract.View, LoginContract.Model>() {

        /**
         * Here mobile is nullable, but Model.login takes a non-null String, so a null must be
         * dealt with before the model is called.
         */
        abstract fun login(mobile: String?, pwd: String)
    }
}
