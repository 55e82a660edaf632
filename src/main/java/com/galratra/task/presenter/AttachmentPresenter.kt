/*
 * Handles attachments for a view: loads the default file type, picks images from a gallery, crops
 * and compresses them, and reports each result through view callbacks. Every operation builds an
 * Rx chain, subscribes with an ApiObserver and passes the disposable to addSubscribe. openGallery
 * calls compressImg itself for large picks.
 */
package com.galratra.task.presenter

import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity

import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.galratra.task.contract.AttachmentContract
import com.galratra.task.model.AttachmentModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import qsos.component.crop.Crop
import qsos.component.crop.UriToPathUtils
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.module.common.view.utils.MenuEnum

import top.zibin.luban.Luban

class AttachmentPresenter(view: AttachmentContract.View) : AttachmentContract.AbstractPresenter() {
    init {
        mView = view
        mModel = AttachmentModel()
    }

    /**
     * The fetch runs on a new thread and results arrive on the main thread; success updates only
     * the shared default, not the view.
     */
    override fun getDefaultFileType(menuEnum: MenuEnum?) {
        val subscribeWith = mModel
                ?.getFileType(menuEnum)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<FileTypeEntity>>() {

                    override fun onNext(data: ArrayList<FileTypeEntity>) {
                        super.onNext(data)
                        // The first entry, if any, becomes the shared default held in
                        // FileTypeEntity.entity.
                        data.firstOrNull()?.let { FileTypeEntity.entity = it }
                    }

                    override fun onError(ex: ApiException) {
                        super.onError(ex)
                        mView?.showToast("文件类型获取失败")
                    }
                })
        addSubscribe(subscribeWith)
    }

    /**
     * The view gets itemSelected for each pick, then selectFinish on completion. No scheduler is
     * set, so compression in onNext runs on whichever thread the picker emits on.
     */
    override fun openGallery(rxImagePicker: WxImagePicker?, config: ICustomPickerConfiguration) {
        val subscribeWith = rxImagePicker
                ?.openGallery(mView?.mContext!!, config)!!
                .subscribeWith(object : ApiObserver<Result>() {
                    override fun onComplete() {
                        super.onComplete()
                        mView?.selectFinish()
                    }

                    override fun onNext(data: Result) {
                        super.onNext(data)

                        // The path is resolved so that the file's byte length can be read.
                        val realPath = UriToPathUtils.getRealPathFromUri(mView?.mContext!!, data.uri)

                        val file = File(realPath)
                        println("fileSize : " + BaseUtils.convertCacheSizeLong2String(file.length()))
                        // Images larger than 200 KB are compressed before being handed to the view
                        if (file.length() > 200 * 1024) {
                            // The threshold is 204800 bytes: a 300 KB pick is replaced by a Result
                            // built from the compressed file's URI, while a pick of 204800 bytes
                            // or less passes through unchanged.
                            val uri = Uri.fromFile(compressImg(file))
                            val result = Result.Builder(uri).build()
                            mView?.itemSelected(result)
                        } else {
                            mView?.itemSelected(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onError(e)
                    }
                })
        addSubscribe(subscribeWith)
    }

    /**
     * Crops to 3:2 into a cache URI made from the source and delivers the result Intent on the
     * main thread; mContext must be an AppCompatActivity for the cast.
     */
    override fun cropImg(uri: Uri?) {
        val subscribeWith = Crop.of(uri, UriToPathUtils.createCacheUri(mView?.mContext!!, uri))
                .withAspect(3, 2)
                .start(mView?.mContext as AppCompatActivity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<Intent>() {
                    override fun onNext(data: Intent) {
                        super.onNext(data)
                        mView?.imgCropResult(data)
                    }
                })
        addSubscribe(subscribeWith)
    }

    /**
     * Luban runs synchronously here and writes under BaseUtils.cachePath, so the caller blocks
     * until the compressed file is returned.
     */
    override fun compressImg(file: File): File {
        val compressFile = Luban.with(mView?.mContext)
                .setTargetDir(BaseUtils.cachePath)
                .load(file).get(file.path)
        return compressFile
    }
}
