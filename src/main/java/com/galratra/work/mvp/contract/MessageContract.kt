/*
 * Declares the message-status types. The Model queries NewMessageEntity records by nullable
 * company and project ids as an Observable list. The View receives either that list through
 * setMessageStatus or the failure through onError.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.task.NewMessageEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface MessageContract {

    interface Model : BaseModel {
        fun messageStatus(companyId: String?, projectId: String?): Observable<ArrayList<NewMessageEntity>>
    }

    interface View : BaseView {
        fun setMessageStatus(entity: ArrayList<NewMessageEntity>)
        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Public and abstract, with the same two nullable arguments as the Model's messageStatus,
         * in the same order.
         */
        abstract fun gegMessageStatus(companyId: String?, projectId: String?)
    }

}
