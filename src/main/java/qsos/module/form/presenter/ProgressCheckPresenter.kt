/*
 * Presenter that loads the check plan items for a company type through ProgressCheckModel and
 * passes them to the view. The subscription is added to the presenter's tracked subscriptions.
 */
package qsos.module.form.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.netservice.http.ApiObserver
import qsos.module.form.contract.ProgressCheckContract
import qsos.module.form.model.ProgressCheckModel

class ProgressCheckPresenter(view: ProgressCheckContract.View): ProgressCheckContract.AbstractPresenter(){

    init {
        mView = view
        mModel = ProgressCheckModel()
    }


    override fun getCheckPlan(companyType: String) {
        // The request runs on a new thread and is observed on the main thread. The list goes to
        // setData; errors are printed and then passed to the view's onError.
        val observer = mModel?.getCheckPlan(companyType)!!.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribeWith(object: ApiObserver<ArrayList<CheckPlanItem>>(){
                    override fun onNext(data: ArrayList<CheckPlanItem>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        mView?.onError(e)
                    }
                })

        addSubscribe(observer as DisposableObserver<*>)
    }
}
