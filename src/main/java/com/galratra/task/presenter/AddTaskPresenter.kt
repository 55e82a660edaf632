/*
 * Drives the add-task screen. Task types and emergency levels are cached in memory so repeat
 * requests can reuse them. Attachments are uploaded and their result handed to the view's
 * startPostTask, while addTaskForm submits the form with the user's company id. Network results
 * arrive on the main thread and map to view callbacks. Failures are shown as a toast before the
 * failure callback runs.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.AddTaskContract
import com.galratra.task.model.AddTaskModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.task.TaskTypeEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

/**
 * 新增任务Presenter
 */
class AddTaskPresenter(view: AddTaskContract.View) : AddTaskContract.AbstractPresenter() {
    //  缓存任务类型 - 只拉取一次
    private val mTaskTypeList = ArrayList<TaskTypeEntity>()
    //  缓存紧急程度
    private val mEmergencyList = ArrayList<String>()

    init {
        mView = view
        mModel = AddTaskModel()
    }

    /**
     * 新建任务
     */
    internal override fun addTaskForm(body: HashMap<String, Any?>) {
        // This mutates the caller's map, overwriting companyId with the current user's before the
        // unchecked cast to a non-null value type.
        body["companyId"] = UserEntity.getEntity().companyId
        addSubscribe(mModel?.postTaskForm(body as HashMap<String, Any>)!!.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<TaskEntity>() {
                    override fun onNext(data: TaskEntity) {
                        super.onNext(data)
                        mView?.postTaskSucceed(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // The toast text depends on the error type: displayMessage for
                        // ApiException, msg for ServerException, and the plain message otherwise.
                        // postTaskFailed follows in every case.
                        if (e is ApiException) {//服务器返回数据，是错误码
                            mView?.showToast(e.displayMessage)
                        } else if (e is ServerException) {//服务器返回数据,是错误码
                            mView?.showToast(e.msg)
                        } else {//error
                            mView?.showToast(e.message)
                        }
                        mView?.postTaskFailed(e)
                    }
                }))
    }

    /**
     * 获取任务类型
     */
    internal override fun getTaskType(companyId: String?, projectId: String?) {
        // Once a fetch has filled the cache, later calls answer from it without a request. An
        // empty server reply leaves the cache empty, so the next call fetches again.
        if (mTaskTypeList.isNotEmpty()) {
            mView?.setTaskType(mTaskTypeList)
            return
        }
        addSubscribe(mModel?.getTaskType(companyId, projectId)!!.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<TaskTypeEntity>>() {
                    override fun onNext(data: ArrayList<TaskTypeEntity>) {
                        super.onNext(data)
                        // Clearing before addAll means a second fetch replaces the list rather
                        // than appending to it.
                        mTaskTypeList.clear()
                        mTaskTypeList.addAll(data)
                        mView?.setTaskType(mTaskTypeList)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        if (e is ApiException) {//服务器返回数据，是错误码
                            mView?.showToast(e.displayMessage)
                        } else if (e is ServerException) {//服务器返回数据,是错误码
                            mView?.showToast(e.msg)
                        } else {//error
                            mView?.showToast(e.message)
                        }
                        // On failure the view still receives the cached list, which is empty
                        // unless another fetch has filled it, so it is never left without a
                        // callback.
                        mView?.setTaskType(mTaskTypeList)
                    }
                }))
    }

    /**
     * 获取紧急程度列表
     */
    internal override fun getEmergencyTypeList() {
        // The three fixed levels are added only on the first call, so repeated calls do not
        // duplicate them.
        if (mEmergencyList.isEmpty()) {
            mEmergencyList.apply {
                add("一般")
                add("紧急")
                add("非常紧急")
            }
        }
        mView?.setEmergencyList(mEmergencyList)
    }

    /**
     * 上传任务附件
     */
    internal override fun uploadAttachment(attachList: ArrayList<FileEntity>) {
        // The view's context and the app's ossService must be non-null here. The first lambda
        // passes the upload result to startPostTask, and the second reports the error through a
        // toast and postTaskFailed.
        mModel?.uploadFileList(mView?.mContext!!,
                BaseApplication.appContext!!.ossService!!, attachList, {
            mView?.startPostTask(it)
        }) {
            mView?.showToast(it.message)
            mView?.postTaskFailed(it)
        }
    }
}
