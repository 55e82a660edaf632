package qsos.module.common.view.activity

import android.view.View
import android.widget.RelativeLayout
import qsos.library.base.mvp.BaseActivity
import qsos.library.base.mvp.BasePresenter
import qsos.module.common.R
import qsos.module.common.view.utils.NetworkUnavailableUtils

/**
 * Base of the module screens: the progress overlay rl_base_module of the layout, and the
 * no-network page.
 */
abstract class BaseModuleActivity<P : BasePresenter<*, *>> : BaseActivity<P>() {

    override fun showProgress() {
        findViewById<RelativeLayout>(R.id.rl_base_module)?.visibility = View.VISIBLE
    }

    override fun closeProgress() {
        findViewById<RelativeLayout>(R.id.rl_base_module)?.visibility = View.GONE
    }

    override fun onNetworkUnavailable() {
        NetworkUnavailableUtils.showNetworkUnavailableView(this, R.layout.common_view_no_data)
    }
}
