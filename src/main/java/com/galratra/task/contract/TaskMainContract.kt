/*
 * MVP contract for a process-count screen: the presenter's getCompanyProcessNumber returns Unit,
 * while the Model supplies a ProcessNumberEntity as an Observable for the same isCreated flag.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface TaskMainContract {
    interface View : BaseView {
        fun setData()
    }

    abstract class AbstractPresenter : BasePresenter<TaskMainContract.View, TaskMainContract.Model>() {
        internal abstract fun getCompanyProcessNumber(isCreated: Boolean)
    }

    interface Model : BaseModel {
        fun companyProcessNumber(isCreated: Boolean): Observable<ProcessNumberEntity>
    }
}
