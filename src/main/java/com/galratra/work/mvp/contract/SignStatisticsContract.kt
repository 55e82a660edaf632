/*
 * Defines the types for attendance statistics. Three independent queries pass from presenter to
 * Model to View. They return a month summary as MonthSignEntity, sign records as a list of
 * SignEntity, and a staff list of ReceiverEntity with keyword, paging and sorting. Each query has
 * its own success and failure callback on the View, so one failing need not hide the others.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.MonthSignEntity
import qsos.library.base.entity.work.SignEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface SignStatisticsContract {

    interface Model : BaseModel {
        /**
         * Takes the same four nullable filters as checkSignInfo, with time as a nullable Long.
         */
        fun checkSignMonthInfo(companyId: String?, userId: String?, projectId: String?, time: Long?): Observable<MonthSignEntity>
        fun checkSignInfo(companyId: String?, userId: String?, projectId: String?, time: Long?): Observable<ArrayList<SignEntity>>
        /**
         * Every parameter is nullable, including limit and page; sort and orderField are plain
         * Strings whose accepted values this contract does not fix.
         */
        fun staffList(projectId: String?, companyId: String?, keyword: String?, limit: Int?, page: Int?, sort: String?, orderField: String?): Observable<ArrayList<ReceiverEntity>>
    }

    interface View : BaseView {
        fun setCheckSignMonth(data: MonthSignEntity)
        fun setCheckSignInfo(data: ArrayList<SignEntity>)
        fun setStaffList(personList: ArrayList<ReceiverEntity>)
        fun getCheckSignInfoFailed(it: Throwable)
        fun getMonthSignFailed(it: Throwable)
        fun getStaffFailed(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getCheckSignMonthInfo(companyId: String?, userId: String?, projectId: String?, time: Long?)
        internal abstract fun getCheckSignInfo(companyId: String?, userId: String?, projectId: String?, time: Long?)
        /**
         * Same seven arguments in the same order as the Model's staffList.
         */
        internal abstract fun getStaffList(projectId: String?, companyId: String?, keyword: String?, limit: Int?, page: Int?, sort: String?, orderField: String?)
    }

}
