/*
 * Presenter for the splash screen that handles runtime permission requests and login through
 * SplashModel. Permission results pass straight to the view with no scheduler switch, so they
 * arrive on whatever thread the model's observable emits on. Login runs on a new thread and
 * reports on the main thread. Both subscriptions are registered with addSubscribe.
 */
package com.galratra.app.xielifang.mvp.presenter

import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.app.xielifang.mvp.contract.SplashContract
import com.galratra.app.xielifang.mvp.model.SplashModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.app.LoginEntity
import qsos.library.netservice.http.ApiObserver

/**
 * 应用入口页 控制器
 */
class SplashPresenter constructor(view: SplashContract.View) : SplashContract.AbstractPresenter() {
    /**
     * Binds the view and creates the model that both requests depend on.
     */
    init {
        mView = view
        mModel = SplashModel()
    }

    /**
     * 请求授权
     */
    override fun requestPermission(permissions: RxPermissions, vararg permission: String) {
        // The RxPermissions instance and the permission names are forwarded unchanged, with the
        // vararg spread again using *.
        mModel?.requestPermission(permissions, *permission)!!
                .subscribeWith(object : ApiObserver<Boolean>() {
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        mView?.onRequestPermission(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onPermissionRequestFailed(e)
                    }
                }).let { addSubscribe(it!!) }
    }

    /**
     * 登录
     */
    override fun login(form: HashMap<String, Any>) {
        // The login form map goes to the model unchanged. subscribeOn's position after observeOn
        // does not change that the request itself runs on a new thread.
        mModel?.login(form)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<LoginEntity>() {
                    override fun onNext(data: LoginEntity) {
                        super.onNext(data)
                        mView?.loginSucceed(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.loginFailed(e)
                    }
                }).let { addSubscribe(it!!) }
    }
}
