/*
 * Builds the overview list for a menu tag and refreshes it after fetching the per-tag task counts.
 * getTaskCount maps the MenuEnum to a server tag string and calls the model's taskCount on a new
 * thread, with results delivered on the Android main thread. On success the counts go into the
 * static TaskCountEntity.entity before the list is rebuilt. On failure a blank entity is stored
 * only if none exists yet, a toast is shown, the list is still rebuilt and the view gets the
 * error.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.TaskOverviewContract
import com.galratra.task.model.TaskOverviewModel
import com.galratra.task.utils.OverviewItemUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.task.TaskCountEntity
import qsos.library.base.entity.task.TaskOverviewItem
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.utils.MenuEnum

class TaskOverviewPresenter(view: TaskOverviewContract.View) : TaskOverviewContract.AbstractPresenter(){

    /**
     * mView and mModel are set here for the base class; getTaskCount dereferences mModel with !!,
     * so it relies on this assignment.
     */
    init {
        mView = view
        mModel = TaskOverviewModel()
    }

    /**
     * The same list instance is cleared, refilled and passed to setData on every call, so the view
     * always holds this one list.
     */
    private val mOverviewList = ArrayList<TaskOverviewItem>()
    override fun getTaskOverviewList(tag: MenuEnum) {
        mOverviewList.clear()
        mOverviewList.addAll(OverviewItemUtil.getOverViewListByTag(tag))
        mView?.setData(mOverviewList)
    }

    override fun getTaskCount(tag: MenuEnum) {
        // Each listed tag maps to its server string, for example CORRECTION becomes
        // "correctError"; any tag not listed falls back to "task".
        val tagString = when (tag) {
            MenuEnum.TASK -> "task"
            MenuEnum.CHECK -> "check"
            MenuEnum.MEETING -> "meeting"
            MenuEnum.COORDINATE -> "coordinate"
            MenuEnum.CORRECTION -> "correctError"
            MenuEnum.RECTIFICATION -> "rectification"
            MenuEnum.PUNISH -> "punish"
            MenuEnum.MEASURE -> "measure"
            MenuEnum.PAYOUT -> "requestPayout"
            MenuEnum.ALTERATION -> "alteration"
            MenuEnum.MEETING_COMPANY -> "companyMeeting"
            MenuEnum.TASK_COMPANY -> "companyTask"
            else -> "task"
        }
        // Because of observeOn, the callbacks below run on the main thread, so their view calls
        // happen on the UI thread.
        addSubscribe(
            mModel!!.taskCount(tagString)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<TaskCountEntity>() {
                    override fun onNext(data: TaskCountEntity) {
                        super.onNext(data)
                        // The counts are stored in the shared static slot before the list is
                        // rebuilt, so the rebuild runs after they are in place.
                        TaskCountEntity.entity = data
                        getTaskOverviewList(tag)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Counts from an earlier fetch are kept; only when none exist is an empty
                        // TaskCountEntity stored, so later readers never find null here.
                        if (TaskCountEntity.entity == null) {
                            TaskCountEntity.entity = TaskCountEntity()
                        }
                        e.printStackTrace()
                        // The toast text depends on the exception type: displayMessage for
                        // ApiException, msg for ServerException, otherwise the Throwable message.
                        if (e is ApiException) {
                            mView?.showToast(e.displayMessage)
                        } else if (e is ServerException) {
                            mView?.showToast(e.msg)
                        } else {
                            mView?.showToast(e.message)
                        }
                        // The list is rebuilt even on failure, and only then is the view told
                        // about the error.
                        getTaskOverviewList(tag)
                        mView?.onError(e)
                    }
                })
        )
    }


}
