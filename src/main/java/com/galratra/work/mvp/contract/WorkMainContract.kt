/*
 * Declares the types for the main work screen. A MenuItem list reaches the View through setData,
 * and the Model fetches a process count as ProcessNumberEntity for setProcessNumber, with onError
 * for failures.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.work.MenuItem
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface WorkMainContract {

    interface Model : BaseModel {
        fun processNumber(): Observable<ProcessNumberEntity>
    }

    interface View : BaseView {
        /**
         * Returns a String for an Int resource id, so code holding only the View can look up text.
         */
        fun getStringById(strId: Int): String
        fun setData(data: ArrayList<MenuItem>)
        fun setProcessNumber(numberList: ProcessNumberEntity)
        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Has no parameters and no Model method returns menu items, so the list given to setData
         * is not a Model result.
         */
        internal abstract fun getMenuList()
        internal abstract fun getProcessNumber()
    }

}
