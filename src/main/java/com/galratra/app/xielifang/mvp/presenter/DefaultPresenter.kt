/*
 * Wires a DefaultContract view to a new DefaultModel and adds no requests of its own.
 */
package com.galratra.app.xielifang.mvp.presenter

import com.galratra.app.xielifang.mvp.contract.DefaultContract
import com.galratra.app.xielifang.mvp.model.DefaultModel

class DefaultPresenter(view: DefaultContract.View) : DefaultContract.AbstractPresenter() {

    init {
        mView = view
        mModel = DefaultModel()
    }


}
