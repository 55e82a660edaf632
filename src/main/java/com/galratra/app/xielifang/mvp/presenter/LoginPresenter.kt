/*
 * Logs a user in by mobile number and password, and shows a progress indicator until a reply or an
 * error arrives. The model's request runs on a new thread. On the main thread, a BaseResult with
 * code 200 yields a success toast and a call to loginSuccess with the LoginEntity. Any other code,
 * or a thrown error, is passed to loginFailed as a Throwable.
 */
package com.galratra.app.xielifang.mvp.presenter

import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.LoginContract
import com.galratra.app.xielifang.mvp.model.LoginModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.LoginEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ServerException

class LoginPresenter(view: LoginContract.View) : LoginContract.AbstractPresenter() {

    init {
        mView = view
        mModel = LoginModel()
    }

    override fun login(mobile: String?, pwd: String) {
        mView?.showProgress()

        // mobile is nullable in the signature but must be non-null here, or the !! throws a
        // NullPointerException before any request is made.
        val observable = mModel?.login(mobile!!, pwd)!!
        val observer = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<BaseResult<LoginEntity>>() {
                    override fun onNext(data: BaseResult<LoginEntity>) {
                        super.onNext(data)
                        // Progress is closed first in both onNext and onError, so it is hidden
                        // whatever the outcome.
                        mView?.closeProgress()
                        // A reply can arrive through onNext and still be a failure; only code 200
                        // counts as success.
                        if (data.code == 200) {
                            // On code 200, both data and its user must be present, or the !!
                            // throws inside onNext.
                            val loginEntity = data.data!!
                            val user: UserEntity = loginEntity.user!!
                            val companyId: String? = user.companyId
                            if (null == companyId || 0 == companyId.length) {
                                // 暂时没有公司信息
                            }
                            // The toast text is read through the view's mContext, which must be
                            // non-null at this point.
                            mView?.showToast(BaseUtils.getString(mView?.mContext!!, R.string.login_succeed))
                            mView?.loginSuccess(loginEntity)
                        } else {
                            // A non-200 reply is wrapped in a ServerException carrying the
                            // server's code and msg, so loginFailed handles server rejections and
                            // thrown errors through the same Throwable parameter.
                            mView?.loginFailed(ServerException(data.code, data.msg))
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.closeProgress()
                        e.printStackTrace()
                        // The thrown error is passed on unchanged, with no toast, so the view
                        // decides what to show.
                        mView?.loginFailed(e)
                    }
                })
        addSubscribe(observer)
    }



}
