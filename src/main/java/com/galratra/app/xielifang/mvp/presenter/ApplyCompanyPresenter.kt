/*
 * Lets a user list the companies they have not yet joined and send a request to join one. Each
 * model call runs on a new thread and delivers its result on the Android main thread. Both methods
 * follow one pattern. They take the model's observable and subscribe with an ApiObserver that
 * forwards data to the view. On failure they turn the error into a toast, and then they pass the
 * subscription to addSubscribe.
 */
package com.galratra.app.xielifang.mvp.presenter

import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.ApplyCompanyContract
import com.galratra.app.xielifang.mvp.model.ApplyCompanyModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class ApplyCompanyPresenter(view: ApplyCompanyContract.View) : ApplyCompanyContract.AbstractPresenter() {

    init {
        mView = view
        mModel = ApplyCompanyModel()
    }

    override fun getCompanyListUnJoined() {
        // The !! throws a NullPointerException if mModel is null at call time; init sets it to an
        // ApplyCompanyModel.
        val observable = mModel?.companyListUnJoined()!!
        // In RxJava the position of subscribeOn does not change where the source runs, so the
        // request runs on a new thread while observeOn delivers onNext and onError on the main
        // thread, where the view can be touched.
        val observer = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<CompanyEntity>>() {
                    override fun onNext(data: ArrayList<CompanyEntity>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // The toast text depends on the error type: an ApiException gives its
                        // displayMessage, a ServerException its msg, and anything else the
                        // throwable's own message, which may be null.
                        when (e) {
                            is ApiException -> mView?.showToast(e.displayMessage)
                            is ServerException -> mView?.showToast(e.msg)
                            else -> mView?.showToast(e.message)
                        }
                        // The view hears of the failure after the toast, for every error type.
                        mView?.onError(e)
                    }
                })
        addSubscribe(observer)
    }

    override fun applyCompany(map: HashMap<String, Any>) {
        // The map is passed to the model as given.
        val observable = mModel?.applyCompany(map)!!
        val observer = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<Any>() {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        mView?.applyCompanySuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                // code 505 is treated as a successful application
                                if (e.code == 505) {
                                    // Here the view receives an Int string resource id, while
                                    // onNext passes the server's data, so applyCompanySuccess gets
                                    // two different kinds of value.
                                    mView?.applyCompanySuccess(R.string.apply_succeed)
                                    // Returning skips both the toast and applyCompanyFailed, so a
                                    // 505 reaches the view only as a success.
                                    return
                                }
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> mView?.showToast(e.msg)
                            else -> mView?.showToast(e.message)
                        }
                        // Reached for every other error, including ApiException codes other than
                        // 505, after the toast has been shown.
                        mView?.applyCompanyFailed(e)
                    }
                })
        addSubscribe(observer)
    }
}
