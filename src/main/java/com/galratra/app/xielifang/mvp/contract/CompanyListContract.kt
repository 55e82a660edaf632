/*
 * MVP contract for company lists. The model returns Observables of CompanyEntity lists: all
 * companies by page and limit, or the companies one user has joined, with optional paging, params,
 * sort and order field. The presenter mirrors both queries, and the view gets results through
 * setData or errors through onError.
 */
package com.galratra.app.xielifang.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface CompanyListContract {

    interface View : BaseView {
        fun setData(data : ArrayList<CompanyEntity>)

        fun onError(err: Throwable)
    }

    interface Model : BaseModel {

        fun companyList(page : Int?, limit : Int?): Observable<ArrayList<CompanyEntity>>
        /**
         * Arguments come as limit then page, the reverse of companyList, so callers must not swap
         * them.
         */
        fun joinedCompanyList(userId: String, limit: Int?, page: Int?, params: String?, sort: String?, orderField: String?): Observable<ArrayList<CompanyEntity>>
    }

    abstract class AbstractPresenter : BasePresenter<CompanyListContract.View, CompanyListContract.Model>() {

        abstract fun getCompanyList(page: Int?, limit: Int?)

        abstract fun getJoinedCompanyList(userId: String, limit: Int?, page: Int?, params: String?, sort: String?, orderField: String?)
    }
}
