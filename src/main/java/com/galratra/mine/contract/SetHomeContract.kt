/*
 * Declares a city-list flow in which the model's cityList returns nothing. The HomeItem list can
 * only reach the view through setData, called from the presenter side.
 */
package com.galratra.mine.contract

import qsos.library.base.entity.mine.HomeItem
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface SetHomeContract {
    interface View : BaseView {
        fun setData(perList: ArrayList<HomeItem>)
    }

    interface Model : BaseModel {
        fun cityList()
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getCityList()
    }
}
