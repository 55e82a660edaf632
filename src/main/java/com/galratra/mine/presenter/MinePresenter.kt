/*
 * Presenter for the mine screen that binds its view and a MineModel, and whose getItemList has an
 * empty body.
 */
package com.galratra.mine.presenter

import com.galratra.mine.contract.MineContract
import com.galratra.mine.model.MineModel

class MinePresenter(view: MineContract.View) : MineContract.AbstractPresenter() {

    init {
        mView = view
        mModel = MineModel()
    }

    override fun getItemList() {
    }
}
