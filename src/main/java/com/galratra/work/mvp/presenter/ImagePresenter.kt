/*
 * Loads one scene photo's details for the image view and starts downloads of its file.
 * getScenePhotoById runs the model request on a new thread and, on the main thread, shows either
 * the entity or a toast. downloadFile hands the work to the model with the app's OSS service and
 * reports back only through the supplied callback.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.ImageContract
import com.galratra.work.mvp.model.ImageModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class ImagePresenter: ImageContract.AbstractPresenter {
    /**
     * Holds the disposable container returned by getCompositeDisposable when the presenter is
     * built.
     */
    var co: CompositeDisposable? = null

    constructor(view: ImageContract.View){
        mView = view
        mModel = ImageModel()
        co = getCompositeDisposable()
    }

    override fun getScenePhotoById(scenePhotoId: String){
        addSubscribe(mModel!!.scenePhotoDetail(scenePhotoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ScenePhotoEntity>() {
                    override fun onNext(t: ScenePhotoEntity) {
                        super.onNext(t)
                        mView?.setData(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // The toast text comes from getDisplayMessage for an ApiException, msg for
                        // a ServerException, and the plain message otherwise.
                        if (e is ApiException) {
                            mView?.showToast(e.getDisplayMessage())
                        } else if (e is ServerException) {
                            mView?.showToast(e.msg)
                        } else {
                            mView?.showToast(e.message)
                        }
                    }
                }))
    }

    override fun downloadFile(fileUrl:String, file: File, downloadCallback: OssService.DownloadCallback){
        // When mModel is null the call returns without notifying the callback. When the app
        // context or its ossService is null, the !! throws a NullPointerException.
        if(null != mModel){
            val ossService = BaseApplication.getAppContext()?.ossService!!
            mModel!!.downloadFile(ossService, fileUrl, file, downloadCallback)
        }
    }
}
