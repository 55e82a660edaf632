/*
 * Pages through scene photos and deletes them by id for the scene photo view. The model is created
 * in init. getPage shows progress when the subscription starts, then passes the page's list or an
 * error to the view. deleteScenePhoto reports the removed id back to the view. No schedulers are
 * set here, so callbacks run on whatever threads the model's streams use.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.ScenePhotoContract
import com.galratra.work.mvp.model.ScenePhotoModel

import java.util.ArrayList

import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class ImgsPresenter(view: ScenePhotoContract.View): ScenePhotoContract.AbstractPresenter() {

    init {
        mView = view
        mModel = ScenePhotoModel()
    }

    /**
     * page and size may be null and go to the model as they are.
     */
    override fun getPage(page:Int?, size:Int?) {
        addSubscribe(mModel!!.getPage(page, size)
                .subscribeWith(object : ApiObserver<ArrayList<ScenePhotoEntity>>() {
                    override fun onStart() {
                        super.onStart()
                        mView?.showProgress()
                    }

                    override fun onNext(t: ArrayList<ScenePhotoEntity>) {
                        super.onNext(t)
                        mView?.setData(t)
                    }

                    // Every failure produces a toast first and then a call to the view's onError
                    // with the same Throwable.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e is ApiException) {
                            mView?.showToast(e.getDisplayMessage())
                        } else if (e is ServerException) {
                            mView?.showToast(e.msg)
                        } else {
                            mView?.showToast(e.message)
                        }
                        e.printStackTrace()
                        mView?.onError(e)
                    }
                }))
    }

    override fun deleteScenePhoto(scenePhotoId: String){
        addSubscribe(mModel!!.deleteScenePhotoById(scenePhotoId)
                .subscribeWith(object : ApiObserver<String>() {
                    // The returned string is ignored; the view gets the id that was requested and
                    // an empty message.
                    override fun onNext(t: String) {
                        mView?.deleteScenePhotoSuccess(scenePhotoId, "")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e is ApiException) {
                            // a 505 error is treated as a successful deletion
                            if (e.getCode() == 505) {
                                mView?.deleteScenePhotoSuccess(scenePhotoId, "")
                            } else {
                                mView?.showToast(e.getDisplayMessage())
                            }
                        } else if (e is ServerException) {
                            mView?.showToast(e.msg)
                        } else {
                            mView?.showToast(e?.message)
                        }
                    }
                }))
    }
}
