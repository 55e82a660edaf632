/*
 * Hosts the task list fragment reached through the ARouter route and adds a right-hand filter
 * drawer. When the fragment's search icon is clicked, the handler gets search, drawer-close and
 * reset callbacks. It opens the drawer, ties the reset and search buttons to the callbacks with a
 * drawer close after each, and registers a drawer listener. The listener tracks isSearchOpen,
 * hides the keyboard and runs the close callback. onBackPressed reads isSearchOpen so that back
 * closes the drawer before it leaves the screen.
 */
package com.galratra.statistics.view.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.samluys.statusbar.StatusBarUtils
import com.galratra.statistics.R
import com.galratra.statistics.contract.TaskStatisticsContract
import com.galratra.statistics.presenter.TaskStatisticsPresenter

import kotlinx.android.synthetic.main.statistics_activity_task.*

import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.view.TaskMainView

/**
 * 描述：任务统计
 */
@Route(group = "statistics", path = "/statistics/task_statistics_activity")
class TaskStatisticsActivity : BaseModuleActivity<TaskStatisticsPresenter>(), TaskStatisticsContract.View {

    // 筛选侧滑布局是否开启
    private var isSearchOpen: Boolean = false

    // 当前注册的筛选窗口状态监听
    private var drawerListener: DrawerLayout.DrawerListener? = null

    override fun getReload(): Boolean = false

    override fun getLayoutId(): Int? = R.layout.statistics_activity_task

    override fun onCreatePresenter(): TaskStatisticsPresenter? = TaskStatisticsPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // 内容延伸到状态栏下方
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // window.statusBarColor exists only from API 21. Older devices keep their own bar color,
        // though the content still lays out under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT // 状态栏透明
        }
        StatusBarUtils.StatusBarIconDark(this)
        // 任务列表界面
        var transaction  =  supportFragmentManager.beginTransaction()
        // The route result is cast to both Fragment and TaskMainView. If navigation() returns null
        // or another type, the cast throws.
        var fragment = ARouter.getInstance().build("/task/task_main_fragment").navigation() as Fragment
        (fragment as TaskMainView).setOnSearchImgClickListener { searchCallback, drawerCloseCallback, resetCallback ->
            // 显示侧滑抽屉
            statistics_drawer_layout.openDrawer(right_drawer_layout)
            // 重置
            right_drawer_layout.setResetClickListener {
                // Reset runs before the close. The close then fires onDrawerClosed, so
                // drawerCloseCallback runs after resetCallback too.
                resetCallback.invoke()
                statistics_drawer_layout.closeDrawer(right_drawer_layout)
            }
            // 筛选
            right_drawer_layout.setSearchClickListener {
                // The callback gets the drawer view itself. The close that follows also triggers
                // onDrawerClosed and its callback.
                searchCallback.invoke(right_drawer_layout)
                statistics_drawer_layout.closeDrawer(right_drawer_layout)
            }
            // 筛选窗口状态
            drawerListener?.let { statistics_drawer_layout.removeDrawerListener(it) }
            // A new listener is built on each click because it captures that click's
            // drawerCloseCallback.
            val listener = object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {}

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                override fun onDrawerClosed(drawerView: View) {
                    // The !! calls throw if mContext is null or the drawer has no searchEditText.
                    isSearchOpen = false
                    // 收起键盘
                    BaseUtils.closeKeyBord(mContext!!, right_drawer_layout.searchEditText!!)
                    // Runs on every close, whether it comes from reset, search, back or a swipe.
                    drawerCloseCallback.invoke()
                }

                override fun onDrawerOpened(drawerView: View) {
                    // Set only once the drawer is fully open. A back press during the opening
                    // slide still reaches super.onBackPressed.
                    isSearchOpen = true
                }
            }
            // Kept so the next click can remove this listener first. Without that, each click
            // would add another listener and the close callbacks would run several times.
            drawerListener = listener
            statistics_drawer_layout.addDrawerListener(listener)
        }
        // The click handler was set on the fragment before this commit, so it is in place once the
        // fragment shows.
        transaction.replace(R.id.statistics_layout_task_main ,fragment ,"task_main_fragment")
        transaction.commit()
        // 隐藏添加任务按钮
        fragment.hiddenAddTaskImg(true)
    }

    override fun getData() {

    }

    override fun setData() {

    }

    override fun onBackPressed() {
        // closeDrawer animates. isSearchOpen goes back to false only when onDrawerClosed fires.
        if (isSearchOpen) {
            statistics_drawer_layout.closeDrawer(right_drawer_layout)
        } else {
            super.onBackPressed()
        }
    }
}
