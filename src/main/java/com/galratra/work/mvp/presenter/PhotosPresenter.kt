/*
 * Drives the photo screen: it picks images from the gallery, crops large ones, uploads file lists
 * through the model, publishes a scene-photo request, loads file types and asks for runtime
 * permissions. The publish and file-type requests subscribe on a new thread and deliver on the
 * main thread. Gallery and crop results both reach the view through imageCliped, because
 * openGallery hands large images to clipeImage. Every Rx subscription is passed to addSubscribe,
 * and results reach the view only through the nullable mView.
 */
package com.galratra.work.mvp.presenter

import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.work.mvp.contract.PhotosContract
import com.galratra.work.mvp.model.PhotosModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import qsos.component.crop.Crop
import qsos.component.crop.UriToPathUtils
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.entity.work.ScenePhotoRequest
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class PhotosPresenter(view: PhotosContract.View) : PhotosContract.AbstractPresenter() {

    /**
     * View and model are set here, before any method can run, because every method reaches them
     * through mView and mModel; when mView is null, the ?. calls skip the view.
     */
    init {
        mView = view
        mModel = PhotosModel()
    }

    override fun uploadImgs(imgList: java.util.ArrayList<FileEntity>) {
        // The application's ossService may be null here and is passed on as is. The error callback
        // ignores its first argument and reports client and service exceptions separately. Both
        // present gives two uploadImgFailed calls, and neither gives none.
        mModel?.uploadImgs(BaseApplication.getAppContext()?.ossService, imgList,
                successCallback = { list ->
                    mView?.uploadImgSuccess(list)
                },
                errCallback = { _, clientExcepion, serviceException ->
                    if (clientExcepion != null) {
                        mView?.uploadImgFailed(clientExcepion)
                    }
                    if (serviceException != null) {
                        mView?.uploadImgFailed(serviceException)
                    }
                }
        )
    }

    override fun publishScenePhoto(scenePhotoRequest: ScenePhotoRequest) {
        // The request subscribes on a new thread and is observed on the main thread, so onNext and
        // onError can touch the view.
        mModel!!.publishScenePhoto(scenePhotoRequest).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.newThread()).
                subscribeWith(
                        object : ApiObserver<ScenePhotoEntity>() {
                            override fun onNext(scenePhotoEntity: ScenePhotoEntity) {
                                super.onNext(scenePhotoEntity)
                                mView?.publishScenePhotoSuccess(scenePhotoEntity)
                            }

                            // The toast text depends on the error type: ApiException uses
                            // displayMessage, ServerException uses msg, and anything else uses
                            // message. publishScenePhotoFailed follows in every case.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                e.printStackTrace()
                                if (e is ApiException) {
                                    mView?.showToast(e.displayMessage)
                                } else if (e is ServerException) {
                                    mView?.showToast(e.msg)
                                } else {
                                    mView?.showToast(e.message)
                                }
                                mView?.publishScenePhotoFailed(e)
                            }
                        }
                ).run {
                    addSubscribe(this)
                }

    }

    override fun getFileType() {
        mModel!!.getFileType().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(
                        object : ApiObserver<java.util.ArrayList<FileTypeEntity>>() {
                            override fun onNext(fileList: java.util.ArrayList<FileTypeEntity>) {
                                // Only the first entry is stored, and an empty list stores nothing.
                                // There is no onError override, so failures go only to the
                                // ApiObserver base handling.
                                fileList.firstOrNull()?.let { FileTypeEntity.setEntity(it) }
                            }

                        }
                ).run {
                    addSubscribe(this)
                }
    }

    /**
     * No schedulers are set, so results arrive on whatever thread RxPermissions emits on. The
     * library emits true only when all requested permissions are granted. An error is reported as
     * false, so the view always gets a single yes or no.
     */
    override fun requestPermission(permissions: RxPermissions?, vararg permission: String) {
        permissions!!.request(*permission)
                .subscribeWith(
                        object : ApiObserver<Boolean>() {
                            override fun onNext(aBoolean: Boolean) {
                                super.onNext(aBoolean)
                                mView?.requestPermissionResult(aBoolean)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.requestPermissionResult(false)
                            }
                        }
                ).run {
                    addSubscribe(this)
                }
    }

    override fun openGallery(imagePicker: WxImagePicker?, config: ICustomPickerConfiguration) {
        imagePicker!!.openGallery(mView?.mContext!!, config)
                .subscribeWith(
                        object : ApiObserver<Result>() {
                            override fun onNext(result: Result) {
                                super.onNext(result)
                                // The picked Uri is resolved to a file so its size can be checked.
                                // Files over 200 * 1024 = 204800 bytes go to clipeImage: for
                                // example, a 300 KB image is cropped, while a 150 KB one is passed
                                // on unchanged. File.length() is 0 for a missing file, so a path
                                // that cannot be found falls to the else branch and yields
                                // imageCliped(null).
                                val file = File(UriToPathUtils.getRealPathFromUri(mView?.mContext, result.uri))
                                System.out.println("filepath " + file.absolutePath)
                                if (file.length() > 200 * 1024) { //> 200K
                                    clipeImage(result.uri)
                                } else {
                                    if (file.exists()) {
                                        mView?.imageCliped(result.uri)
                                    } else {
                                        mView?.imageCliped(null)
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                e.printStackTrace()
                                mView?.showToast("Failed: " + e.toString())
                            }

                            // The crop started from onNext runs in its own subscription, so its
                            // imageCliped result is not tied to this completion.
                            override fun onComplete() {
                                super.onComplete()
                                mView?.selectPictureComplete()
                            }

                        }
                ).run {
                    addSubscribe(this)
                }
    }

    /**
     * 剪切
     */
    override fun clipeImage(uri: Uri) {
        // The crop output goes to a cache Uri derived from the source, with a fixed 3:2 aspect.
        // The context is cast to AppCompatActivity to start the crop screen, so mContext has to be
        // one.
        val destination = UriToPathUtils.createCacheUri(mView?.mContext, uri)
        Crop.of(uri, destination).withAspect(3, 2).start((mView?.mContext as AppCompatActivity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        object : ApiObserver<Intent>() {
                            override fun onNext(resultIntent: Intent) {
                                super.onNext(resultIntent)
                                // A successful crop passes on its output Uri only if that file
                                // exists; otherwise the view gets null.
                                if (Crop.isSuccess(resultIntent)) {
                                    val outputUri = Crop.getOutput(resultIntent)
                                    if (File(UriToPathUtils.getRealPathFromUri(mView?.mContext!!, outputUri)).exists()) {
                                        mView?.imageCliped(outputUri)
                                    } else {
                                        mView?.imageCliped(null)
                                    }
                                } else {
                                    // On failure, the crop error goes through this observer's own
                                    // onError, which shows a toast, and the view still gets
                                    // imageCliped(null). So each emitted crop result ends in
                                    // exactly one imageCliped call.
                                    val throwable = Crop.getError(resultIntent)
                                    onError(throwable)
                                    mView?.imageCliped(null)
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                e.printStackTrace()
                                mView?.showToast("Failed: " + e.toString())
                            }
                        }
                ).run {
                    addSubscribe(this)
                }
    }
}
