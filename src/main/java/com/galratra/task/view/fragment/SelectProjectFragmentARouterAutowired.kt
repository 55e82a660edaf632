/*
 * Copies the limit_type, limit_min and limit_max arguments into a SelectProjectFragment's fields
 * when ARouter injects it. The fragment must already have arguments, and missing int keys give 0.
 */
package com.galratra.task.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectProjectFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Every field set below needs target to be a SelectProjectFragment.
        target as SelectProjectFragment
        target.limitType = target.arguments!!.getString("limit_type")
        target.limitMin = target.arguments!!.getInt("limit_min")
        target.limitMax = target.arguments!!.getInt("limit_max")
    }
}
