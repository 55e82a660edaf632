/*
 * Declares the types for one project's details: the Model returns the ProjectEntity for a project
 * id as an Observable, and the View shows it through setProject.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ProjectGeneralContract {

    interface Model : BaseModel {
        fun projectEntity(proId: String): Observable<ProjectEntity>
    }

    interface View : BaseView {
        fun setProject(entity: ProjectEntity)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getProject(proId: String)
    }

}
