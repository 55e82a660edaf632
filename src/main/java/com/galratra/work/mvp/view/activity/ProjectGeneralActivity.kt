/*
 * Shows the details of the project whose id is held in the shared ProjectEntity.entity. initView
 * asks the presenter for that project, and setProject fills the info rows with the result.
 * setProject also writes the content back into the shared entity and wires routes to the text
 * screen and the principal list. Only after setProject does tapping the toolbar centre run the
 * title animation, which isAnimatorStart keeps from overlapping itself.
 */
package com.galratra.work.mvp.view.activity

import android.animation.Animator
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.contract.ProjectGeneralContract
import com.galratra.work.mvp.presenter.ProjectGeneralPresenter
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.DisplayUtils
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.itemview.InfoItemView
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.AnimatorUtils

@Route(path = "/work/project_general_activity", group = "work")
class ProjectGeneralActivity : BaseModuleActivity<ProjectGeneralPresenter>(), ProjectGeneralContract.View {

    private var isAnimatorStart = false
    private var tvProjectName: TextView? = null

    override fun getLayoutId(): Int? {
        return R.layout.work_activtiy_project_general
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun onCreatePresenter(): ProjectGeneralPresenter? {
        return ProjectGeneralPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.work_toolbar).setNavigationOnClickListener { finishThis() }
        getData()
    }

    override fun getData() {
        // The id comes from the shared entity and must be non-null, or the !! throws.
        mPresenter?.getProject(ProjectEntity.entity.id!!)
    }

    override fun setProject(entity: ProjectEntity) {
        // Copies the loaded content into the shared entity. The build-content row below shows only
        // a fixed label, and its route carries no data extra.
        ProjectEntity.entity.content = entity.content

        // Sizes the cover to the full window width at a 2:1 ratio. For example, a 1080 px wide
        // window gives a 540 px tall image.
        findViewById<ImageView>(R.id.img_pro_cover).apply {
            layoutParams = layoutParams.apply {
                width = DisplayUtils.getWindowMetrics((mContext!!)).widthPixels
                height = width / 2
            }
        }

        // R.drawable.work_desktop is handed to the loader alongside the cover URL.
        ImageLoaderUtils.display(this, findViewById(R.id.img_pro_cover), entity.cover, R.drawable.work_desktop)
        // entity.name?.isEmpty() == false holds only for a non-null, non-empty name. A null or
        // empty name shows the fixed fallback text instead.
        findViewById<InfoItemView>(R.id.item_pro_name).setTvValue(if (entity.name?.isEmpty() == false) entity.name else "无")
        findViewById<InfoItemView>(R.id.item_pro_name).setOnClickListener {
            ARouter.getInstance().build("/form/text_activity")
                    .withString("data", entity.name)
                    .withString("data_type", "project_name")
                    .navigation()
        }

        findViewById<InfoItemView>(R.id.item_pro_num).setTvValue(entity.num)
        findViewById<InfoItemView>(R.id.item_pro_type).setTvValue(entity.projectType)
        findViewById<InfoItemView>(R.id.item_pro_address).setTvValue(entity.address)
        // The count is inserted into a fixed template, so 5 people becomes "共5人". The route below
        // passes no extras, because the principal list reads the project id from
        // ProjectEntity.entity itself.
        findViewById<InfoItemView>(R.id.item_pro_principal).setTvValue("共${entity.principalNumber}人")
        findViewById<InfoItemView>(R.id.item_pro_principal).setOnClickListener {
            ARouter.getInstance().build("/work/principal_list_activity")
                    .navigation()
        }

        findViewById<InfoItemView>(R.id.item_pro_invest).setTvValue(entity.invest)
        findViewById<InfoItemView>(R.id.item_pro_budget).setTvValue(entity.budget)
        findViewById<InfoItemView>(R.id.item_pro_cycle).setTvValue(entity.buildT)
        findViewById<InfoItemView>(R.id.item_pro_fund_source).setTvValue(entity.fundSource)
        findViewById<InfoItemView>(R.id.item_pro_invest_type).setTvValue(entity.investType)
        findViewById<InfoItemView>(R.id.item_pro_build_type).setTvValue(entity.buildNature)
        findViewById<InfoItemView>(R.id.item_pro_build_scale).setTvValue(entity.scale)
        // Like the name row, this passes the row's full value and a data_type tag to the shared
        // text screen.
        findViewById<InfoItemView>(R.id.item_pro_build_scale).setOnClickListener {
            ARouter.getInstance().build("/form/text_activity")
                    .withString("data", entity.scale)
                    .withString("data_type", "build_scale")
                    .navigation()
        }
        findViewById<InfoItemView>(R.id.item_pro_build_unit).setTvValue(entity.scaleUnit)
        findViewById<InfoItemView>(R.id.item_pro_license_num).setTvValue(entity.licence)
        findViewById<InfoItemView>(R.id.item_pro_contract_cycle).setTvValue(entity.contractT)

        //设置为点击查看
        findViewById<InfoItemView>(R.id.item_pro_build_content).setTvValue("点击查看")
        findViewById<InfoItemView>(R.id.item_pro_build_content).setOnClickListener {
            ARouter.getInstance().build("/form/text_activity")
                    .withString("data_type", "text")
                    .navigation()
        }

        // The listener is registered only here, so the title animation is unavailable until the
        // project has loaded.
        findViewById<CommonToolbar>(R.id.work_toolbar).setOnCenterClickListener { showTopView() }
    }

    /**
     * toolbar标题动画效果
     */
    private fun showTopView() {
        // Taps are ignored while an animation is running. The flag is cleared in onAnimationEnd or
        // onAnimationCancel.
        if (isAnimatorStart) return
        isAnimatorStart = true

        // The current tvProjectName is passed in and the returned view is stored, so later taps
        // hand back the same view. The title text is read from the shared entity, not from the
        // entity passed to setProject.
        tvProjectName = AnimatorUtils.showAnimator(tvProjectName, ProjectEntity.entity.name, mContext!!, R.id.work_toolbar, object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                isAnimatorStart = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                isAnimatorStart = false
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })

    }

    override fun finishThis() {
        // Drops the held title view before the base class finishes the screen.
        tvProjectName = null
        super.finishThis()
    }
}
