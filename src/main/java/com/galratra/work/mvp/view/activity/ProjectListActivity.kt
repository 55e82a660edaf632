/*
 * Hosts a project list fragment and lets the user narrow it by keyword and by four dropdown
 * conditions. initView resets the search conditions held in ProjectSearchEntity and wires the
 * toolbar, search field and filter labels. It then places the fragment, obtained by route, into
 * the layout and asks the presenter for department data. Tapping a filter label opens a TopDialog
 * of options, and picking one rewrites the label and reruns the search through the fragment. The
 * search icon toggles between the toolbar title and the search field with a fade, and
 * animatorListener completes each toggle.
 */
package com.galratra.work.mvp.view.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.contract.ProjectListContract
import com.galratra.work.mvp.presenter.ProjectPresenter
import com.galratra.work.mvp.view.fragment.ProjectListFragment

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.ProjectSearchEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.TopDialog
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.adapter.ProjectConditionAdapter

/**
 * Reachable through the router under the "work" group, the same way initView obtains the fragment.
 */
@Route(group = "work", path = "/work/project_list_activity")
class ProjectListActivity : BaseModuleActivity<ProjectPresenter>(), ProjectListContract.View, View.OnClickListener {

    /**
     * Assigned in initView, and searchProject casts it directly, so searches rely on initView
     * having run first.
     */
    private var frg: ProjectListFragment? = null
    /**
     * Both arrows are loaded with bounds, because setCompoundDrawables draws a drawable only
     * within bounds already set on it.
     */
    private var drawableUp: Drawable? = null
    private var drawableDown: Drawable? = null

    override fun getLayoutId(): Int? {
        return R.layout.work_activity_project_list
    }

    override fun onCreatePresenter(): ProjectPresenter? {
        return ProjectPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Records the id of the entity from ProjectEntity.getEntity() as the current project id
        // before initView builds the screen.
        ProjectEntity.setCurProjectId(ProjectEntity.getEntity().id)
    }

