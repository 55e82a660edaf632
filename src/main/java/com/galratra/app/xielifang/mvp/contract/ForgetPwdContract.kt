/*
 * MVP contract for resetting a password. It has two operations: requesting a code from a
 * CaptchaForm, and resetting the password with a key-value form. The model returns each as an
 * Observable of BaseResult. The presenter has a matching method for each operation, and the view
 * has a result callback and an error callback for each.
 */
package com.galratra.app.xielifang.mvp.contract

import io.reactivex.Observable

import java.util.HashMap

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.CaptchaForm
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ForgetPwdContract {

    interface View : BaseView {
        fun requestCodeResult(data: BaseResult<CaptchaResponse>)

        fun requestCodeError(it: Throwable)

        fun resetPwdResult(data: BaseResult<String>)

        fun resetPwdError(it: Throwable)
    }

    interface Model : BaseModel {
        fun requestCode(form: CaptchaForm): Observable<BaseResult<CaptchaResponse>>

        fun resetPwd(form: HashMap<String, Any>): Observable<BaseResult<String>>
    }

    abstract class AbstractPresenter : BasePresenter<ForgetPwdContract.View, ForgetPwdContract.Model>() {

        abstract fun requestCode(form: CaptchaForm)

        abstract fun resetPwd(form: HashMap<String, Any>)
    }
}
