/*
 * Hosts the app's main tab screen and starts its file-storage setup. initView adds four tabs to a
 * MenuFragment, makes the status bar transparent with dark icons, and registers a push alias. A
 * user with no company is sent to a company list first. Otherwise getData starts a chain: the
 * presenter fetches an OSS authorization, setFileOssAuthorize saves it and asks for a security
 * token, and setSecurityToken stores the keys and initialises the OSS service. Results from other
 * screens are routed in onActivityResult by tab index, so they depend on the order of the addTab
 * calls.
 */
package com.galratra.app.xielifang.mvp.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.samluys.statusbar.StatusBarUtils
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.MenuContract
import com.galratra.app.xielifang.mvp.presenter.MenuPresenter
import com.galratra.app.xielifang.mvp.view.fragment.MenuFragment
import com.galratra.mine.view.fragment.MineMainFragment
import com.galratra.statistics.view.fragment.StatisticsMainFragment
import com.galratra.task.view.fragment.TodoMainFragment
import com.galratra.work.mvp.view.fragment.WorkMainFragment

import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.JgPushUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.MenuEnum

import timber.log.Timber

@Route(path = "/app/menu_activity", group = "app")
class MenuActivity : BaseModuleActivity<MenuPresenter>(), MenuContract.View {

    override fun getLayoutId(): Int = R.layout.activity_menu

    override fun getReload(): Boolean = false

    override fun onCreatePresenter(): MenuPresenter? {
        return MenuPresenter(this)
    }

    private val menuFragment = MenuFragment()

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        val decorView = window.decorView
        // Lets content draw under the status bar, which is then made transparent and given dark
        // icons.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        // 设置状态栏颜色为透明色
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.TRANSPARENT
        }
        StatusBarUtils.StatusBarIconDark(this@MenuActivity)

        // Changing this order shifts the indices that onActivityResult passes to getFragment,
        // including the casts to MineMainFragment at index 3.
        menuFragment.addTab(WorkMainFragment(), R.drawable.tab_work_un_checked, R.drawable.tab_work_checked, BaseUtils.getString(mContext!!, R.string.common_work))
        menuFragment.addTab(TodoMainFragment(), R.drawable.tab_task_un_checked, R.drawable.tab_task_checked, BaseUtils.getString(mContext!!, R.string.common_todo))
        menuFragment.addTab(StatisticsMainFragment(), R.drawable.tab_pandect_un_checked, R.drawable.tab_pandect_checked, BaseUtils.getString(mContext!!, R.string.common_company))
        menuFragment.addTab(MineMainFragment(), R.drawable.tab_mine_un_checked, R.drawable.tab_mine_checked, BaseUtils.getString(mContext!!, R.string.common_mine))

        val transaction = supportFragmentManager
                .beginTransaction()
        // The container is replaced rather than added to, so only this MenuFragment, tagged
        // "menu", occupies layout_menu.
        transaction.replace(R.id.layout_menu, menuFragment, "menu")
        transaction.commit()

        // 设置JPush
        JgPushUtils.setAlias(this@MenuActivity)

        val companyId = UserEntity.entity.companyId
        // A null or empty companyId means no company is chosen yet. OSS setup is deferred until
        // the company list returns with request code 101.
        if (companyId == null || companyId.isEmpty()) {
            MenuEnum.setCurrentEnum(MenuEnum.COMPANY_LIST)
            ARouter.getInstance()
                    .build("/task/list_activity")
                    .withInt("company_type", 1)
                    .navigation(this@MenuActivity, 101)
        } else {
            // 初始化OSS
            getData()
        }
    }


    /**
     * Chooses the message by exception type: displayMessage for ApiException, msg for
     * ServerException, otherwise the Throwable's own message.
     */
    override fun getUserInfoFailed(error: Throwable) {
        if (error is ApiException)
            showToast(error.displayMessage)
        else if (error is ServerException)
            showToast(error.msg)
        else
            showToast(error.message)
    }

    override fun requestAuthorizeError(it: Throwable) {

    }

    override fun getUserInfoSuccess(data: UserEntity) {

    }

    /**
     * While true, onBackPressed returns early and the back press is ignored.
     */
    private var isSearchOpen = false

    /**
     * Becomes true only at the end of setSecurityToken, so getData does not repeat the OSS
     * authorization once the chain has finished.
     */
    private var hasCreate: Boolean = false

    override fun getData() {
        if (!hasCreate) {
            mPresenter?.getFileOssAuthorize()
        }
    }

    override fun onBackPressed() {
        if (isSearchOpen) return
        Timber.i("onBackPressed")
        super.onBackPressed()
    }

    /**
     * First step of the chain: the authorization is saved before the token request, which relies
     * on it.
     */
    override fun setFileOssAuthorize(authorize: AliFileOssAuthorize) {
        authorize.save()
        mPresenter?.requestSecurityToken()
    }

    /**
     * Updates only the three key fields of the shared entity instead of replacing it.
     * saveSecretToken and initOssService then read the updated values.
     */
    override fun setSecurityToken(authorize: AliFileOssAuthorize) {
        AliFileOssAuthorize.entity.accessKeyId = authorize.accessKeyId
        AliFileOssAuthorize.entity.securityToken = authorize.securityToken
        AliFileOssAuthorize.entity.accessKeySecret = authorize.accessKeySecret

        AliFileOssAuthorize.entity.saveSecretToken()

        val application = BaseApplication.getAppContext()
        application?.initOssService()
        hasCreate = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 首次选择公司后初始化OSS，并刷新"我的"
            101 -> {
                // Runs the OSS chain that initView skipped because the user had no company, then
                // refreshes the mine tab.
                getData()
                (menuFragment.getFragment(3) as MineMainFragment).setData()
            }
            // 重新选择一个公司
            102 -> {
                val taskFragment = menuFragment.getFragment(1)
                taskFragment.onActivityResult(requestCode, resultCode, data)
            }
            // 新增待办 重新加载代办数据
            103 -> {
                if (resultCode == 100) {
                    val taskFragment = menuFragment.getFragment(1)
                    taskFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
            // Refreshes the mine tab's data whatever the result code.
            104 -> {
                val mineFragment = menuFragment.getFragment(3) as MineMainFragment
                mineFragment.setData()
            }
        }
    }

    override fun onDestroy() {
        // The push helper is released before the base class tears the activity down.
        JgPushUtils.destroy()
        super.onDestroy()
    }

}
