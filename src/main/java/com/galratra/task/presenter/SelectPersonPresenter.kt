/*
 * Loads lists of receivers for a person picker and passes them to the view. Each of the three
 * methods gets a query from the model created in init, runs the request on a new thread, receives
 * results on the Android main thread and hands the subscription to addSubscribe. A successful list
 * goes to setData. A failure is printed, turned into a toast message according to its exception
 * type and then passed to the view's onError. The view and model sit in inherited fields set once
 * in init, so every request method relies on the constructor having run.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.SelectPersonContract
import com.galratra.task.model.SelectPersonModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class SelectPersonPresenter(view: SelectPersonContract.View) : SelectPersonContract.AbstractPresenter() {

    /**
     * Fills the inherited view and model fields, which the request methods read. Each presenter
     * gets its own new SelectPersonModel.
     */
    init {
        super.mView = view
        super.mModel = SelectPersonModel()
    }

    override fun getMsgReceiverList(projectId: String?, companyId: String?, limit: Int?, page: Int?, keyword: String?) {
        // subscribeOn puts the request on a fresh thread wherever it sits in the chain, while
        // observeOn makes onNext and onError run on the main thread so the view can be updated;
        // the !! throws NullPointerException if mModel is null.
        addSubscribe(mModel?.msgReceiverList(projectId, companyId, limit, page, keyword)!!.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<ReceiverEntity>>() {
                    override fun onNext(data: ArrayList<ReceiverEntity>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        e.printStackTrace()
                        // The toast text depends on the exception type: an ApiException gives
                        // displayMessage, a ServerException gives msg, and anything else gives the
                        // plain message, which may be null.
                        when (e) {
                            is ApiException -> {
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> mView?.showToast(e.message)
                        }
                        // Called for every error type, after the toast, so the view can leave its
                        // loading state whatever went wrong.
                        mView?.onError(e)
                    }
                }))
    }


    override fun getJoinerList(projectId: String?, selectType: String?, companyType: String?, isHead: Int?) {
        // Uses the same threading and error path as getMsgReceiverList, and sends the list to the
        // same setData.
        addSubscribe(mModel?.joinerList(projectId, selectType, companyType, isHead)!!.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<ReceiverEntity>>() {
                    override fun onNext(data: ArrayList<ReceiverEntity>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> mView?.showToast(e.message)
                        }

                        mView?.onError(e)
                    }
                }))
    }

    override fun getJoinerListCompany(projectId: String?, companyId: String?, selectType: String?, keyword: String?, limit: Int?, page: Int?, sort: String?, orderField: String?) {
        // The paging, sort and orderField arguments are passed on unchanged and may all be null;
        // nothing here checks them.
        addSubscribe(mModel?.joinerListCompany(projectId, companyId, selectType, keyword, limit, page,sort,orderField)!!.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<ReceiverEntity>>() {
                    override fun onNext(data: ArrayList<ReceiverEntity>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> mView?.showToast(e.message)
                        }

                        mView?.onError(e)
                    }
                }))
    }

}
