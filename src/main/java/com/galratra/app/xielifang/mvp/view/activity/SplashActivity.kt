/*
 * Runs the launch sequence: warn if the network is down, make sure storage, camera and coarse
 * location permissions are held, run the update check, and then decide where to go. The update
 * callbacks shown all lead to checkLoginState. That method reuses a recent saved token, logs in
 * again with stored credentials, or opens the login screen. The presenter reports back through
 * onRequestPermission, loginSucceed and loginFailed, and each path ends by opening either the menu
 * or the login screen and finishing this activity.
 */
package com.galratra.app.xielifang.mvp.view.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityOptionsCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.SplashContract
import com.galratra.app.xielifang.mvp.presenter.SplashPresenter

import qsos.library.base.entity.app.LoginEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.JgPushUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.UpdateUtils

@Route(group = "app", path = "/app/splash_activity")
class SplashActivity : BaseModuleActivity<SplashPresenter>(), SplashContract.View {

    override fun getReload(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onCreatePresenter(): SplashPresenter = SplashPresenter(this)

    override fun getData() {

    }

    /**
     * Only warns; startup continues without a network.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!BaseUtils.isNetworkAvailable(mContext!!)) {
            showToast(R.string.net_unavailable)
        }
    }

    /**
     * If any one of the three permissions is missing, all three are requested; otherwise the
     * version check starts at once.
     */
    override fun initView() {
        if (!permission?.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)!!
                || !permission?.isGranted(Manifest.permission.CAMERA)!!
                || !permission?.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)!!) {
            mPresenter?.requestPermission(permission!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            checkVersion()
        }
    }

    /**
     * On refusal only a toast is shown, so the version check never runs and the screen stays.
     */
    override fun onRequestPermission(result: Boolean) {
        if (!result) {
            showToast(R.string.permission_granted_failed)
        } else {
            checkVersion()
        }
    }

    override fun checkVersion() {
        // The four callbacks shown, covering check failure, no update, cancelled download and
        // failed download, all go on to the login check.
        UpdateUtils.checkVersion(this, object: UpdateUtils.UpdateCallback {

            override fun onCheckFailed(e: Exception?) {
                e?.printStackTrace()
                checkLoginState()
            }

            override fun onNoUpdate() {
                checkLoginState()
            }

            override fun onDownloadCancel() {
                checkLoginState()
            }

            override fun onDownloadFailed() {
                checkLoginState()
            }
        })
    }

    /**
     * Reads the message from the field each exception type provides.
     */
    override fun onPermissionRequestFailed(it: Throwable) {
        when (it) {
            is ApiException -> {
                showToast(it.displayMessage)
            }
            is ServerException -> {
                showToast(it.msg)
            }
            else -> showToast(it.message)
        }
    }

    /**
     * The new token is stored in the application context before going to the menu.
     */
    override fun loginSucceed(data: LoginEntity) {
        BaseApplication.getAppContext()!!.token = data.token
        toMenu()
    }

    override fun loginFailed(it: Throwable) {
        startUp()
    }

    /**
     * Three cases: no saved session, a session under 41,400,000 ms old ((11 × 60 + 30) × 60 ×
     * 1000), and an older one that needs a fresh login.
     */
    private fun checkLoginState() {
        if (UserEntity.getEntity().token.isNullOrEmpty()
                || UserEntity.getEntity().loginTime == 0L) {
            // An empty token or a login time of 0 means no usable session.
            startUp()
        } else if (System.currentTimeMillis() - UserEntity.getEntity().loginTime < (11 * 60 + 30) * 60 * 1000L) {
            // saved login is younger than 11.5 hours
            BaseApplication.getAppContext()!!.token = UserEntity.getEntity().token
            toMenu()
        } else {
            // Clears the push alias before logging in again with the stored phone and password.
            JgPushUtils.clearAlias(this)
            val param = HashMap<String, Any>()
            // Missing credentials are sent as empty strings rather than null.
            param["phone"] = UserEntity.getEntity().mobile ?: ""
            param["password"] = UserEntity.getEntity().password ?: ""
            mPresenter?.login(param)
        }
    }

    /**
     * Waits 1000 ms, then opens the menu with the menu slide animation and closes this screen.
     */
    private fun toMenu() {
        Handler().postDelayed({
            val compat = ActivityOptionsCompat.makeCustomAnimation(this@SplashActivity, R.anim.slide_in_menu, R.anim.slide_out_menu)
            ARouter.getInstance().build("/app/menu_activity").withOptionsCompat(compat).navigation()
            finishThis()
        }, 1000)
    }

    /**
     * Waits 2000 ms, twice the menu delay, before opening the login screen.
     */
    private fun startUp() {
        Handler().postDelayed({
            val compat = ActivityOptionsCompat.makeCustomAnimation(this@SplashActivity, R.anim.slide_in, R.anim.slide_out)
            ARouter.getInstance().build("/app/login_activity").withOptionsCompat(compat).navigation()
            finishThis()
        }, 2000)
    }
}
