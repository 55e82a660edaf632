package qsos.library.base.mvp

import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import qsos.library.base.utils.BaseUtils

/**
 * Base of the MVP screens: creates the presenter, sets the layout, then runs initData and initView.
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

    /** Whether the screen loads its data again each time it shows (else it loads it itself, once). */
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
    }

    /** A screen that reloads gets its data again each time it shows, or the no-network page. */
    override fun onResume() {
        super.onResume()
        if (getReload()) {
            if (BaseUtils.isNetworkAvailable(this)) getData() else onNetworkUnavailable()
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
