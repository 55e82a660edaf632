package qsos.library.base.mvp

import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import qsos.library.base.utils.BaseUtils

/**
 * Base of the MVP screens: creates the presenter, sets the layout, then runs initData, initView and
 * getData (or onNetworkUnavailable when the screen reloads and there is no network).
 */
abstract class BaseActivity<P : BasePresenter<*, *>> : BaseNormalActivity(), BaseView {

    var mPresenter: P? = null

    var permission: RxPermissions? = null

    override val nowTime: Long
        get() = System.currentTimeMillis()

    override val defLayoutId: Int
        get() = getLayoutId() ?: 0

    override val isActive: Boolean
        get() = !isFinishing && !isDestroyed

    abstract fun onCreatePresenter(): P?

    /** Null: the screen sets its content itself. */
    abstract fun getLayoutId(): Int?

    /** Whether the screen shows the no-network page when opened offline. */
    abstract fun getReload(): Boolean

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initView()

    abstract fun getData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permission = RxPermissions(this)
        mPresenter = onCreatePresenter()
        getLayoutId()?.let { setContentView(it) }
        initData(savedInstanceState)
        initView()
        if (getReload() && !BaseUtils.isNetworkAvailable(this)) {
            onNetworkUnavailable()
        } else {
            getData()
        }
    }

    override fun showProgress() {}

    override fun closeProgress() {}

    override fun showDialog(msg: String) {
        AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun onDestroy() {
        mPresenter?.unSubscribe()
        super.onDestroy()
    }
}
