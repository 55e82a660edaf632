/*
 * Shows the change-mobile-number screen and makes this activity the click listener for the
 * request-code view and the set-number button. The button opens the route /app/login_activity
 * through ARouter and then finishes this screen, so the user ends up on the login page.
 */
package com.galratra.mine.view.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.mine.R
import kotlinx.android.synthetic.main.mine_activity_reset_mobile.*
import qsos.library.base.mvp.BasePresenter
import qsos.module.common.view.activity.BaseModuleActivity

/**
 * 更换手机号码
 */
@Route(group = "mine", path = "/mine/reset_mobile_activity")
class ResetMobileActivity : BaseModuleActivity<BasePresenter<*, *>>(), View.OnClickListener {
    override fun getLayoutId(): Int? {
        return R.layout.mine_activity_reset_mobile
    }

    override fun onCreatePresenter(): BasePresenter<*, *>? {
        return null
    }

    override fun getData() {
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        setOnClickListener()
    }

    /**
     * 设置点击事件监听
     */
    private fun setOnClickListener() {
        // Both views send clicks to onClick, which tells them apart by view id.
        mine_btn_set_mobile.setOnClickListener(this)
        mine_tv_request_code.setOnClickListener(this)
    }

    /**
     * 点击事件回调
     * @param v View
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            /* 获取验证码按钮 */
            R.id.mine_tv_request_code -> {

            }
            /* 跳转登录页 */
            R.id.mine_btn_set_mobile -> {
                // The route string must match a path registered with @Route, since ARouter looks
                // it up only when navigation is called.
                ARouter.getInstance().build("/app/login_activity").navigation()
                finishThis()
            }
        }
    }
}
