/*
 * Fetches one project by id and shows it in the view. The request subscribes on a new thread and
 * delivers on the main thread, and its observer is passed to addSubscribe.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.ProjectGeneralContract
import com.galratra.work.mvp.model.ProjectGeneralModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class ProjectGeneralPresenter(view: ProjectGeneralContract.View) : ProjectGeneralContract.AbstractPresenter() {
    init {
        mView = view
        mModel = ProjectGeneralModel()
    }

    override fun getProject(proId: String) {
        mModel!!.projectEntity(proId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        object : ApiObserver<ProjectEntity>() {
                            // setProject is the only view callback that carries data, and it is
                            // called only on success.
                            override fun onNext(data: ProjectEntity) {
                                super.onNext(data)
                                mView?.setProject(data)

                            }

                            // A failure changes the view only through a toast. The text follows
                            // the error type: displayMessage for ApiException, msg for
                            // ServerException, and message otherwise, which can be null for a
                            // Throwable without a message.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                if (e is ApiException) {
                                    mView?.showToast(e.displayMessage)
                                } else if (e is ServerException) {
                                    mView?.showToast(e.msg)
                                } else {
                                    mView?.showToast(e.message)
                                }
                            }
                        })
                .run {
                    addSubscribe(this)
                }
    }


}
