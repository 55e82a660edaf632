/*
 * Base fragment for this module's screens: it uses the rl_base_module overlay as the progress
 * indicator and leaves view setup empty.
 */
package qsos.module.common.view.fragment

import android.view.View
import android.widget.RelativeLayout

import qsos.library.base.mvp.BaseFragment
import qsos.library.base.mvp.BasePresenter
import qsos.module.common.R

abstract class BaseModuleFragment<P : BasePresenter<*, *>> : BaseFragment<P>() {

    override fun initView(view: View) {

    }

    override fun showProgress() {
        // The safe call skips layouts that lack the overlay, but the fragment's view itself must
        // already exist.
        view!!.findViewById<RelativeLayout>(R.id.rl_base_module)?.visibility = View.VISIBLE
    }

    override fun closeProgress() {
        view!!.findViewById<RelativeLayout>(R.id.rl_base_module)?.visibility = View.GONE
    }

}
