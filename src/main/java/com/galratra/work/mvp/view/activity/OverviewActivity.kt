/*
 * Hosts one routed fragment in a single screen container, choosing the fragment, the title and the
 * toolbar colours from the entry MenuEnum currently reports. initView builds the fragment through
 * ARouter and adds it under the tag "overview". For the to-do entry, a switch view toggles between
 * two lists, either from cached ProcessNumberEntity data or by asking the presenter, whose answer
 * returns through setProcessNumber or onError. The toggle flag and the cached entities are read
 * through ProcessNumberEntity rather than held by this activity, and finishThis clears the cached
 * created-project entity.
 */
package com.galratra.work.mvp.view.activity

import android.animation.Animator
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.samluys.statusbar.StatusBarUtils
import com.galratra.work.R
import com.galratra.work.mvp.contract.OverviewContract
import com.galratra.work.mvp.presenter.OverviewPresenter
import kotlinx.android.synthetic.main.work_activity_overview.*
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.DialogUtils
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.AnimatorUtils
import qsos.module.common.view.utils.MenuEnum

/**
 * ARouter registers this screen under this path in the "work" group, so other modules can open it
 * by path alone.
 */
@Route(path = "/work/overview_activity", group = "work")
class OverviewActivity : BaseModuleActivity<OverviewPresenter>()
        , OverviewContract.View
        , View.OnClickListener {
    // Returned by getReload; nothing here assigns it, so it stays false.
    private var reload: Boolean = false
    private var dialog: Dialog? = null
    // The fragment currently in fra_frame; it is replaced by setProcessNumber and receives
    // forwarded activity results.
    private var frg: Fragment? = null
    // Passed as "is_created" on the first build only; nothing here sets it, so that first to-do
    // list is built with false.
    private var isCreated = false
    // Blocks a second project-name animation while one runs; it is set on tap and cleared on end
    // or cancel.
    private var isAnimatorStart = false
    // The view returned by AnimatorUtils.showAnimator is handed back on the next tap, and
    // finishThis drops it.
    private var tvProjectName: TextView? = null

    override fun getLayoutId(): Int? = R.layout.work_activity_overview

    override fun getReload(): Boolean = reload

    override fun onCreatePresenter(): OverviewPresenter? = OverviewPresenter(this)

    override fun getData() {

    }

    override fun setData() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    // The title is set first, then a fragment is chosen; the transaction opened before the choice
    // is committed only once frg is assigned.
    override fun initView() {
        setCenterText()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        frg = when (MenuEnum.getCurrentEnum()) {
            MenuEnum.TODO_TASK -> {
                // Only the to-do entry shows the list switch.
                work_tv_switch.visibility = View.VISIBLE
                work_tv_switch.setOnClickListener(this)
                work_layout_overview.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
                toolbar.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
                toolbar.leftSrc = BaseUtils.getDrawableByResource(mContext!!, R.drawable.back_grey)
                toolbar.setCenterTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                ARouter.getInstance()
                        .build("/task/todo_task_fragment")
                        .withBoolean("is_company", false)
                        .withBoolean("is_created", isCreated)
                        .navigation() as Fragment
            }
            MenuEnum.SCENE_PHOTO -> {
                work_layout_overview.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
                toolbar.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
                toolbar.leftSrc = BaseUtils.getDrawableByResource(mContext!!, R.drawable.back_grey)
                toolbar.setCenterTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                ARouter.getInstance()
                        .build("/work/scene_photo_fragment")
                        .navigation() as Fragment
            }
            MenuEnum.ATTENDANCE -> {
                // Attendance also clears the toolbar's centre image before taking the white
                // styling.
                toolbar.setCenterImg(null as Drawable?)
                work_layout_overview.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
                toolbar.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
                toolbar.leftSrc = BaseUtils.getDrawableByResource(mContext!!, R.drawable.back_grey)
                toolbar.setCenterTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                ARouter.getInstance()
                        .build("/work/attendance_fragment")
                        .navigation() as Fragment
            }
            else -> {
                // Company task and company meeting entries store a null project name; every other
                // entry that reaches this branch stores the current project's name before the
                // overview fragment is built.
                ProjectEntity.setTaskProjectName(
                        if (MenuEnum.getCurrentEnum() == MenuEnum.TASK_COMPANY
                                || MenuEnum.getCurrentEnum() == MenuEnum.MEETING_COMPANY) null
                        else ProjectEntity.getEntity().name)
                toolbar.findViewById<ImageView>(R.id.toolbar_img).setImageDrawable(null)
                // This branch keeps the toolbar's own colours and only switches the status bar
                // icons to the light style.
                StatusBarUtils.StatusBarIconLight(this)
                ARouter.getInstance()
                        .build("/task/overview_fragment")
                        .navigation() as Fragment
            }
        }
        // Only to-do and scene photo get a centre-click handler, which animates the current
        // project's name over the toolbar.
        when (MenuEnum.getCurrentEnum()) {
            MenuEnum.TODO_TASK, MenuEnum.SCENE_PHOTO -> toolbar.setOnCenterClickListener {
                // A tap during a running animation returns here, so rapid double taps start only
                // one animation.
                if (isAnimatorStart) return@setOnCenterClickListener
                isAnimatorStart = true
                tvProjectName = AnimatorUtils.showAnimator(tvProjectName, ProjectEntity.getEntity().name,
                        mContext!!, R.id.toolbar, object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationStart(animation: Animator?) {}

                })
            }
        }
        // frg is non-null here because every branch assigns the result of an "as Fragment" cast,
        // which throws rather than yielding null.
        transaction.add(R.id.fra_frame, frg!!, "overview")
        transaction.commit()
    }

    // When the network is down, the white styling and title are reapplied before the base class
    // handles the rest.
    override fun onNetworkUnavailable() {
        work_layout_overview.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
        setCenterText()
        toolbar.setBackgroundColor(BaseUtils.getColor(mContext!!, R.color.white))
        toolbar.leftSrc = BaseUtils.getDrawableByResource(mContext!!, R.drawable.back_grey)
        toolbar.setCenterTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
        super.onNetworkUnavailable()
    }

    private fun setCenterText() {
        // Back navigation goes through finishThis, so its cleanup also runs on the toolbar arrow.
        toolbar.setNavigationOnClickListener { finishThis() }
        // Any entry not listed falls through to common_empty.
        toolbar.setCenterText(getString(when (MenuEnum.getCurrentEnum()) {
            MenuEnum.TODO_TASK -> R.string.to_do
            MenuEnum.SCENE_PHOTO -> R.string.work_scene_photo
            MenuEnum.TASK -> R.string.common_task
            MenuEnum.CHECK -> R.string.common_check
            MenuEnum.MEETING -> R.string.common_meeting
            MenuEnum.COORDINATE -> R.string.common_coordinate
            MenuEnum.CORRECTION -> R.string.common_correction
            MenuEnum.RECTIFICATION -> R.string.common_rectification
            MenuEnum.PUNISH -> R.string.common_penalize
            MenuEnum.PAYOUT -> R.string.common_payout
            MenuEnum.ALTERATION -> R.string.common_alteration
            MenuEnum.MEASURE -> R.string.common_measure
            MenuEnum.SIGN -> R.string.common_sign
            MenuEnum.ATTENDANCE -> R.string.common_attendance
            MenuEnum.MEETING_COMPANY -> R.string.work_company_meeting
            MenuEnum.TASK_COMPANY -> R.string.work_company_task
            else -> R.string.common_empty
        }))
    }

    // This runs either as the presenter's callback or directly from onClick with a cached entity.
    // It flips the shared flag, so false becomes true, the title becomes self_published and the
    // new fragment gets is_created true; the next call reverses this.
    override fun setProcessNumber(numberList: ProcessNumberEntity) {
        // Re-enables the switch that onClick disabled.
        work_tv_switch.isEnabled = true
        ProcessNumberEntity.setICreatedProject(!ProcessNumberEntity.getICreatedProject())
        toolbar.setCenterText(getString(if (ProcessNumberEntity.getICreatedProject())
            R.string.common_self_published else R.string.to_do))
        DialogUtils.closeDialog(dialog)
        frg = ARouter.getInstance()
                .build("/task/todo_task_fragment")
                .withBoolean("is_company", false)
                .withBoolean("is_created", ProcessNumberEntity.getICreatedProject())
                .navigation() as Fragment
        val transaction = supportFragmentManager.beginTransaction()
        // replace, not add, so fra_frame keeps a single fragment tagged "overview".
        transaction.replace(R.id.fra_frame, frg!!, "overview")
        transaction.commit()
    }

    // On failure the flag is not flipped, so the title and list stay as they were; only the switch
    // and the loading dialog are restored.
    override fun onError(it: Throwable) {
        it.printStackTrace()
        work_tv_switch.isEnabled = true
        DialogUtils.closeDialog(dialog)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_tv_switch -> {
                work_tv_switch.isEnabled = false
                // Stored so that setProcessNumber or onError can close it later.
                dialog = DialogUtils.createLoadingDialog(mContext!!, getString(R.string.common_switching))
                // With no cached created-project entity, the presenter fetches the numbers.
                // Otherwise the cached entity matching the current flag, read before
                // setProcessNumber flips it, is passed at once.
                if (ProcessNumberEntity.getICreatedEntityProject() == null) {
                    mPresenter?.getProcessNumber()
                } else {
                    // Assumes that once the created-project entity is cached, the other entity is
                    // cached too, because a null here throws.
                    setProcessNumber(if (ProcessNumberEntity.getICreatedProject())
                        ProcessNumberEntity.getICreatedEntityProject()!!
                    else ProcessNumberEntity.getEntityProject()!!)
                }
            }
            else -> {
            }
        }
    }

    override fun finishThis() {
        tvProjectName = null
        // Clearing the cache makes the next switch on a new screen go through the presenter again.
        ProcessNumberEntity.setICreatedEntityProject(null)
        super.finishThis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 reaches the hosted fragment, and the base class receives every
        // result after that.
        if (resultCode == 100) {
            frg?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
