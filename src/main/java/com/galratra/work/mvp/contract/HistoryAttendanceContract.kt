/*
 * Declares the types for looking up sign-in history. The Model turns a nullable user, company and
 * time into an Observable of SignInfoEntity, and the View receives either that entity or the
 * Throwable from a failed lookup.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import qsos.library.base.entity.app.SignInfoEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface HistoryAttendanceContract {

    interface Model : BaseModel {
        fun signInfo(userId: String?, companyId: String?, time: String?): Observable<SignInfoEntity>
    }

    interface View : BaseView {
        fun setSignInfo(data: SignInfoEntity)
        fun getSignInfoError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Public rather than internal, unlike most presenter methods in these contracts, and takes
         * the same three nullable arguments as the Model's signInfo.
         */
        abstract fun getSignInfo(userId: String?, companyId: String?, time: String?)
    }

}
