/*
 * MVP contract for MainPresenter: a view that takes a string through setData, an empty model, and
 * an abstract presenter binding both.
 */
package com.galratra.app.xielifang

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface MainContract {

    interface View : BaseView {

        fun setData(data: String)
    }

    interface Model : BaseModel {

    }

    abstract class AbstractPresenter : BasePresenter<MainContract.View, MainContract.Model>() {

    }
}
