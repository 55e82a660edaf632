/*
 * Presenter for the menu screen. Every request takes an observable from MenuModel, runs it on a
 * new thread, delivers results on the Android main thread, and hands the resulting observer to
 * addSubscribe. Successful results go to a matching view callback or, for permissions, into the
 * application-wide permission list. Failures become toasts or a view failure callback. The view
 * and model must be set in init before any request runs, because every request dereferences the
 * model with !!.
 */
package com.galratra.app.xielifang.mvp.presenter

import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.MenuContract
import com.galratra.app.xielifang.mvp.model.MenuModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.BaseUtils
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

/**
 * 菜单 控制器
 */
class MenuPresenter constructor(view: MenuContract.View) : MenuContract.AbstractPresenter() {
    /**
     * Binds the view and creates the model once; every request method below relies on mModel being
     * non-null after this.
     */
    init {
        mView = view
        mModel = MenuModel()
    }

    /**
     * Loads the current user's permission strings and replaces the app-wide permission list with
     * them.
     */
    override fun userPermission() {
        // subscribeOn affects the upstream subscription wherever it sits in the chain. Listing it
        // after observeOn therefore still runs the request on a new thread and delivers results on
        // the main thread.
        mModel?.userPermission()!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<String>>() {
                    override fun onNext(data: ArrayList<String>) {
                        super.onNext(data)
                        // Clearing before addAll makes the list mirror the latest response exactly
                        // rather than accumulating duplicates; an empty response leaves the list
                        // empty.
                        BaseApplication.getAppContext()!!.permissionList.clear()
                        BaseApplication.getAppContext()!!.permissionList.addAll(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Every failure type gets the same localized permission-failure message
                        // rather than the error's own text.
                        mView?.showToast(BaseUtils.getString(mView?.mContext!!, R.string.permission_granted_failed))
                    }
                }).let { addSubscribe(it) }
    }

    /**
     * 获取用户信息
     */
    override fun getMyInfo() {
        mModel?.myInfo()!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<UserEntity>() {
                    override fun onNext(value: UserEntity) {
                        super.onNext(value)
                        mView?.getUserInfoSuccess(value!!)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The raw throwable is passed on, leaving it to the view to decide how to
                        // present the failure.
                        mView?.getUserInfoFailed(e)
                    }
                }).let { addSubscribe(it) }
    }

    override fun getFileOssAuthorize() {
        mModel?.ossAuthorize()!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<AliFileOssAuthorize>() {
                    override fun onNext(data: AliFileOssAuthorize) {
                        super.onNext(data)
                        mView?.setFileOssAuthorize(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Picks the most specific text available: ApiException's displayMessage,
                        // then ServerException's msg, otherwise the throwable's message, which may
                        // be null.
                        when (e) {
                            is ApiException -> mView?.showToast(e.displayMessage)
                            is ServerException -> mView?.showToast(e.msg)
                            else -> mView?.showToast(e.message)
                        }
                    }
                }).let { addSubscribe(it) }
    }

    /**
     * 获取 oss-csm 的认证信息
     */
    override fun requestSecurityToken() {
        // Uses the same pipeline as getFileOssAuthorize, but the result is delivered to
        // setSecurityToken instead.
        mModel?.requestSecurityToken()!!
                // 线程切换 -> 发送请求
                .subscribeOn(Schedulers.newThread())
                // 线程切换 -> 更新UI
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅处理：成功更新UI，失败抛出错误信息
                .subscribeWith(object : ApiObserver<AliFileOssAuthorize>() {
                    override fun onNext(data: AliFileOssAuthorize) {
                        super.onNext(data)
                        mView?.setSecurityToken(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // There is no ServerException branch here, so a ServerException shows its
                        // Throwable message rather than its msg field.
                        when (e) {
                            is ApiException -> mView?.showToast(e.displayMessage)
                            else -> mView?.showToast(e.message)
                        }
                    }
                }).let { addSubscribe(it) }
    }
}
