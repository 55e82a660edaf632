/*
 * Defines the types for signing in at a project with a photo. The presenter checks permissions
 * through RxPermissions, opens a WxImagePicker gallery and passes an image Uri to clipeImage. It
 * then uploads one FileEntity, commits the sign form and checks existing sign records. The View
 * has a success and a failure callback for the upload, the commit and the check. The Model uploads
 * through OssService with callbacks, while commit and check return Observables.
 */
package com.galratra.work.mvp.contract

import android.content.Context
import android.net.Uri

import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import kotlin.Unit

import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.SignEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface ProjectSignContract {

    interface Model : BaseModel {
        /**
         * Uploads a single file and needs a Context besides the OssService. successCallback
         * receives a FileEntity, and errCallback receives nullable request, Throwable and
         * ServiceException values.
         */
        fun uploadFile(context: Context,
                       ossService: OssService,
                       entity: FileEntity,
                       successCallback: (FileEntity) -> Unit,
                       errCallback: (PutObjectRequest?, Throwable?, ServiceException?) -> Unit)

        /**
         * The form is a String-to-Any map and the result is typed Any, so this contract fixes
         * neither the keys nor the result's shape; commitSignSucceed receives that Any.
         */
        fun commitSignData(form: HashMap<String, Any>): Observable<Any>

        /**
         * All four filters may be null, and time is a nullable Long rather than a String.
         */
        fun checkSignInfo(companyId: String?, userId: String?, projectId: String?, time: Long?): Observable<ArrayList<SignEntity>>
    }

    interface View : BaseView {
        fun postFileFailed(error: Throwable)
        fun postFileSucceed(entity: FileEntity)
        fun commitSignFailed(error: Throwable)
        fun commitSignSucceed(result: Any)
        fun openGallery()
        fun requestPermissionResult(result: Boolean)
        fun imageCliped(data: Uri?)
        fun setCheckSignInfo(data: ArrayList<SignEntity>)
        fun getCheckSignInfoFailed(error: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Requires a non-null RxPermissions alongside the picker, while the picker itself may be
         * null.
         */
        internal abstract fun openGallery(rxPermissions: RxPermissions, imagePicker: WxImagePicker?, config: ICustomPickerConfiguration)
        internal abstract fun requestPermission(rxPermissions: RxPermissions, vararg permission: String)
        internal abstract fun clipeImage(uri: Uri)
        /**
         * Omits the Context and OssService of Model.uploadFile, so the subclass must provide both.
         */
        internal abstract fun uploadFile(entity: FileEntity)
        internal abstract fun commitSignInfo(form: HashMap<String, Any>)
        internal abstract fun getCheckSignInfo(companyId: String?, userId: String?, projectId: String?, time: Long?)
    }

}
