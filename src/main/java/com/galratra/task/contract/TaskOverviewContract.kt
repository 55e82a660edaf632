/*
 * MVP contract for the task overview: the presenter loads overview items and counts for a MenuEnum
 * tag, and the View receives them through setData and setTypeCount, or a failure through onError.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import qsos.library.base.entity.task.TaskCountEntity
import qsos.library.base.entity.task.TaskOverviewItem
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.module.common.view.utils.MenuEnum

interface TaskOverviewContract {
    interface View : BaseView {
        fun checkUserPermission()
        fun setData(items: List<TaskOverviewItem>)
        fun onLoadComplete()
        fun setTypeCount(value: TaskCountEntity)
        fun onError(err: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getTaskOverviewList(tag: MenuEnum)

        internal abstract fun getTaskCount(tag: MenuEnum)
    }

    interface Model : BaseModel {
        /**
         * 列表数据
         */
        fun taskOverViewList(): Observable<List<TaskOverviewItem>>

        /**
         * 功能数量
         */
        fun taskCount(type: String): Observable<TaskCountEntity>

        /**
         * Takes a non-null projectId where taskCount takes a type string, yet emits the same
         * TaskCountEntity, so either can feed View.setTypeCount.
         */
        fun coordinateCount(projectId: String): Observable<TaskCountEntity>
    }
}
