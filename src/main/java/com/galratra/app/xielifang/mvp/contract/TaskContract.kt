/*
 * MVP contract whose view takes a string through setData, while its model and abstract presenter
 * declare nothing beyond their base types.
 */
package com.galratra.app.xielifang.mvp.contract

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface TaskContract {

    interface View : BaseView {
        fun setData(data: String)
    }

    interface Model : BaseModel {

    }

    abstract class AbstractPresenter : BasePresenter<TaskContract.View, TaskContract.Model>() {

    }
}
