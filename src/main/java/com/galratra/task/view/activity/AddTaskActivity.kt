package com.galratra.task.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import qsos.library.base.mvp.BasePresenter
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity

/**
 * 安排任务: hosts AddTaskFragment, which submits the task through the toolbar's right button and
 * sets result 100 itself. A task_id extra makes the new task a child of that task.
 */
@Route(group = "task", path = "/task/add_task_activity")
class AddTaskActivity : BaseModuleActivity<BasePresenter<*, *>>() {

    @JvmField
    @Autowired(name = "task_id")
    var taskId: String? = null

    private var frg: Fragment? = null

    override fun onCreatePresenter(): BasePresenter<*, *>? = null

    override fun getLayoutId(): Int? = R.layout.task_activity_add_task

    override fun getReload(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        taskId = intent.extras?.getString("task_id")
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.task_toolbar).setNavigationOnClickListener { finishThis() }
        // The fragment reads the parent task id as "parent_id".
        frg = ARouter.getInstance()
            .build("/task/add_task_fragment")
            .withString("parent_id", taskId)
            .navigation() as Fragment
        supportFragmentManager.beginTransaction().replace(R.id.task_add_task_container, frg!!, "add_task_frg").commit()
    }

    override fun getData() {}

    /**
     * The fragment starts its pickers through this activity, so their results are passed on to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        frg?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
