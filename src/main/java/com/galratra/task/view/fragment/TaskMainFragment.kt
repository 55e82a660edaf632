/*
 * Hosts a company-task TaskListFragment in a frame, with buttons to add, search and go back.
 * Adding opens the add-task screen for a result, and onActivityResult then reloads the list
 * through getData. Searching is handed to an outer listener set by setOnSearchImgClickListener.
 * That listener gets three callbacks: run a filtered search, re-enable item clicks, and clear the
 * search. hiddenAddTaskImg only takes effect if it is called before initView, because the flag is
 * read only there.
 */
package com.galratra.task.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.contract.TaskMainContract
import com.galratra.task.presenter.TaskMainPresenter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.task_frg_main.*

import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.view.TaskMainView
import qsos.module.common.view.widget.RightSearchView

@Route(group = "task", path = "/task/task_main_fragment")
class TaskMainFragment : BaseModuleFragment<TaskMainPresenter>()
    , TaskMainContract.View, View.OnClickListener, TaskMainView{
    override fun getLayoutId(): Int? = R.layout.task_frg_main

    override fun getReload(): Boolean = false

    override fun onCreatePresenter(): TaskMainPresenter? {
        return TaskMainPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setData() {

    }

    override fun initView(view: View) {
        super.initView(view)
        initView()
    }
    /**
     * This is created in initView, and getData and the search callbacks all use it.
     */
    private var frg: TaskListFragment? = null
    private fun initView() {
        val trans = childFragmentManager.beginTransaction()
        frg = TaskListFragment().setMenuEnum_2(MenuEnum.TASK_COMPANY)
        trans.replace(R.id.task_frame_layout, frg!!, "task")
        trans.commit()
        // The flag is read only once, here, so later calls to hiddenAddTaskImg do not change the
        // buttons.
        if (isHiddenAddImg) {
            task_img_add.visibility = View.INVISIBLE
            task_img_back.visibility = View.VISIBLE
        } else {
            task_img_add.visibility = View.VISIBLE
            task_img_back.visibility = View.INVISIBLE
        }
        setOnClickListener()
    }

    private fun setOnClickListener() {
        task_img_add.setOnClickListener(this)
        task_img_search.setOnClickListener(this)
        task_img_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finishThis()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.task_img_add -> {
                // The current menu is set to company tasks before the add-task screen opens with
                // request code 103.
                MenuEnum.setCurrentEnum(MenuEnum.TASK_COMPANY)
                ARouter.getInstance()
                        .build("/task/add_task_activity")
                        .navigation(mContext as AppCompatActivity, 103)
            }
            R.id.task_img_search -> {
                // List items stay unclickable until the listener calls the second callback.
                frg?.itemClickable = false
                // The first callback searches with the filter fields from the RightSearchView. The
                // third callback resets only if a search is active, reloading with every filter
                // null.
                onSearchImgClickListener?.invoke({
                    frg?.isSearch = true
                    frg?.searchTaskList(it.taskType, it.emergency, it.createTimeStart, it.createTimeEnd,
                            it.deadlineStart, it.deadlineEnd, it.keyStatus)
                }, {
                    frg?.itemClickable = true
                }, {
                    if (frg!!.isSearch!!) {
                        frg?.isSearch = false
                        frg?.searchTaskList(null, null, null, null,
                                null, null, null)
                    }
                })
            }
        }
    }

    /**
     * While this is null, pressing search disables item clicks but runs no callback.
     */
    @JvmField
    var onSearchImgClickListener: ((
            p: (RightSearchView) -> Unit,
            p2: () -> Unit,
            p3: () -> Unit
    ) -> Unit)? = null

    override fun setOnSearchImgClickListener(listener: ((
            p: (RightSearchView) -> Unit,
            p2: () -> Unit,
            p3: () -> Unit
    ) -> Unit)?) {
        this.onSearchImgClickListener = listener
    }
    private var isHiddenAddImg = false
    override fun hiddenAddTaskImg(isHidden: Boolean) {
        isHiddenAddImg = isHidden
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The list is reloaded for every result, whatever its requestCode or resultCode.
        getData()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getData() {
        // No reload happens during a search, so the filtered results stay. It also waits until the
        // list has loaded once.
        if (!frg?.isSearch!!) {
            if (frg?.hasLoadFirst!!) {
                frg?.loadData()
            }
        }
    }
}
