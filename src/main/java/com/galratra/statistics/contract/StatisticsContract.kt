/*
 * MVP contract for the statistics dashboard. The model emits a single StatisticsEntity, while the
 * view's setData takes a list of StatisticsItem, so data must be converted between the two types
 * on the way to the view.
 */
package com.galratra.statistics.contract

import io.reactivex.Observable

import qsos.library.base.entity.mine.StatisticsItem
import qsos.library.base.entity.statistics.StatisticsEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface StatisticsContract {
    interface View : BaseView {
        fun setData(list: ArrayList<StatisticsItem>)

        fun onError(it: Throwable)

        fun onLoadComplete()
    }

    interface Model : BaseModel {
        fun data(): Observable<StatisticsEntity>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getData()
    }
}
