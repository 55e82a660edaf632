/*
 * Presenter for changing the bound mobile number. It binds its view to a ResetMobileModel and
 * passes requestCode to the model through a null-safe call.
 */
package com.galratra.mine.presenter

import com.galratra.mine.contract.ResetMobileContract
import com.galratra.mine.model.ResetMobileModel

class ResetMobilePresenter(view: ResetMobileContract.View) : ResetMobileContract.AbstractPresenter() {

    init {
        mView = view
        mModel = ResetMobileModel()
    }

    override fun requestCode() {
        mModel?.requestCode()
    }

}
