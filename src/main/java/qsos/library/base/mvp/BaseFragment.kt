package qsos.library.base.mvp

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import qsos.library.base.R
import qsos.library.base.utils.ToastUtils

/**
 * Base of the MVP fragments: inflates the layout, creates the presenter, then runs initData and
 * initView.
 */
abstract class BaseFragment<P : BasePresenter<*, *>> : Fragment(), BaseView {

    var mPresenter: P? = null

    override var mContext: Context? = null

    override val nowTime: Long
        get() = System.currentTimeMillis()

    override val defLayoutId: Int
        get() = getLayoutId() ?: 0

    override val isActive: Boolean
        get() = isAdded && !isDetached

    abstract fun onCreatePresenter(): P?

    abstract fun getLayoutId(): Int?

    /** Whether the fragment loads its data again each time it shows (else it loads it itself, once). */
    abstract fun getReload(): Boolean

    abstract fun initData(savedInstanceState: Bundle?)

    open fun initView(view: View) {}

    abstract fun getData()

    /** Whether this is the first tab of its TabView, which shows before any tab is chosen. */
    var isFirstTab = false
        private set

    fun setFirst() {
        isFirstTab = true
    }

    /** The fragment's view; throws when it has none. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return getLayoutId()?.let { inflater.inflate(it, container, false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter?.unSubscribe()
        mPresenter = onCreatePresenter()
        initData(savedInstanceState)
        initView(view)
    }

    /** A fragment that reloads gets its data again each time it shows. */
    override fun onResume() {
        super.onResume()
        if (getReload()) getData()
    }

    override fun showProgress() {}

    override fun closeProgress() {}

    override fun showDialog(msg: String) {
        AlertDialog.Builder(mContext!!).setMessage(msg).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToast(mContext!!, if (msg.isNullOrEmpty()) getString(R.string.unknown) else msg!!)
    }

    open fun showToast(strResId: Int) {
        showToast(getString(strResId))
    }

    override fun finishThis() {
        (activity as? BaseNormalActivity)?.finishThis() ?: activity?.finish()
    }

    override fun setResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }

    override fun onDestroy() {
        mPresenter?.unSubscribe()
        super.onDestroy()
    }
}
