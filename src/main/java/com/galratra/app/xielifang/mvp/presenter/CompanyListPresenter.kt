/*
 * Loads company lists for a view: either a page of all companies, or the companies a given user
 * has joined, with filter and sort settings passed through to the model. Each call subscribes on a
 * new thread and observes on the main thread. It forwards the received list to setData. On failure
 * it shows a toast only for an ApiException, then calls the view's onError.
 */
package com.galratra.app.xielifang.mvp.presenter

import com.galratra.app.xielifang.mvp.contract.CompanyListContract
import com.galratra.app.xielifang.mvp.model.CompanyListModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException

class CompanyListPresenter(view: CompanyListContract.View) : CompanyListContract.AbstractPresenter() {

    init {
        mView = view
        mModel = CompanyListModel()
    }

    override fun getCompanyList(page: Int?, limit: Int?) {
        // page and limit may be null and go to the model as they are.
        val observable = mModel?.companyList(page, limit)!!
        val observer = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<ArrayList<CompanyEntity>>() {
                    override fun onNext(data: ArrayList<CompanyEntity>) {
                        super.onNext(data)
                        mView?.setData(data!!)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only an ApiException shows a toast; every other error reaches the view
                        // solely through onError.
                        when (e) {
                            is ApiException -> mView?.showToast(e.displayMessage!!)
                        }
                        mView?.onError(e)
                    }
                })
        addSubscribe(observer)
    }

    override fun getJoinedCompanyList(userId: String, limit: Int?, page: Int?, params: String?, sort: String?, orderField: String?) {
        // The model takes limit before page here, the reverse of the order in getCompanyList.
        val observable = mModel?.joinedCompanyList(userId, limit, page, params, sort, orderField)!!
        val observer = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<ArrayList<CompanyEntity>>() {
                    override fun onNext(data: ArrayList<CompanyEntity>) {
                        super.onNext(data)
                        mView?.setData(data!!)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Unlike getCompanyList, this path also prints the stack trace before the
                        // toast.
                        e.printStackTrace()
                        when (e) {
                            is ApiException -> mView?.showToast(e.displayMessage!!)
                        }
                        mView?.onError(e)
                    }
                })
        addSubscribe(observer)
    }
}
