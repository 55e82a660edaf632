/*
 * Defines the staff statistics MVP contract. The presenter's getData takes paging, an optional
 * time range, keyword and sort arguments, but no company id. The model's data additionally
 * requires a non-null companyId, so a presenter implementation has to supply that value itself.
 */
package com.galratra.statistics.contract

import io.reactivex.Observable

import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface StaffStatisticsContract {
    interface View : BaseView {
        fun setData(list: ArrayList<StaffEntity>)

        fun onError(it: Throwable)
        fun onLoadComplete()
        /**
         * Search and reload are declared on the view, not the presenter, so the view decides how
         * they turn into presenter calls.
         */
        fun searchData(keyword: String?)
        fun reload()
    }

    interface Model : BaseModel {
        /**
         * companyId is the only required string; every time, keyword and sort argument may be
         * null.
         */
        fun data(
            companyId: String,
            limit: Int,
            page: Int,
            beginT: String?,
            endT: String?,
            keyword: String?,
            sort: String?,
            orderField: String?
        ): Observable<ArrayList<StaffEntity>>
    }

    abstract class AbstractPresenter :
        BasePresenter<StaffStatisticsContract.View, StaffStatisticsContract.Model>() {
        abstract fun getData(
            limit: Int,
            page: Int,
            beginT: String?,
            endT: String?,
            keyword: String?,
            sort: String?, orderField: String?
        )
    }
}
