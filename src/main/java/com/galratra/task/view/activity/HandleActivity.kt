/*
 * Hosts the task-handling fragment under a toolbar. onCreate reads id, task_type and editable from
 * the intent extras and sets up the toolbar's right button and center control. It then builds
 * HandleTaskFragment through ARouter with the same arguments and places it in the frame. Pressing
 * the right button disables it and asks the fragment to upload attachments, and activity results
 * are forwarded to that fragment. The center control plays a project-name animation, which
 * isAnimatorStart limits to one run at a time.
 */
package com.galratra.task.view.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.view.fragment.handle.HandleTaskFragment
import kotlin.jvm.JvmField
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.utils.AnimatorUtils
import qsos.module.common.view.utils.MenuEnum

@Route(path = "/task/handle_activity", group = "task")
class HandleActivity : BaseNormalActivity(), View.OnClickListener {

    @JvmField
    @Autowired(name = "id")
    var id: String? = null

    @JvmField
    @Autowired(name = "task_type")
    var taskType: Int? = null


    @JvmField
    @Autowired(name = "editable")
    var editable: Boolean = true

    private var frg: Fragment? = null

    private var tvProjectName: TextView? = null
    /**
     * True while the project-name animation runs; the listener resets it on end or cancel, and
     * center clicks during that time are ignored.
     */
    private var isAnimatorStart: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_activity_handle)
        if (intent != null) {
            // extras!! throws if the intent has no extras. getInt yields 0 when task_type is
            // absent, and editable defaults to true.
            id = intent.extras!!.getString("id")
            taskType = intent.extras!!.getInt("task_type")
            editable = intent.extras!!.getBoolean("editable", true)
        }
        findViewById<CommonToolbar>(R.id.task_handle_toolbar).setNavigationOnClickListener { finishThis() }
        // Only an editable screen gets click listeners; otherwise the right button is made
        // invisible but keeps its space.
        if (editable) {
            setOnClickListener()
        } else {
            findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightVisibility(View.INVISIBLE)
        }
        // Types 5, 13 and 14 remove the right button entirely, even when the screen is editable,
        // because this step runs after the one above.
        if (taskType == 5) {
            findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightVisibility(View.GONE)
        } else if (taskType == 13) {
            findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightVisibility(View.GONE)
        } else if (taskType == 14) {
            findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightVisibility(View.GONE)
        }
        // Company menus clear the center image, and the center click handler below does nothing
        // for them either.
        if (MenuEnum.currentEnum === MenuEnum.TASK_COMPANY || MenuEnum.currentEnum === MenuEnum.CHILD_TASK_COMPANY) {
            findViewById<CommonToolbar>(R.id.task_handle_toolbar).setCenterImg(null)
        }
        frg = ARouter.getInstance()
                .build("/task/handle_task_fragment")
                .withString("id", id)
                .withInt("task_type", taskType!!)
                .withBoolean("editable", editable)
                .navigation() as Fragment
        // frg is kept because onClick and onActivityResult cast it to HandleTaskFragment.
        supportFragmentManager.beginTransaction().replace(R.id.task_handle_frame, frg!!, "handle_fragment").commit()
    }

    private fun setOnClickListener() {
        // Re-checks editable at click time before submitting.
        findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightOnClickListener({ v -> if (editable) onClick(v) })
        findViewById<CommonToolbar>(R.id.task_handle_toolbar).setOnCenterClickListener({
            if (MenuEnum.currentEnum !== MenuEnum.TASK_COMPANY && MenuEnum.currentEnum !== MenuEnum.CHILD_TASK_COMPANY) {
                if (isAnimatorStart) {
                    return@setOnCenterClickListener
                }
                isAnimatorStart = true
                // Shows the project name of the task on top of TaskEntity.taskStack. The returned
                // view is stored and passed back in on the next click.
                tvProjectName = AnimatorUtils.showAnimator(tvProjectName, (TaskEntity.taskStack.peek() as TaskEntity).projectName,
                        mContext!!, R.id.task_handle_toolbar, object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                })
            }
        })
    }

    override fun onClick(v: View?) {
        findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightEnabled(false)
        findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightText("提交中...")
        // A count of zero restores the button at once; any other count leaves it disabled and
        // showing the in-progress text here.
        val count = (frg as HandleTaskFragment).uploadAttachmentList()
        if (count == 0) {
            findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightEnabled(true)
            findViewById<CommonToolbar>(R.id.task_handle_toolbar).setRightText("提交")
        }
    }

    override fun finishThis() {
        // Drops the stored animation view before finishing.
        tvProjectName = null
        super.finishThis()
    }

    /**
     * Every result goes to the fragment first, then to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (frg as HandleTaskFragment).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
