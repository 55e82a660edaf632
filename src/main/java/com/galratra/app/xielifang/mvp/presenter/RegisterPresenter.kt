/*
 * Presenter for registration that drives phone verification, captcha retrieval, account creation
 * and the company list through RegisterModel. Phone verification chains into the captcha request
 * only when the server answers with code 200. Most results arrive as BaseResult wrappers whose
 * code is checked in onNext, so a non-200 answer is a normal emission, not a stream error. A
 * received captcha is saved as a CaptchaResponse, and isOutOfTime later reads the time of the
 * entity returned by CaptchaResponse.getEntity().
 */
package com.galratra.app.xielifang.mvp.presenter

import android.annotation.SuppressLint
import com.galratra.app.xielifang.mvp.contract.RegisterContract
import com.galratra.app.xielifang.mvp.model.RegisterModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

/**
 * 注册 控制器
 */
class RegisterPresenter constructor(view: RegisterContract.View) : RegisterContract.AbstractPresenter() {
    /**
     * Binds the view and creates the model; requests dereference mModel with !!, so they assume
     * this has run.
     */
    init {
        mView = view
        mModel = RegisterModel()
    }

    /**
     * 校验手机号码
     */
    override fun verifyPhone(phone: String?) {
        // phone!! throws before any request is made when the view passes null.
        mModel?.verifyPhone(phone!!)!!
                // 线程切换 -> 发送请求
                .subscribeOn(Schedulers.newThread())
                // 线程切换 -> 更新UI
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅处理：成功更新UI，失败抛出错误信息
                .subscribeWith(object : ApiObserver<BaseResult<Boolean>>() {
                    override fun onNext(data: BaseResult<Boolean>) {
                        super.onNext(data)
                        // Code 200 starts the captcha request immediately for the same number. Any
                        // other code shows the server message and calls phoneExist.
                        if (data.code == 200) {
                            requestCode(phone)
                        } else {
                            mView?.showToast(data.msg)
                            mView?.phoneExist()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ServerException -> mView?.showToast(e.msg)
                            is ApiException -> mView?.showToast(e.displayMessage!!)
                            else -> mView?.showToast(e.message)
                        }
                        // After the toast, requestCodeError is also called, so a failed phone
                        // check reaches the view the same way as a failed captcha request.
                        mView?.requestCodeError(e)
                    }
                }).let { addSubscribe(it) }
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    override fun requestCode(phone: String?) {
        // The second argument, 1, is passed unchanged to the model's getCode.
        mModel?.getCode(phone!!, 1)!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<BaseResult<CaptchaResponse>>() {
                    override fun onNext(data: BaseResult<CaptchaResponse>) {
                        super.onNext(data)
                        // A non-200 answer is turned into a ServerException and routed through
                        // this observer's own onError, giving the same toast and requestCodeError
                        // as a transport failure. The return keeps the captcha from being saved or
                        // shown.
                        if (data.code != 200) {
                            onError(ServerException(data.code, data.msg))
                            return
                        }
                        // The captcha is stored through save() before the view receives it.
                        val entity = CaptchaResponse()
                        entity.captcha = data.captcha
                        entity.save()
                        mView?.setCode(data.captcha!!)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ServerException -> mView?.showToast(e.msg)
                            is ApiException -> mView?.showToast(e.displayMessage!!)
                            else -> mView?.showToast(e.message)
                        }
                        mView?.requestCodeError(e)
                    }
                }).let { addSubscribe(it) }
    }

    /**
     * 注册
     */
    override fun register(phone: String?, companyId: String?,realName: String?, password: String?) {
        mModel?.register(phone, companyId, realName, password)!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<BaseResult<String>>() {
                    override fun onNext(data: BaseResult<String>) {
                        super.onNext(data)
                        // Both outcomes reach the view. Code 200 calls registerSuccess; any other
                        // code is wrapped as ServerException(code, msg) and passed to
                        // registerError.
                        if (data.code == 200) {
                            mView?.registerSuccess()
                        } else {
                            mView?.registerError(ServerException(data.code, data.msg))
                        }
                    }

                    // The annotation covers the omitted super.onError call. ApiObserver's own
                    // error handling is skipped, so only registerError sees the failure.
                    @SuppressLint("MissingSuperCall")
                    override fun onError(e: Throwable) {
                        mView?.registerError(e)
                    }
                }).let { addSubscribe(it) }
    }

    /**
     * 判断验证码有效期是否已过期
     */
    override fun isOutOfTime(): Boolean {
        // Returns true while at most 300000 ms (five minutes) have passed since the saved
        // captcha's time. For example, a time 200000 ms ago gives true, and one 400000 ms ago
        // gives false.
        return System.currentTimeMillis() - CaptchaResponse.getEntity().time <= 300000
    }

    /**
     * 获取企业列表
     */
    override fun getCompanyList() {
        mModel?.getCompanyList()!!
                // 线程切换 -> 发送请求
                .subscribeOn(Schedulers.newThread())
                // 线程切换 -> 更新UI
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅处理：成功更新UI，失败抛出错误信息
                .subscribeWith(object : ApiObserver<ArrayList<CompanyEntity>>() {
                    override fun onNext(data: ArrayList<CompanyEntity>) {
                        super.onNext(data)
                        mView?.setCompanyList(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only ApiException failures are shown; any other error leaves the view
                        // with neither a message nor a list update.
                        if (e is ApiException) {
                            mView?.showToast(e.displayMessage!!)
                        }
                    }
                }).let { addSubscribe(it) }
    }
}
