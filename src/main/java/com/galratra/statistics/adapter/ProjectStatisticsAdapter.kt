/*
 * Shows project statistics entries as a list, building every row from the statistics_item_project
 * layout through ProjectStatisticsHolder; tapping a row has no effect.
 */
package com.galratra.statistics.adapter

import android.view.View

import com.galratra.statistics.R
import com.galratra.statistics.holder.ProjectStatisticsHolder

import qsos.library.base.entity.statistics.ProjectStatisticsEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class ProjectStatisticsAdapter(proList: ArrayList<ProjectStatisticsEntity>) :
    BaseAdapter<ProjectStatisticsEntity>(proList) {

    override fun getHolder(view: View, viewType: Int): BaseHolder<ProjectStatisticsEntity> {
        return ProjectStatisticsHolder(view)
    }

    override fun getArrayList(): ArrayList<ProjectStatisticsEntity> {
        return this.data
    }

    override fun getLayoutId(viewType: Int) = R.layout.statistics_item_project

    /**
     * Rows are display-only, so a tap triggers nothing here.
     */
    override fun onViewClick(view: View, position: Int) {

    }
}
