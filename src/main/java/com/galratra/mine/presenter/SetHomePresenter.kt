/*
 * Presenter for the home-setting screen that fills the view's list locally. getCityList ignores
 * the model and sends three default-constructed HomeItem entries straight to setData on the
 * calling thread.
 */
package com.galratra.mine.presenter

import com.galratra.mine.contract.SetHomeContract
import com.galratra.mine.model.SetHomeModel
import java.util.ArrayList
import qsos.library.base.entity.mine.HomeItem

class SetHomePresenter(view: SetHomeContract.View) : SetHomeContract.AbstractPresenter() {

    init {
        mView = view
        mModel = SetHomeModel()
    }

    override fun getCityList() {
        val list = ArrayList<HomeItem>()
        list.add(HomeItem())
        list.add(HomeItem())
        list.add(HomeItem())

        mView?.setData(list)
    }
}
