/*
 * Drives profile editing: it submits a profile form through the model and returns the result to
 * the view, and it runs avatar changes as a chain of camera permission, gallery pick, square crop
 * and upload to OSS storage. Each step is an Rx subscription registered through addSubscribe, and
 * each stage's success calls the next method in turn: openGallery, then clipeImage, then
 * uploadHeader. Failures at any stage reach the view through selectImgFailed or onUploadError. The
 * view and model are assigned once at construction and are read as nullable after that.
 */
package com.galratra.mine.presenter

import android.Manifest
import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.mine.R
import com.galratra.mine.contract.UserInfoContract
import com.galratra.mine.model.UserInfoModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import qsos.component.crop.Crop
import qsos.component.crop.UriToPathUtils
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.OssService
import qsos.library.netservice.http.ApiObserver

class UserInfoPresenter(view: UserInfoContract.View) : UserInfoContract.AbstractPresenter() {

    init {
        mView = view
        mModel = UserInfoModel()
    }

    override fun modifyUserInfo(form: HashMap<String, Any>) {
        // The request runs on a new thread and its result arrives on the main thread, so the view
        // callbacks can touch the UI. The !! throws if mModel is null.
        mModel?.modifyUserInfo(form)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<BaseResult<Any>>() {
                    override fun onNext(data: BaseResult<Any>) {
                        super.onNext(data)
                        mView?.modifyResult(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The view is told about the error only after ApiObserver's own onError
                        // has run.
                        mView?.onModifyError(e)
                    }
                }).let {
                    addSubscribe(it)
                }
    }

    override fun openGallery(rxPermissions: RxPermissions?, rxImagePicker: WxImagePicker?, builder: ICustomPickerConfiguration) {
        // When the view or its context is null, nothing happens and no permission is requested.
        mView?.mContext?.let { ctx ->
            // The gallery picker also offers the camera, so the camera permission is requested first
            rxPermissions?.request(Manifest.permission.CAMERA)!!.subscribeWith(object : ApiObserver<Boolean>() {
                override fun onNext(data: Boolean) {
                    super.onNext(data)
                    // Only a granted permission opens the picker. A denial becomes an exception
                    // passed to this observer's own onError, so the view sees it through
                    // selectImgFailed, the same way as a failed request.
                    if (data) {
                        rxImagePicker?.openGallery(ctx, builder)!!.subscribeWith(object : ApiObserver<Result>() {
                            override fun onNext(data: Result) {
                                super.onNext(data)
                                // Every result the picker emits goes on to cropping.
                                clipeImage(data)
                            }
                        }).let {
                            addSubscribe(it)
                        }
                    } else {
                        onError(Exception(BaseUtils.getString(ctx, R.string.permissions_request_failed)))
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.selectImgFailed(e)
                }

            }).let {
                addSubscribe(it)
            }
        }
    }

    override fun clipeImage(result: Result) {
        // The image is cropped to a 1:1 square and written to a cache uri built from the source
        // uri. The context is cast to AppCompatActivity, so any other context type throws
        // ClassCastException.
        mView?.mContext?.let { ctx ->
            Crop.of(result.uri, UriToPathUtils.createCacheUri(mView?.mContext, result.uri))
                    .withAspect(1, 1)
                    .start(mView?.mContext as AppCompatActivity)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ApiObserver<Intent>() {
                        override fun onNext(data: Intent) {
                            super.onNext(data)
                            // On success, the cropped output uri is resolved to a real file path
                            // and wrapped in a FileEntity for upload. Otherwise the view gets a
                            // crop-failed message.
                            if (Crop.isSuccess(data)) {

                                val realPath = UriToPathUtils.getRealPathFromUri(ctx, Crop.getOutput(data))

                                FileEntity().run {
                                    this.filePath = realPath
                                    this.fileName = this.file?.name
                                    uploadHeader(this)
                                }
                            } else {
                                mView?.selectImgFailed(Exception(BaseUtils.getString(ctx, R.string.mine_img_crop_failed)))
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            mView?.selectImgFailed(e)
                        }
                    }).let {
                        addSubscribe(it)
                    }

        }
    }

    /**
     * The upload uses the application's shared OssService, and the !! throws if the app context or
     * its ossService is null. Only per-item success and errors reach the view. Whole-batch
     * completion and progress callbacks are left empty.
     */
    override fun uploadHeader(entity: FileEntity) {
        mModel?.let { model ->
            BaseApplication.getAppContext()?.ossService!!.let { oss ->
                model.uploadHeader(oss, entity, object : OssService.UploadCallback {
                    override fun onUploadFully(entities: ArrayList<FileEntity>, request: PutObjectRequest?, result: PutObjectResult?) {

                    }

                    override fun onItemUploadSucceed(entity: FileEntity?, request: PutObjectRequest?, result: PutObjectResult?) {
                        mView?.onUploadHeaderSucceed(entity)
                    }

                    override fun onAppError(throwable: Throwable?) {
                        // A null throwable is dropped, so the view is not told.
                        throwable?.let {
                            mView?.onUploadError(it)
                        }

                    }

                    // When a client exception and a service exception are both present, the view
                    // receives two separate onUploadError calls.
                    override fun onUploadFailed(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        clientException?.let {
                            mView?.onUploadError(it)
                        }
                        serviceException?.let {
                            mView?.onUploadError(it)
                        }
                    }

                    override fun onProgressCallback(entity: FileEntity?, progress: Double) {

                    }

                })
            }
        }
    }
}
