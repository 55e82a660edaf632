/*
 * Declares the overview screen's types. The only remote call is processNumber, returned as an
 * Observable of ProcessNumberEntity and handed to setProcessNumber, with onError for failures.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface OverviewContract {

    interface Model : BaseModel {
        fun processNumber(): Observable<ProcessNumberEntity>
    }

    interface View : BaseView {
        fun setData()
        fun setProcessNumber(numberList: ProcessNumberEntity)
        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getProcessNumber()
    }

}
