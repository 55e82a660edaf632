/*
 * Loads project and department lists through ProjectListModel and pushes the results to the view.
 * Each request runs on a new thread and its callbacks arrive on the Android main thread. Failures
 * are turned into a toast whose text depends on the exception type, and then view.onError is
 * called. The department request also refills the static Department.departmentList, which other
 * code can read. Every subscription is handed to addSubscribe.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.R
import com.galratra.work.mvp.contract.ProjectListContract
import com.galratra.work.mvp.model.ProjectListModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.work.Department
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class ProjectPresenter(view: ProjectListContract.View) : ProjectListContract.AbstractPresenter() {

    /**
     * Both get methods dereference mModel with !!, so they depend on this assignment having run.
     */
    init {
        this.mView = view
        this.mModel = ProjectListModel()
    }

    override fun getProjectList(type: Int?, status: Int?, limit: Int, page: Int, keyword: String?) {
        // The nullable filters are passed on unchanged. subscribeOn moves the request off the
        // caller's thread, and observeOn delivers onNext and onError on the main thread so the
        // view can be updated.
        val disposable = mModel!!
                .projectList(type,status,limit,page,keyword)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object:ApiObserver<ArrayList<ProjectEntity>>() {
                    override fun onNext(data: ArrayList<ProjectEntity>) {
                        super.onNext(data)
                        mView?.setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        if (e is ApiException) {
                            // Code 505 is treated as an empty list
                            if (e.code == 505) {
                                mView?.setData(ArrayList())
                                // Returning here skips both the toast and view.onError, so the
                                // view sees an ordinary empty result.
                                return
                            }
                            mView?.showToast(e.displayMessage)
                        } else if (e is ServerException) {
                            mView?.showToast(e.msg)
                        } else {
                            mView?.showToast(e.message)
                        }
                        // Every error other than 505 reaches this after its toast.
                        mView?.onError(e)
                    }
                })
        addSubscribe(disposable)
    }

    override fun getDepartmentList() {
        val disposable = mModel!!
                .departmentList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object: ApiObserver<ArrayList<Department>>() {
                    override fun onNext(data: ArrayList<Department>) {
                        super.onNext(data)
                        // Only the sonDepartment children of the first element are kept. Clearing
                        // first means no earlier entries remain. For example, a response whose
                        // first department has three children leaves exactly those three in the
                        // list. An empty response leaves the list untouched and shows a toast.
                        if(data.isNotEmpty()){
                            Department.departmentList.clear()
                            Department.departmentList.addAll(data[0].sonDepartment!!)
                        }else{
                            // The message is read from the view's context, so mView and mContext
                            // must both be non-null here.
                            mView?.showToast(BaseUtils.getString(mView?.mContext!!, R.string.work_no_department))
                        }
                    }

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
                        mView?.onError(e)
                    }
                })
        addSubscribe(disposable)
    }
}