    override fun initView() {
        // Runs before any label or dialog reads ProjectSearchEntity, so every condition lookup on
        // this screen sees the reset state.
        ProjectSearchEntity.reset()

        findViewById<CommonToolbar>(R.id.work_common_toolbar).setNavigationOnClickListener { finishThis() }

        setOnClickListener()

        drawableUp = BaseUtils.getDrawableByIdWithBounds(mContext!!, R.drawable.common_up)
        drawableDown = BaseUtils.getDrawableByIdWithBounds(mContext!!, R.drawable.common_down)

        // IME_NULL covers the enter key on hardware keyboards, and returning true consumes every
        // editor action, including ones that start no search.
        findViewById<AppCompatEditText>(R.id.work_et_search_project).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                searchProject(findViewById<AppCompatEditText>(R.id.work_et_search_project).text.toString())
            }
            true
        }

        frg = ARouter.getInstance().build("/work/project_list_fragment").navigation() as ProjectListFragment
        // Uses replace, so the container holds only this fragment under the tag "project_list".
        supportFragmentManager.beginTransaction().replace(R.id.work_layout_project, frg!!, "project_list").commit()

        getData()
    }

    override fun searchProject(keyword: String?) {
        (frg as ProjectListFragment).searchProject(keyword)
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun getData() {
        // Only triggers the presenter; setData, setNoData and onError are empty, so nothing comes
        // back into this activity through them.
        mPresenter?.getDepartmentList()

    }

    override fun setData(projectList: ArrayList<ProjectEntity>) {
    }

    override fun setNoData() {
    }

    override fun onError(it: Throwable) {
    }

    private fun setOnClickListener() {
        findViewById<ImageView>(R.id.work_img_search_project).setOnClickListener(this)
        findViewById<TextView>(R.id.work_tv_is_join).setOnClickListener(this)
        findViewById<TextView>(R.id.work_tv_project_status).setOnClickListener(this)
        findViewById<TextView>(R.id.work_tv_project_unit).setOnClickListener(this)
        findViewById<TextView>(R.id.work_tv_project_sort).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_img_search_project -> {

                // Stays disabled until onAnimationEnd, so a second tap cannot start an overlapping
                // toggle.
                findViewById<ImageView>(R.id.work_img_search_project).isEnabled = false
                isSearchState = !isSearchState
                // Fades from alpha 0 to 1 when entering search state and from 1 to 0 when leaving;
                // the spread passes the chosen array as varargs.
                ObjectAnimator.ofFloat(findViewById<AppCompatEditText>(R.id.work_et_search_project), "alpha", *if (isSearchState) floatArrayOf(0F, 1F) else floatArrayOf(1F, 0F)).apply {
                    addListener(animatorListener)
                    duration = 200
                    // Entering makes the field visible before the fade-in; leaving restores the
                    // title immediately, while the field is hidden only when the fade ends.
                    if (isSearchState) {
                        findViewById<AppCompatEditText>(R.id.work_et_search_project).visibility = View.VISIBLE
                    } else {
                        findViewById<CommonToolbar>(R.id.work_common_toolbar).setCenterText("切换项目")
                    }
                }.start()
            }
            // Types 0 to 3 pick both the option list shown in the dialog and the
            // ProjectSearchEntity field the label reads back.
            R.id.work_tv_is_join -> {
                showTopSearchView(0, v)

            }
            R.id.work_tv_project_status -> {
                showTopSearchView(1, v)

            }
            R.id.work_tv_project_unit -> {
                showTopSearchView(2, v)

            }
            R.id.work_tv_project_sort -> {
                showTopSearchView(3, v)

            }
        }
    }

    /**
     * Highlights the tapped label and shows the up arrow, except for type 3 (sort), which never
     * gets an arrow. It fills the dialog's RecyclerView with the options for type, and the last
     * lambda restores the colour and the down arrow when the dialog closes.
     */
    private fun showTopSearchView(type: Int, view: View?) {
        view as TextView
        view.setTextColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
        if (type != 3) {
            view.setCompoundDrawables(null, null, drawableUp, null)
        }

        // The offset passed is the sum of the dp_56 and dp_48 dimensions read through BaseUtils.
        topDialog = TopDialog.showTopDialog(mContext!!,
                R.layout.work_top_rv,
                BaseUtils.getDimens(mContext!!, qsos.library.widget.R.dimen.dp_56) + BaseUtils.getDimens(mContext!!, qsos.library.widget.R.dimen.dp_48),
                {
                    it as TopDialog
                    with(it.findViewById<RecyclerView>(R.id.work_rv)) {
                        // The adapter receives type so it can tell which condition its items
                        // belong to.
                        val list = ProjectSearchEntity.getProjectSearchEnumList(type) as ArrayList<BaseEntity>
                        val adapter = ProjectConditionAdapter(list).apply {
                            this.type = type
                            itemClickListener1 = { _, _ ->
                                // The clicked filter label shows the newly selected condition
                                with(view as TextView) {
                                    // Type 2 reads the department's name while the others read
                                    // mName; an unset condition yields null text, and an
                                    // out-of-range type yields an empty string.
                                    text = when (type) {
                                        0 -> {
                                            ProjectSearchEntity.attribution?.mName
                                        }
                                        1 -> {
                                            ProjectSearchEntity.state?.mName
                                        }
                                        2 -> {
                                            ProjectSearchEntity.department?.name
                                        }
                                        3 -> {
                                            ProjectSearchEntity.sort?.mName
                                        }
                                        else -> ""
                                    }
                                }
                                searchProject(this@ProjectListActivity.findViewById<AppCompatEditText>(R.id.work_et_search_project).text.toString())
                                topDialog?.dismiss()
                            }
                        }
                        this.adapter = adapter
                        layoutManager = LinearLayoutManager(mContext)
                    }
                },
                {
                    (view as TextView).setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
                    if (type != 3) {
                        (view as TextView).setCompoundDrawables(null, null, drawableDown, null)
                    }
                }
        )
    }

    /**
     * Kept so the item click can dismiss the dialog it belongs to; finishThis drops the reference.
     */
    private var topDialog: TopDialog? = null

    override fun finishThis() {
        topDialog = null
        super.finishThis()
    }

    /**
     * Flipped on tap before the animator starts, so both listener callbacks see the state being
     * entered.
     */
    private var isSearchState: Boolean = false

    private val animatorListener = object : Animator.AnimatorListener {
        // After a fade-in the toolbar title is cleared; after a fade-out the field becomes
        // INVISIBLE, keeping its layout space. In either case the icon is re-enabled.
        override fun onAnimationEnd(animation: Animator?) {
            if (isSearchState) {
                findViewById<CommonToolbar>(R.id.work_common_toolbar).setCenterText("")
            } else {
                findViewById<AppCompatEditText>(R.id.work_et_search_project).visibility = View.INVISIBLE
            }
            findViewById<ImageView>(R.id.work_img_search_project).isEnabled = true
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        // When leaving search, the text is cleared and the keyboard closed before the fade. The
        // search then reruns with the now empty keyword, so the list is no longer filtered by it.
        override fun onAnimationStart(animation: Animator?) {
            if (!isSearchState) {
                findViewById<AppCompatEditText>(R.id.work_et_search_project).setText("")
                BaseUtils.closeKeyBord(mContext!!, findViewById(R.id.work_et_search_project))
                searchProject(findViewById<AppCompatEditText>(R.id.work_et_search_project).text.toString())
            }
        }
    }

}
