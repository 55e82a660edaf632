/*
 * Declares the types for a paged, searchable project list. The Model serves projects by nullable
 * type, status and keyword with a required limit and page, and separately returns a list of
 * Department records. The View takes a page of projects, a no-data state or an error.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.work.Department
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ProjectListContract {

    interface Model : BaseModel {
        fun projectList(type: Int?, status: Int?, limit: Int, page: Int, keyword: String?): Observable<ArrayList<ProjectEntity>>
        fun departmentList(): Observable<ArrayList<Department>>
    }

    interface View : BaseView {
        fun setData(projectList: ArrayList<ProjectEntity>)
        fun searchProject(keyword: String?)
        fun setNoData()
        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Arguments match the Model's projectList in order: nullable type and status, required
         * limit and page, then nullable keyword.
         */
        internal abstract fun getProjectList(type: Int?, status: Int?, limit: Int, page: Int, keyword: String?)
        internal abstract fun getDepartmentList()
    }

}
