/*
 * Builds the fixed menu of the work main screen and loads process counts for the chosen project.
 * getMenuList makes no network call: it assembles sixteen MenuItem entries in a fixed order and
 * passes them to setData in one call. getProcessNumber queries WorkMainModel on a new thread and
 * answers on the main thread. It keeps the latest result in the shared
 * ProcessNumberEntity.entityProject as well as passing it to the view.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.R
import com.galratra.work.mvp.contract.WorkMainContract
import com.galratra.work.mvp.model.WorkMainModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.work.MenuItem
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.netservice.http.ApiObserver

class WorkMainPresenter(view: WorkMainContract.View) : WorkMainContract.AbstractPresenter() {

    init {
        mView = view
        mModel = WorkMainModel()
    }

    override fun getMenuList() {
        // The first argument to MenuItem sets its kind: one 0 entry at the top, three entries with
        // 1, eleven with 2 and one 3 entry at the end. Adding an item means choosing its kind and
        // its place among its neighbours.
        val menuList = ArrayList<MenuItem>()
        //快捷入口标题占位item
        menuList.add(MenuItem(0))
        // Titles come from the view's getStringById; with no view attached, mView?. yields null
        // titles, while the drawable ids are always set.
        menuList.add(
            MenuItem(
                1,
                mView?.getStringById(R.string.to_do),
                R.drawable.work_wait_task
            )
        )
        menuList.add(
            MenuItem(
                1,
                mView?.getStringById(R.string.work_scene_photo),
                R.drawable.work_local_imgs
            )
        )
        menuList.add(
            MenuItem(
                1,
                mView?.getStringById(R.string.work_project_general),
                R.drawable.work_project_detail
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_task),
                R.drawable.work_task
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_check),
                R.drawable.work_check
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_meeting),
                R.drawable.work_meeting
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_coordinate),
                R.drawable.work_coordinate
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_correction),
                R.drawable.work_correction
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_rectification),
                R.drawable.work_rectification
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_penalize),
                R.drawable.work_penalize
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_measure),
                R.drawable.work_measure
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_payout),
                R.drawable.work_payout
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_alteration),
                R.drawable.work_alteration
            )
        )
        menuList.add(
            MenuItem(
                2,
                mView?.getStringById(R.string.common_sign),
                R.drawable.work_sign
            )
        )
        //标题占位item
        menuList.add(MenuItem(3))
        // The whole list reaches the view in a single setData call, made after the closing type-3
        // placeholder has been added.
        mView?.setData(menuList)
    }

    override fun getProcessNumber() {
        // If the selected project id is null or empty, the method returns without a request or any
        // view callback, so nothing reaches the view.
        if (ProjectEntity.entity.id.isNullOrEmpty()) {
            //项目未选择
            return
        }
        val observable = mModel?.processNumber()!!
        val observer = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<ProcessNumberEntity>() {
                override fun onNext(data: ProcessNumberEntity) {
                    super.onNext(data)
                    // The result is stored in the shared field before the view is told. Code that
                    // reads ProcessNumberEntity.entityProject during setProcessNumber therefore
                    // already sees the new value.
                    ProcessNumberEntity.entityProject = data
                    mView?.setProcessNumber(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The stack trace is printed in addition to forwarding the error, so the
                    // view's onError still decides what the user sees.
                    e.printStackTrace()
                    mView?.onError(e)
                }
            })
        addSubscribe(observer)
    }

}
