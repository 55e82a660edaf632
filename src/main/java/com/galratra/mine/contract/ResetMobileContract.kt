/*
 * Declares a captcha request flow. The presenter's requestCode is backed by the model's
 * requestCode Observable, and the resulting CaptchaResponse reaches the view through setCaptcha.
 */
package com.galratra.mine.contract

import io.reactivex.Observable
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ResetMobileContract {
    interface View: BaseView {
        fun setCaptcha(captcha: CaptchaResponse)
    }

    interface Model: BaseModel {
        fun requestCode():Observable<CaptchaResponse>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>(){
        abstract fun requestCode()
    }
}
