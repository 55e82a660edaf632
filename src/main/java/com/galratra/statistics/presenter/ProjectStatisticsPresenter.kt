/*
 * Drives the project statistics screen: getData asks ProjectStatisticsModel for the list, runs the
 * request on a new thread, delivers results on the Android main thread, and passes the list or an
 * error message to the view. Each subscription is handed to addSubscribe.
 */
package com.galratra.statistics.presenter

import com.galratra.statistics.contract.ProjectStatisticsContract
import com.galratra.statistics.model.ProjectStatisticsModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.statistics.ProjectStatisticsEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class ProjectStatisticsPresenter(view: ProjectStatisticsContract.View) :
    ProjectStatisticsContract.AbstractPresenter() {
    

    init {
        mView = view
        mModel = ProjectStatisticsModel()
    }

    override fun getData(time: String?) {
        // The !! throws NullPointerException if mModel is null at call time; observeOn puts onNext
        // and onError on the main thread, so the view calls below run there.
        mModel?.data(time)!!.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<ArrayList<ProjectStatisticsEntity>>() {
                override fun onNext(data: ArrayList<ProjectStatisticsEntity>) {
                    super.onNext(data)
                    mView?.setData(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    // The toast text depends on the error type: displayMessage for ApiException,
                    // msg for ServerException, and otherwise the throwable's own message.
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
