package com.galratra.task.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.contract.TaskMainContract
import com.galratra.task.presenter.TaskMainPresenter

import kotlinx.android.synthetic.main.task_frg_todo_main.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.widget.dialog.DialogUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.view.TaskMainView
import qsos.module.common.view.widget.RightSearchView

/**
 * PackageName: com.galratra.task.view.fragment
 * Description: 待办任务-主体页
 */
@Route(group = "task", path = "/task/todo_main_fragment")
class TodoMainFragment : BaseModuleFragment<TaskMainPresenter>(), TaskMainContract.View,
        View.OnClickListener, TaskMainView {

    override fun onCreatePresenter(): TaskMainPresenter = TaskMainPresenter(this)

    override fun getReload(): Boolean = true

    override fun initView(view: View) {
        super.initView(view)
        task_tv_switch.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun getData() {
        // currentCompanyId starts null, so the first call sends a request unless the company id is
        // null too; later calls for the same company do nothing.
        if (UserEntity.getEntity().companyId != currentCompanyId) {
            currentCompanyId = UserEntity.getEntity().companyId
            mPresenter?.getCompanyProcessNumber(false)
        }
    }

    override fun setData() {
        task_tv_title.text = getString(if (ProcessNumberEntity.iCreatedCompany) R
                .string.common_self_published else R.string.to_do)
        frg = ARouter.getInstance().build("/task/todo_task_fragment")
                .withBoolean("is_company", true)
                .withBoolean("is_created", ProcessNumberEntity.iCreatedCompany)
                .navigation() as Fragment
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.layout_todo, frg, "todo")
        // commitAllowingStateLoss lets the swap go through even after the fragment's state has
        // been saved, at the cost of the change not being restored with that state.
        transaction.commitAllowingStateLoss()
        task_tv_switch.isEnabled = true
        DialogUtils.closeDialog(dialog)
        // Flipping the shared flag after use makes it hold the list to show next: starting false,
        // setData shows the to_do list and leaves the flag true, so a switch click requests with
        // true, and the next setData shows the self-published list and resets the flag to false.
        ProcessNumberEntity.iCreatedCompany = !ProcessNumberEntity.iCreatedCompany
    }

    override fun getLayoutId(): Int? = R.layout.task_frg_todo_main

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.task_tv_title -> {

            }

            R.id.task_tv_switch -> {
                // Stays disabled until setData runs, so repeated taps cannot send overlapping
                // requests.
                task_tv_switch.isEnabled = false
                dialog = DialogUtils.createLoadingDialog(mContext!!, getString(R.string
                        .common_switching))
                mPresenter?.getCompanyProcessNumber(ProcessNumberEntity.iCreatedCompany)
            }
        }
    }

    private var currentCompanyId: String? = null
    private var dialog: Dialog? = null
    private lateinit var frg: Fragment

    override fun setOnSearchImgClickListener(onSearchPopupListener: ((((RightSearchView) ->
    Unit), () -> Unit,
            () -> Unit) -> Unit)?) {

    }

    override fun hiddenAddTaskImg(isHidden: Boolean) {

    }
}
