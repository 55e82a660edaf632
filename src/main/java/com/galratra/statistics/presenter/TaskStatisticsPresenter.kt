/*
 * Wires TaskStatisticsPresenter to a view and a TaskStatisticsModel; getData makes no call to
 * either the model or the view.
 */
package com.galratra.statistics.presenter

import com.galratra.statistics.contract.TaskStatisticsContract
import com.galratra.statistics.model.TaskStatisticsModel

class TaskStatisticsPresenter(view: TaskStatisticsContract.View) : TaskStatisticsContract.AbstractPresenter() {


    init {
        mView = view
        mModel = TaskStatisticsModel()
    }

    override fun getData() {
    }
}
