/*
 * Declares the profile-editing contract. The presenter opens an image picker using the permission
 * and picker handles, then passes the picker's Result to clipeImage. It uploads a FileEntity
 * through OssService and submits edited fields with modifyUserInfo. Both the upload and the modify
 * step have their own success and error callbacks on the view.
 */
package com.galratra.mine.contract

import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface UserInfoContract {
    interface View : BaseView {
        fun selectImgFailed(it: Throwable)
        fun onUploadHeaderSucceed(entity:FileEntity?)
        fun onUploadError(it: Throwable)
        fun modifyResult(result: BaseResult<Any>)
        fun onModifyError(it: Throwable)
    }

    interface Model : BaseModel {
        /**
         * The upload reports back through an OssService.UploadCallback rather than returning an
         * Observable as modifyUserInfo does.
         */
        fun uploadHeader(ossService: OssService,entity:FileEntity,callback:OssService.UploadCallback)
        fun modifyUserInfo(form:HashMap<String,Any>):Observable<BaseResult<Any>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun uploadHeader(entity:FileEntity)
        /**
         * The permission and picker handles are nullable, so an implementation must handle them
         * being absent.
         */
        abstract fun openGallery(rxPermissions: RxPermissions?,
                 rxImagePicker: WxImagePicker?, builder: ICustomPickerConfiguration)
        abstract fun clipeImage(result: Result)
        abstract fun modifyUserInfo(form: HashMap<String,Any>)
    }
}
