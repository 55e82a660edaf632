/*
 * Shows a static about page from its layout. It creates no presenter, loads no data and turns
 * reload off. The only behaviour is the toolbar's navigation button, which finishes the activity.
 */
package com.galratra.mine.view.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.mine.R
import kotlinx.android.synthetic.main.mine_activity_about_us.*
import qsos.library.base.mvp.BasePresenter
import qsos.module.common.view.activity.BaseModuleActivity

/**
 * 关于
 */
@Route(group = "mine", path = "/mine/about_us_activity")
class AboutUsActivity : BaseModuleActivity<BasePresenter<*, *>>() {
    override fun getLayoutId(): Int? {
        return R.layout.mine_activity_about_us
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
        about_toolbar.setNavigationOnClickListener { finishThis() }
    }
}
