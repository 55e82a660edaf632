/*
 * Shows a waiting-for-review screen whose text depends on the "type" route parameter, plus a
 * button that goes to login. type arrives through ARouter's Autowired injection and is read again
 * from the intent extras in initView. "join_company" shows the apply-submitted title and the apply
 * wait hint; any other value, or null, shows the verifying hint. No presenter is created.
 */
package com.galratra.app.xielifang.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.app.xielifang.R
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.activity.BaseModuleActivity

@Route(group = "app", path = "/app/audit_activity")
class AuditActivity : BaseModuleActivity<BasePresenter<*, *>>(), View.OnClickListener {

    @JvmField
    @Autowired(name = "type")
    var type: String? = null

    override fun onCreatePresenter(): BasePresenter<*, *>? {
        return null
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_audit
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // Reading the extras directly sets type even without injection; if the extras hold no
        // "type" key, type becomes null.
        if (null != intent && null != intent.extras) {
            type = intent.extras?.getString("type")
        }
        findViewById<TextView>(R.id.tv_hint).text = BaseUtils.getString(
            mContext!!,
            if ("join_company" == type) {
                // Only the join_company case changes tv_auditing; every other type keeps the
                // layout's own title.
                findViewById<TextView>(R.id.tv_auditing).text = BaseUtils.getString(mContext!!, R.string.apply_commit_succeed)
                R.string.apply_wait_hint
            } else R.string.verifying_hint
        )
        setOnClickListener()
    }

    private fun setOnClickListener() {
        findViewById<Button>(R.id.btn_to_login).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_to_login -> {
                ARouter.getInstance()
                    .build("/app/login_activity")
                    .navigation()
                // Finishing here means pressing back on the login screen does not return to this
                // screen.
                finishThis()
            }
            else -> {
            }
        }
    }

    override fun getData() {
    }

    override fun getReload(): Boolean {
        return false
    }

}
