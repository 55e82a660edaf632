/*
 * Loads selection lists for a form view. Each of the four request methods takes an Rx stream from
 * SelectModel, runs the request on a new thread and delivers the result to the view on the Android
 * main thread. All four handle errors the same way: a code-505 ApiException ends in onNoData, and
 * any other failure shows a toast and then reaches the view's onError. Each subscription is handed
 * to addSubscribe. mModel is dereferenced with !!, so init must have set it before any request
 * method runs.
 */
package qsos.module.form.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.Value
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.form.contract.SelectContract
import qsos.module.form.model.SelectModel

/**
 * The view is fixed at construction, and the model is always a new SelectModel, so callers cannot
 * supply a different model.
 */
class SelectPresenter(view: SelectContract.View) : SelectContract.AbstractPresenter() {

    init {
        mView = view
        mModel = SelectModel()
    }


    /**
     * 获取下拉框数据
     */
    override fun getSelectData(id: String?, limitType: String) {
        // subscribeOn moves the upstream request to a new thread, while observeOn moves onNext and
        // onError to the main thread. Their order in the chain does not change this, so every view
        // callback below runs on the main thread.
        mModel!!
                .getSelectList(id, limitType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<Value>>() {

                    // super.onNext runs before the view gets the list. mView is nullable, so if no
                    // view is attached the result is dropped without notice.
                    override fun onNext(data: ArrayList<Value>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    // super.onError runs first, then the stack trace is printed, and only after
                    // that is the view told anything.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // The toast text depends on the exception type: ApiException uses
                        // displayMessage, ServerException uses msg, and any other Throwable uses
                        // its own message, which may be null.
                        when (e) {
                            is ApiException -> {
                                // Code 505 is treated as an empty result rather than a failure.
                                // The early return skips both the toast and mView.onError.
                                // Example: an ApiException with code 505 produces only onNoData,
                                // while one with code 500 shows a toast with displayMessage and
                                // then calls onError.
                                if (e.getCode() == 505) {
                                    mView?.onNoData()
                                    return
                                }
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> {
                                mView?.showToast(e.message)
                            }
                        }
                        //UI控制
                        mView?.onError(e)
                    }
                })
                .also { addSubscribe(it) }

    }

    /**
     * Follows the same flow as getSelectData, except that the type string selects check plan
     * items, which are delivered through setCheckData.
     */
    override fun getCheckList(type: String) {
        mModel!!
                .getCheckList(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<CheckPlanItem>>() {

                    override fun onNext(data: ArrayList<CheckPlanItem>) {
                        super.onNext(data)
                        mView?.setCheckData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                if (e.getCode() == 505) {
                                    mView?.onNoData()
                                    return
                                }
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> {
                                mView?.showToast(e.message)
                            }
                        }
                        //UI控制
                        mView?.onError(e)

                    }
                })
                .also { addSubscribe(it) }
    }

    /**
     * Takes no argument and uses the same setCheckData callback as getCheckList. A view that
     * starts both requests receives both results through that one callback, in whichever order
     * they finish.
     */
    override fun getDelayProgressCheckList() {
        mModel!!
                .getDelayProgressCheckList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<CheckPlanItem>>() {

                    override fun onNext(data: ArrayList<CheckPlanItem>) {
                        super.onNext(data)
                        mView?.setCheckData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                if (e.getCode() == 505) {
                                    mView?.onNoData()
                                    return
                                }
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> {
                                mView?.showToast(e.message)
                            }
                        }
                        //UI控制
                        mView?.onError(e)

                    }
                })
                .also { addSubscribe(it) }
    }

    /**
     * Calls the model's correctionProgressPlanList and sends the results to setProgressPlanData
     * rather than setCheckData, with the same 505 and toast handling as the other requests.
     */
    override fun getCorrectionProgressPlanList() {
        mModel!!
                .correctionProgressPlanList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<CheckPlanItem>>() {

                    override fun onNext(data: ArrayList<CheckPlanItem>) {
                        super.onNext(data)
                        mView?.setProgressPlanData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                if (e.getCode() == 505) {
                                    mView?.onNoData()
                                    return
                                }
                                mView?.showToast(e.displayMessage)
                            }
                            is ServerException -> {
                                mView?.showToast(e.msg)
                            }
                            else -> {
                                mView?.showToast(e.message)
                            }
                        }
                        //UI控制
                        mView?.onError(e)

                    }
                })
                .also { addSubscribe(it) }


    }

}
