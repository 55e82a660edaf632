/*
 * Declares the types for a paged list of scene photos with deletion. The Model fetches a page of
 * ScenePhotoEntity and deletes one by id, both as Observables. The View receives the page, the
 * deletion result or an error.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ScenePhotoContract {

    interface Model : BaseModel {
        fun getPage(page: Int?, size: Int?): Observable<ArrayList<ScenePhotoEntity>>
        fun deleteScenePhotoById(scenePhotoId: String): Observable<String>
    }

    interface View : BaseView {
        fun setData(photos: ArrayList<ScenePhotoEntity>)
        /**
         * Gets the deleted id together with the String the Model's delete Observable emits, so the
         * View knows which photo the result belongs to.
         */
        fun deleteScenePhotoSuccess(scenePhotoId: String, value: String)
        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getPage(page: Int?, size: Int?)
        internal abstract fun deleteScenePhoto(scenePhotoId: String)
    }

}
