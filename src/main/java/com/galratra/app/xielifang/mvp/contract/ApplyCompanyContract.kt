/*
 * MVP contract for applying to join a company. The model exposes RxJava Observables for the list
 * of unjoined companies and for an application built from a key-value map. The abstract presenter
 * has one method for each, and the view has callbacks for the list, application success or
 * failure, and a general error.
 */
package com.galratra.app.xielifang.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ApplyCompanyContract {

    interface View : BaseView {
        fun setData(data : ArrayList<CompanyEntity>)

        fun applyCompanySuccess(result: Any)

        fun applyCompanyFailed(it : Throwable)
        fun onError(it: Throwable)
    }

    interface Model : BaseModel {
        fun companyListUnJoined() : Observable<ArrayList<CompanyEntity>>

        fun applyCompany(map: HashMap<String,Any>) : Observable<Any>
    }

    abstract class AbstractPresenter : BasePresenter<ApplyCompanyContract.View, ApplyCompanyContract.Model>() {

        abstract fun getCompanyListUnJoined()

        abstract fun applyCompany(map: HashMap<String,Any>)
    }
}
