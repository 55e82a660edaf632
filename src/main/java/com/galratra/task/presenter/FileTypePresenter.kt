/*
 * Loads the file types for a project and company and hands the list to the view.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.FileTypeContract
import com.galratra.task.model.FileTypeModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.netservice.http.ApiObserver

class FileTypePresenter(view: FileTypeContract.View) : FileTypeContract.AbstractPresenter() {
    init {
        mView = view
        mModel = FileTypeModel()
    }

    /**
     * The request runs on a new thread and setFileTypeList is called on the main thread; mModel
     * must be non-null for the !! to pass.
     */
    override fun getFileTypeList(projectId: String?, companyId: String?) {
        val subscribeWith = mModel
                ?.fileTypeList(projectId, companyId)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<FileTypeEntity>>() {

                    override fun onNext(data: ArrayList<FileTypeEntity>) {
                        super.onNext(data)
                        mView?.setFileTypeList(data)
                    }

                    // Errors go only to ApiObserver's own handling, so the view is not notified
                    // and its list stays as it was.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscribe(subscribeWith)
    }
}
