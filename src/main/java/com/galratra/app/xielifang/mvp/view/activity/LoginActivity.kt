/*
 * Shows the login screen and makes it the only activity left open. A login click checks the phone
 * account and password, disables the button, opens a loading dialog, calls LoginPresenter and
 * clears the stored user, company and project data. The presenter answers with loginSuccess, which
 * stores the token and user and moves to the menu screen. It can also answer with loginFailed,
 * which restores the button and shows an error. The `dialog` field links the click to both
 * callbacks, and each closes it.
 */
package com.galratra.app.xielifang.mvp.view.activity

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.LoginContract
import com.galratra.app.xielifang.mvp.presenter.LoginPresenter

import kotlinx.android.synthetic.main.activity_login.*

import qsos.library.base.entity.app.LoginEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.AppManager
import qsos.library.base.utils.StringUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.dialog.DialogUtils
import qsos.module.common.view.activity.BaseModuleActivity

import timber.log.Timber

/**
 * 登录界面
 */
@Route(group = "app", path = "/app/login_activity")
class LoginActivity : BaseModuleActivity<LoginPresenter>(), LoginContract.View, View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun getData() {}

    override fun onCreatePresenter(): LoginPresenter? {
        return LoginPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // AppManager closes every other activity, so screens from the earlier session stay closed
        // after login.
        AppManager.getAppManager().finishAllActivityExcludeCurrent()
    }

    override fun initView() {
        setOnClickListener()
    }

    //设置单击监听
    private fun setOnClickListener() {
        btn_login.setOnClickListener(this)
        tv_goto_register.setOnClickListener(this)
        tv_forget_pwd.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                // When both fields are empty, one combined message is shown instead of the
                // account-only one.
                if (TextUtils.isEmpty(et_id.text.toString()) && TextUtils.isEmpty(et_pwd.text.toString())) {
                    showToast(R.string.input_account_and_password)
                    return
                }
                //用户账号为空
                if (TextUtils.isEmpty(et_id.text.toString())) {
                    showToast(R.string.input_account)
                    return
                }
                //用户账号不合法
                if (!StringUtils.isPhone(et_id.text.toString())) {
                    showToast(R.string.account_error)
                    return
                }
                //密码为空
                if (TextUtils.isEmpty(et_pwd.text.toString())) {
                    showToast(R.string.input_password)
                    return
                }
                // The button is dimmed and disabled until loginFailed restores it. On success the
                // screen finishes instead.
                btn_login.text = getString(R.string.logon)
                btn_login.alpha = 0.7f
                btn_login.isEnabled = false
                dialog = DialogUtils.createLoadingDialog(mContext, getString(R.string.logon))
                mPresenter?.login(et_id.text.toString(), et_pwd.text.toString())
                //清除用户信息
                UserEntity.getEntity().clear()
                // Company and project data are wiped along with the user, so data from a previous
                // account is not kept.
                UserEntity.getEntity().clearCompany()
                ProjectEntity.getEntity().clear()
            }
            R.id.tv_forget_pwd -> {
                ARouter.getInstance().build("/app/reset_pwd_activity").navigation()
            }
            R.id.tv_goto_register -> {
                ARouter.getInstance().build("/app/register_activity").navigation()
            }
        }
    }

    override fun loginSuccess(entity: LoginEntity) {
        // The token is stored on the application object. The `!!` throws if the app context is
        // unset.
        BaseApplication.getAppContext()!!.token = entity.token
        //关闭进度弹窗
        DialogUtils.closeDialog(dialog)
        Timber.i("${LoginActivity::class.java.name}", "is not first time to login")
        // These `?.` writes skip a null user, but the `!!` on save below would then throw.
        entity.user?.loginTime = System.currentTimeMillis()
        entity.user?.token = entity.token
        // The password as typed is saved with the user record.
        entity.user?.password = et_pwd.text.toString()
        //保存登录信息
        entity.user!!.save()
        entity.user!!.saveCompany()
        //跳转到主界面
        ARouter.getInstance().build("/app/menu_activity").navigation()
        finishThis()
    }

    override fun loginFailed(error: Throwable) {
        btn_login.text = getString(R.string.login)
        btn_login.isEnabled = true
        btn_login.alpha = 1.0f
        DialogUtils.closeDialog(dialog)
        // ApiException messages are force-unwrapped, unlike the other branches, which pass the
        // message through as is.
        if (error is ApiException) {
            showToast(error.displayMessage!!)
        } else if (error is ServerException) {
            showToast(error.msg)
            // A ServerException with code 1021 opens the audit screen after showing its message.
            if (error.code == 1021) {
                ARouter.getInstance().build("/app/audit_activity").navigation()
            }
        } else {
            showToast(error.message)
        }
    }

    /**
     * The loading dialog is created on each login click and closed in both callbacks. It is null
     * before the first attempt.
     */
    private var dialog: Dialog? = null

}
