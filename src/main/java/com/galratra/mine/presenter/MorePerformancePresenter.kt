/*
 * Loads a page of performance records and passes them to the view. getPerformanceList forwards
 * every filter to MorePerformanceModel, subscribes on a new thread and observes on the main
 * thread. It then sends either the full BaseResult to setData or a toast plus onError to the view.
 * The subscription is registered through addSubscribe.
 */
package com.galratra.mine.presenter

import com.galratra.mine.contract.MorePerformanceContract
import com.galratra.mine.model.MorePerformanceModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.mine.PerformanceEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class MorePerformancePresenter(view: MorePerformanceContract.View) : MorePerformanceContract.AbstractPresenter() {

    init {
        mView = view
        mModel = MorePerformanceModel()
    }

    override fun getPerformanceList(
            userId: String,
            companyId: String,
            month: String?,
            limit: Int?,
            page: Int?,
            sort: String?,
            orderField: String?
    ) {
        val observer = mModel!!.performanceList(userId, companyId, month, limit, page, sort, orderField)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(
                        object : ApiObserver<BaseResult<ArrayList<PerformanceEntity>>>() {
                            public override fun onNext(data: BaseResult<ArrayList<PerformanceEntity>>) {
                                super.onNext(data)
                                // The whole BaseResult wrapper goes to the view, not just the
                                // list, so the view must unpack it.
                                mView?.setData(data)
                            }

                            public override fun onError(e: Throwable) {
                                super.onError(e)
                                e.printStackTrace()
                                // The toast text depends on the error type, checked in this order:
                                // an ApiException shows displayMessage, a ServerException shows
                                // msg, and anything else shows Throwable.message, which may be
                                // null.
                                if (e is ApiException) {
                                    mView?.showToast((e).displayMessage)
                                } else if (e is ServerException) {
                                    mView?.showToast(e.msg)
                                } else
                                    mView?.showToast(e.message)
                                // In every branch, onError reaches the view after the toast.
                                mView?.onError(e)
                            }
                        })
        addSubscribe(observer)
    }
}
