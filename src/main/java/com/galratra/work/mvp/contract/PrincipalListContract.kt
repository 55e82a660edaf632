/*
 * Declares the types for loading ReceiverEntity principals. The list is filtered by project,
 * selection type, company type and an integer isHead, all nullable. The View gets the list or the
 * error.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface PrincipalListContract {

    interface Model : BaseModel {
        fun principalList(projectId: String?, selectType: String?, companyType: String?, isHead: Int?): Observable<ArrayList<ReceiverEntity>>
    }

    interface View : BaseView {
        fun setPrincipalList(principalList: ArrayList<ReceiverEntity>)
        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Public abstract, with the same four nullable arguments as the Model's principalList in
         * the same order.
         */
        abstract fun getPrincipalList(projectId: String?, selectType: String?, companyType: String?, isHead: Int?)
    }

}
