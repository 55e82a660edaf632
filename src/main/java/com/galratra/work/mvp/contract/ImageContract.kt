/*
 * Defines the types for viewing one scene photo and saving its file. The Model fetches a
 * ScenePhotoEntity by id as an Observable, which setData displays. It also downloads a file URL
 * into a local File through an OssService, reporting through a DownloadCallback.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.io.File

import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface ImageContract {

    interface Model : BaseModel {
        fun scenePhotoDetail(scenePhotoId: String): Observable<ScenePhotoEntity>
        fun downloadFile(ossService: OssService, fileUrl: String, file: File, downloadCallback: OssService.DownloadCallback)
    }

    interface View : BaseView {
        fun setData(entity: ScenePhotoEntity)
        fun saveImg()
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getScenePhotoById(scenePhotoId: String)
        /**
         * Omits the OssService parameter of the Model's downloadFile, so the presenter subclass
         * must supply that service itself.
         */
        internal abstract fun downloadFile(fileUrl: String, file: File, downloadCallback: OssService.DownloadCallback)
    }

}
