/*
 * Declares the MVP contract for choosing receivers. The Model has three queries that return
 * Observable lists of ReceiverEntity: one within a receiver scope, one by company with keyword,
 * paging and sorting, and one for system message receivers. Each presenter method mirrors one
 * query with the same parameters in the same order and returns nothing. The View has only setData
 * and onError, so all three lists share one result callback.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface SelectPersonContract {
    interface View : BaseView {
        fun setData(personList: ArrayList<ReceiverEntity>)
        fun onError(it: Throwable)
    }

    interface Model : BaseModel {
        /** 接收人范围内取接收人 */
        fun joinerList(
            projectId: String?,
            selectType: String?,
            companyType: String?,
            isHead: Int?
        ): Observable<ArrayList<ReceiverEntity>>

        /** 按公司取接收人 */
        fun joinerListCompany(
            projectId: String?,
            companyId: String?,
            selectType: String?,
            keyword: String?,
            limit: Int?,
            page: Int?,
            sort: String?,
            orderField: String?
        ): Observable<ArrayList<ReceiverEntity>>

        /** 选择系统消息接收人 */
        fun msgReceiverList(
            projectId: String?,
            companyId: String?,
            limit: Int?,
            page: Int?,
            keyword: String?
        ): Observable<ArrayList<ReceiverEntity>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getJoinerList(
            projectId: String?,
            selectType: String?,
            companyType: String?,
            isHead: Int?
        )

        internal abstract fun getJoinerListCompany(
            projectId: String?,
            companyId: String?,
            selectType: String?,
            keyword: String?,
            limit: Int?,
            page: Int?,
            sort: String?,
            orderField: String?
        )

        /**
         * The parameter order here is projectId, companyId, limit, page, keyword. In
         * getJoinerListCompany the keyword comes before limit and page, so positional calls must
         * follow each signature exactly.
         */
        internal abstract fun getMsgReceiverList(
            projectId: String?,
            companyId: String?,
            limit: Int?,
            page: Int?,
            keyword: String?
        )
    }
}
