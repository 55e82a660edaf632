/*
 * Presenter that connects a cascader view to a CascaderModel and requests cascader data for a
 * limit type. The resulting subscription is handed to addSubscribe.
 */
package qsos.module.form.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import qsos.library.netservice.http.ApiObserver
import qsos.module.form.contract.CascaderContract
import qsos.module.form.model.CascaderModel

class CascaderPresenter(view: CascaderContract.View): CascaderContract.AbstractPresenter(){
    init {
        mView = view
        mModel = CascaderModel()
    }


    override fun getCascaderData(limitType: String) {
        // The ApiObserver has no overrides, so the returned String is handled only by
        // ApiObserver's own callbacks, and nothing in this class passes it to the view.
        val observer = mModel?.getCascader(limitType)!!.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribeWith(object: ApiObserver<String>(){})
        addSubscribe(observer as DisposableObserver<*>)
    }
}
