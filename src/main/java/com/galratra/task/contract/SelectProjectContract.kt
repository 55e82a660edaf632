/*
 * Declares the MVP contract for choosing a project. The Model returns SelectEntity options for a
 * non-null limitType, and the View's only callback is setData, with no error callback.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.form.SelectEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface SelectProjectContract {
    interface View : BaseView {
        fun setData(entityList: ArrayList<SelectEntity>)
    }

    interface Model : BaseModel {
        fun projectListData(limitType: String): Observable<ArrayList<SelectEntity>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getProjectList(limitType: String)
    }
}
