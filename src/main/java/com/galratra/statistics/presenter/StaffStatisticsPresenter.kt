/*
 * Drives the staff statistics screen: getData adds the current user's company id to the paging and
 * filter arguments, asks StaffStatisticsModel for the staff list on a new thread, and hands the
 * list or an error message to the view on the main thread. Each subscription goes to addSubscribe.
 */
package com.galratra.statistics.presenter

import com.galratra.statistics.contract.StaffStatisticsContract
import com.galratra.statistics.model.StaffStatisticsModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.mine.StaffEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class StaffStatisticsPresenter(view: StaffStatisticsContract.View) :
    StaffStatisticsContract.AbstractPresenter() {
    

    init {
        mView = view
        mModel = StaffStatisticsModel()
    }

    override fun getData(limit: Int, page: Int, beginT: String?, endT: String?, keyword: String?, sort: String?, orderField: String?) {
        // The company id is read here, not in the model; a null id or a null mModel throws
        // NullPointerException before any request exists.
        mModel?.data(UserEntity.getEntity().companyId!!, limit, page, beginT, endT, keyword, sort, orderField)!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<ArrayList<StaffEntity>>() {
                override fun onNext(data: ArrayList<StaffEntity>) {
                    super.onNext(data)
                    mView?.setData(data)
                }

                // Shows a toast chosen by error type, then always forwards the throwable to the
                // view's onError.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    if (e is ApiException) {
                        mView?.showToast(e.displayMessage)

                    } else if (e is ServerException) {
                        mView?.showToast(e.msg)
                    } else {
                        mView?.showToast(e.message)
                    }
                    mView?.onError(e)
                }
            }).also { addSubscribe(it) }
    }
}
