/*
 * Shows one text message, the "hint" argument, which is set by ARouter injection or read again
 * from the arguments in initData, and then shown in tv_hint by initView. Nothing is loaded:
 * getData does nothing.
 */
package com.galratra.app.xielifang.mvp.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.DefaultContract
import com.galratra.app.xielifang.mvp.presenter.DefaultPresenter

import qsos.module.common.view.fragment.BaseModuleFragment

@Route(group = "app", path = "/app/default_fragment")
class DefaultFragment : BaseModuleFragment<DefaultPresenter>(), DefaultContract.View {

    @Autowired(name = "hint")
    @JvmField
    var hint: String? = null

    override fun getLayoutId(): Int? {
        return R.layout.frg_default
    }

    override fun onCreatePresenter(): DefaultPresenter? {
        return DefaultPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            // Reading the bundle here sets the hint even when the fragment was created without
            // ARouter injection.
            hint = arguments!!.getString("hint")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // A null hint leaves the TextView empty.
        view.findViewById<TextView>(R.id.tv_hint).text = hint
    }

    override fun getData() {

    }

    override fun getReload(): Boolean {
        return false
    }
}
