/*
 * Fills DefaultFragment's hint from its "hint" string argument when ARouter runs injection on that
 * fragment.
 */
package com.galratra.app.xielifang.mvp.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DefaultFragment$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DefaultFragment
        // Throws if the fragment has no arguments bundle; a missing key leaves hint null.
        substitute.hint= substitute.getArguments()!!.getString("hint")
    }
}
