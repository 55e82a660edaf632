/*
 * Declares the view, model and presenter roles for the mine screen. None of these methods take
 * arguments or return values, so all data flow is left to the implementations.
 */
package com.galratra.mine.contract

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface MineContract {
    interface View : BaseView {
        fun setData()
    }

    interface Model : BaseModel {
        fun mineList()
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getItemList()
    }
}
