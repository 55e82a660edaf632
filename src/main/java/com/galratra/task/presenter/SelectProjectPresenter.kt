/*
 * Loads the project choices for a picker, filtered by a limit type, and passes them to the view.
 * getProjectList asks the model built in init for the list and runs the request on a new thread.
 * It delivers the result on the Android main thread through an ApiObserver registered with
 * addSubscribe.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.SelectProjectContract
import com.galratra.task.model.SelectProjectModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import qsos.library.base.entity.form.SelectEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class SelectProjectPresenter(view: SelectProjectContract.View) : SelectProjectContract.AbstractPresenter() {

    init {
        super.mView = view
        super.mModel = SelectProjectModel()
    }

    override fun getProjectList(limitType: String) {
        // The !! throws NullPointerException if mModel is null; otherwise the same thread switch
        // as in the person picker applies.
        addSubscribe(mModel?.projectListData(limitType)!!.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<SelectEntity>>() {
                    override fun onNext(data: ArrayList<SelectEntity>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        e.printStackTrace()
                        // A failure only ends in a toast chosen by exception type. Unlike the
                        // person picker, this presenter never calls the view's onError, so the
                        // view gets no other signal.
                        when (e) {
                            is ApiException -> {
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> mView?.showToast(e.message)
                        }
                    }
                }))
    }

}
