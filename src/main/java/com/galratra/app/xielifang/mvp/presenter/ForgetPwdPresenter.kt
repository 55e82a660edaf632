/*
 * Drives a forgotten-password flow in two calls: requestCode sends a CaptchaForm to get a
 * verification code, and resetPwd sends the filled-in form map to set a new password. Both run on
 * a new thread and deliver on the main thread. They hand the raw BaseResult or the throwable
 * straight to the view, with no toast and no check of the result code.
 */
package com.galratra.app.xielifang.mvp.presenter

import com.galratra.app.xielifang.mvp.contract.ForgetPwdContract
import com.galratra.app.xielifang.mvp.model.ForgetPwdModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.CaptchaForm
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.netservice.http.ApiObserver

class ForgetPwdPresenter(view: ForgetPwdContract.View) : ForgetPwdContract.AbstractPresenter() {

    init {
        mView = view
        mModel = ForgetPwdModel()
    }

    override fun requestCode(form: CaptchaForm) {
        val observable = mModel?.requestCode(form)!!
        val observer = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<BaseResult<CaptchaResponse>>() {
                    override fun onNext(data: BaseResult<CaptchaResponse>) {
                        super.onNext(data)
                        // The whole BaseResult is passed on without checking its code, so the view
                        // decides whether the request succeeded.
                        mView?.requestCodeResult(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Errors are not turned into toast text here; requestCodeError gets the
                        // throwable as it is.
                        mView?.requestCodeError(e)
                    }
                })
        addSubscribe(observer)
    }

    override fun resetPwd(form: HashMap<String, Any>) {
        // The form map is sent to the model as given.
        val observable = mModel?.resetPwd(form)!!
        val observer = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<BaseResult<String>>() {
                    override fun onNext(data: BaseResult<String>) {
                        super.onNext(data)
                        // As with requestCode, the view reads the result's code and message
                        // itself.
                        mView?.resetPwdResult(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.resetPwdError(e)
                    }
                })
        addSubscribe(observer)
    }

}
