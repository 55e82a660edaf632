/*
 * Fills MorePerformanceActivity.staffId from the intent's string extra "staff_id" when inject is
 * called. The target must be a MorePerformanceActivity, or the cast throws ClassCastException.
 */
package com.galratra.mine.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MorePerformanceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MorePerformanceActivity
        substitute.staffId = substitute.intent.getStringExtra("staff_id")
        // Field parse by 'String'
    }

}
