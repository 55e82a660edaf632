/*
 * Defines the types for picking, uploading and publishing scene photos. The presenter asks for
 * permissions through RxPermissions and opens a WxImagePicker gallery. It passes an image Uri to
 * clipeImage, then uploads the FileEntity list. The Model uploads through OssService with
 * callbacks rather than an Observable, and returns the published photo and the file types as
 * Observables. The View has a separate success and failure callback for the upload and for
 * publishing.
 */
package com.galratra.work.mvp.contract

import android.net.Uri

import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

import java.util.ArrayList

import kotlin.Unit

import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.entity.work.ScenePhotoRequest
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface PhotosContract {

    interface Model : BaseModel {
        /**
         * Reports through callbacks, not an Observable. successCallback gets the uploaded list.
         * errCallback gets the PutObjectRequest, a Throwable and a ServiceException, each nullable
         * so a failure may fill only some of them. ossService itself may be null.
         */
        fun uploadImgs(ossService: OssService?, imgList: ArrayList<FileEntity>, successCallback: (ArrayList<FileEntity>) -> Unit, errCallback: (PutObjectRequest?, Throwable?, ServiceException?) -> Unit)
        fun publishScenePhoto(scenePhotoRequest: ScenePhotoRequest): Observable<ScenePhotoEntity>
        fun getFileType(): Observable<ArrayList<FileTypeEntity>>
    }

    interface View : BaseView {
        fun imageCliped(data: Uri?)
        fun openGallery()
        fun requestPermissionResult(result: Boolean)
        fun selectPictureComplete()
        fun checkBeforePublish()
        fun uploadImgFailed(it: Throwable)
        fun publishScenePhotoFailed(it: Throwable)
        fun publishScenePhotoSuccess(scenePhotoEntity: ScenePhotoEntity)
        fun uploadImgSuccess(entityList: ArrayList<FileEntity>)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Leaves out the Model's OssService argument, so the subclass supplies it; results are
         * meant for uploadImgSuccess or uploadImgFailed.
         */
        internal abstract fun uploadImgs(imgList: ArrayList<FileEntity>)
        internal abstract fun openGallery(imagePicker: WxImagePicker?, config: ICustomPickerConfiguration)
        internal abstract fun clipeImage(uri: Uri)
        /**
         * permission is vararg, so callers pass zero or more permission strings, while
         * requestPermissionResult carries a single Boolean for the whole request.
         */
        internal abstract fun requestPermission(permissions: RxPermissions?, vararg permission: String)
        internal abstract fun publishScenePhoto(scenePhotoRequest: ScenePhotoRequest)
        internal abstract fun getFileType()
    }

}
