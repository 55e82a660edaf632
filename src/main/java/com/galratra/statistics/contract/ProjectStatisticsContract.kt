/*
 * Groups the view, model and presenter types for project statistics. The model returns an
 * observable list for an optional time value. The view has callbacks for data, errors, load
 * completion and an empty result.
 */
package com.galratra.statistics.contract

import io.reactivex.Observable

import qsos.library.base.entity.statistics.ProjectStatisticsEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ProjectStatisticsContract {
    interface View : BaseView {
        fun setData(list: ArrayList<ProjectStatisticsEntity>)
        fun onError(it: Throwable)
        fun onLoadComplete()
        fun onNoData()
    }

    /**
     * The time argument is nullable at every layer, from presenter getData down to model data.
     */
    interface Model : BaseModel {
        fun data(time: String?): Observable<ArrayList<ProjectStatisticsEntity>>
    }

    abstract class AbstractPresenter : BasePresenter<ProjectStatisticsContract.View, ProjectStatisticsContract.Model>() {
        abstract fun getData(time: String?)
    }
}
