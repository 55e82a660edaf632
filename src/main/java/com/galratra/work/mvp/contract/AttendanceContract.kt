/*
 * Declares the attendance screen's Model, View and presenter types, tying the presenter to both
 * through BasePresenter's type parameters; none of the three members takes arguments or returns a
 * value.
 */
package com.galratra.work.mvp.contract

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface AttendanceContract {

    interface Model : BaseModel {
        fun data()
    }

    interface View : BaseView {
        fun setData()
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getData()
    }

}
