/*
 * Fetches detail, process-detail, activity-log and withdraw results for task-like records from
 * TaskDetailModel and passes them to the contract view. Each public method picks or builds an Rx
 * Observable, runs the request on a new thread, receives the result on the Android main thread
 * through an ApiObserver, and registers the disposable with addSubscribe. The menu value decides
 * which model endpoint is called. Failures from every request except withdraw go to the private
 * onError, which shows a toast and then either shows the empty state or forwards the error to the
 * view.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.TaskDetailContract
import com.galratra.task.model.TaskDetailModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.MenuEnum.*

/** 任务详情Presenter */
class TaskDetailPresenter internal constructor(view: TaskDetailContract.View) : TaskDetailContract.AbstractPresenter() {

    // The view and model are assigned before any request method can run, so mModel is non-null
    // when the methods below call it.
    init {
        mView = view
        mModel = TaskDetailModel()
    }

    override fun getDetail(entityId: String?, taskFastId: String?, menuEnum: MenuEnum?) {
        var observable: Observable<out BaseEntity>? = null
        if (menuEnum != null)
            when (menuEnum) {
                // Four task variants share the taskDetail endpoint and ignore taskFastId, and only
                // the meeting variants pass taskFastId on. For example, MEETING_COMPANY with ids
                // "a" and "b" calls meetingDetail("a", "b"), while CHILD_TASK calls
                // taskDetail("a").
                TASK, TASK_COMPANY, CHILD_TASK, CHILD_TASK_COMPANY ->
                    observable = mModel?.taskDetail(entityId)
                CHECK -> observable = mModel?.checkDetail(entityId)
                MEETING, MEETING_COMPANY -> observable = mModel?.meetingDetail(entityId, taskFastId)
                COORDINATE -> observable = mModel?.coordinateDetail(entityId)
                CORRECTION -> observable = mModel?.correctionDetail(entityId)
                RECTIFICATION -> observable = mModel?.rectificationDetail(entityId)
                PUNISH -> observable = mModel?.penalizeDetail(entityId)
                MEASURE -> observable = mModel?.measureDetail(entityId)
                PAYOUT -> observable = mModel?.payoutDetail(entityId)
                ALTERATION -> observable = mModel?.alterationDetail(entityId)
                else -> {
                }
            }
        // A null or unlisted menu value is reported through the shared error path, and nothing is
        // subscribed.
        if (observable == null) {
            onError(Exception("主键不能为空"))
            return
        }
        // This unwrap is reached only after the null check above. subscribeOn puts the request on
        // a fresh thread even though it comes after observeOn, while observeOn moves onNext and
        // onError to the main thread, where the view can be updated.
        val observer = observable!!
                .observeOn(AndroidSchedulers.mainThread())//指定主线程接收
                .subscribeOn(Schedulers.newThread())//指定所在线程发送
                .subscribeWith(object : ApiObserver<Any>() {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        // The cast back to BaseEntity holds because every branch produced an
                        // Observable of a BaseEntity subtype.
                        mView?.setDetail(data as BaseEntity)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The qualified call goes to the presenter's private onError, not back
                        // into this observer's own override.
                        this@TaskDetailPresenter.onError(e)
                    }
                })
        addSubscribe(observer)
    }

    // Unlike getDetail, this method rejects a null menu up front. TASK variants have no process
    // endpoint, so they fall to the else branch and take the same error path. associationId and
    // group are passed unchanged to each endpoint.
    override fun getProcessDetail(associationId: String?, group: String?, menuEnum: MenuEnum?) {
        if (menuEnum == null) {
            onError(Exception("主键不能为空"))
            return
        }
        var observable: Observable<out BaseEntity>? = null
        when (menuEnum) {
            CHECK -> observable = mModel?.processCheckDetail(associationId, group)
            MEETING, MEETING_COMPANY -> observable = mModel?.processMeetingDetail(associationId, group)
            COORDINATE -> observable = mModel?.processCoordinateDetail(associationId, group)
            CORRECTION -> observable = mModel?.processCorrectionDetail(associationId, group)
            RECTIFICATION -> observable = mModel?.processRectificationDetail(associationId, group)
            PUNISH -> observable = mModel?.processPenalizeDetail(associationId, group)//惩罚
            MEASURE -> observable = mModel?.processMeasureDetail(associationId, group)
            PAYOUT -> observable = mModel?.processPayoutDetail(associationId, group)
            ALTERATION -> observable = mModel?.processAlterationDetail(associationId, group)
            else -> {
                onError(Exception("主键不能为空"))
                return
            }
        }
        // Every branch that reaches this line has assigned observable, so the unwrap depends only
        // on the model method returning a value.
        val observer = observable!!
                .observeOn(AndroidSchedulers.mainThread())//指定主线程接收
                .subscribeOn(Schedulers.newThread())//指定所在线程发送
                .subscribeWith(object : ApiObserver<Any>() {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        mView?.setDetail(data as BaseEntity)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        this@TaskDetailPresenter.onError(e)
                    }
                })
        addSubscribe(observer)

    }

    // The result is typed as TaskEntity and goes to setTaskDetail, so no cast is needed here.
    override fun getTaskDetail(taskId: String?) {
        val observable = mModel?.taskDetail(taskId)
        val observer = observable!!
                .observeOn(AndroidSchedulers.mainThread())//指定主线程接收
                .subscribeOn(Schedulers.newThread())//指定所在线程发送
                .subscribeWith(object : ApiObserver<TaskEntity>() {
                    override fun onNext(data: TaskEntity) {
                        super.onNext(data)
                        mView?.setTaskDetail(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        this@TaskDetailPresenter.onError(e)
                    }
                })
        addSubscribe(observer)
    }

    override fun getTaskDynamic(jtProcessId: String?, businessLogType: String?) {
        val observable: Observable<ArrayList<TaskDynamicEntity>>? = mModel?.taskDynamic(jtProcessId, businessLogType)
        val observer = observable!!
                .observeOn(AndroidSchedulers.mainThread())//指定主线程接收
                .subscribeOn(Schedulers.newThread())//指定所在线程发送
                .subscribeWith(object : ApiObserver<ArrayList<TaskDynamicEntity>>() {
                    override fun onNext(data: ArrayList<TaskDynamicEntity>) {
                        super.onNext(data)
                        // The whole list is handed over, so an emitted empty list still reaches
                        // the view.
                        mView?.setTaskDynamic(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        this@TaskDetailPresenter.onError(e)
                    }
                })
        addSubscribe(observer)
    }

    // This method follows the same flow as getTaskDynamic, but it is keyed only by the process id
    // and delivers its result to setProcessDynamic.
    override fun getProcessDynamic(jtProcessId: String?) {
        val observable = mModel?.processDynamic(jtProcessId)
        val observer = observable!!
                .observeOn(AndroidSchedulers.mainThread())//指定主线程接收
                .subscribeOn(Schedulers.newThread())//指定所在线程发送
                .subscribeWith(object : ApiObserver<ArrayList<DynamicEntity>>() {
                    override fun onNext(data: ArrayList<DynamicEntity>) {
                        super.onNext(data)
                        mView?.setProcessDynamic(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        this@TaskDetailPresenter.onError(e)
                    }
                })
        addSubscribe(observer)

    }

    // The form map goes straight to the model. Errors are handled inside this observer rather than
    // by the shared onError, so mView.onError is never called from here.
    override fun taskWithdraw(form: HashMap<String, Any?>) {
        val observable = mModel?.taskWithdraw(form)
        val observer = observable!!
                .observeOn(AndroidSchedulers.mainThread())//指定主线程接收
                .subscribeOn(Schedulers.newThread())//指定所在线程发送
                .subscribeWith(object : ApiObserver<Any>() {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        mView?.taskWithdrawSucceed(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        if (e is ApiException) {
                            // Code 505 counts as a completed withdraw: the view gets
                            // taskWithdrawSucceed(null) and no toast is shown. Other ApiException
                            // codes show displayMessage, a ServerException shows msg, and any
                            // other throwable shows its message.
                            if (e.code == 505) {
                                mView?.taskWithdrawSucceed(null)
                                return
                            }
                            mView?.showToast(e.displayMessage)
                        } else if (e is ServerException) {
                            mView?.showToast(e.msg)
                        } else {
                            mView?.showToast(e.message)
                        }
                    }
                })
        addSubscribe(observer)
    }

    // This is the shared failure handler. An ApiException always shows its displayMessage; with
    // code 505 it then shows the empty state and returns before mView.onError. Every other case
    // falls through to mView.onError. For example, code 500 shows a toast and then calls onError,
    // while code 505 shows a toast and then calls setNoData.
    private fun onError(e: Throwable) {
        e.printStackTrace()
        if (e is ApiException) {
            mView?.showToast(e.displayMessage)
            if (e.code == 505) {
                mView?.setNoData()
                return
            }
        } else if (e is ServerException) {
            mView?.showToast(e.msg)
        } else {
            mView?.showToast(e.message)
        }
        mView?.onError(e)
    }


}
