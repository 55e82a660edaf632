/*
 * Declares the MVP contract for loading file types for a project and company. The Model returns
 * them as an Observable list, and the presenter returns nothing, so results reach the View through
 * setFileTypeList or onError.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface FileTypeContract {
    interface View : BaseView {
        fun setFileTypeList(fileTypeList: ArrayList<FileTypeEntity>)
        fun onError(it: Throwable)
    }

    interface Model : BaseModel {
        fun fileTypeList(
            projectId: String?,
            companyId: String?
        ): Observable<ArrayList<FileTypeEntity>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getFileTypeList(projectId: String?, companyId: String?)
    }
}
