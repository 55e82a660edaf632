/*
 * Task statistics MVP contract in which every view, model and presenter method takes no arguments
 * and returns nothing.
 */
package com.galratra.statistics.contract

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface TaskStatisticsContract {
    interface View : BaseView {
        fun setData()
    }

    interface Model : BaseModel {
        fun data()
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getData()
    }
}
