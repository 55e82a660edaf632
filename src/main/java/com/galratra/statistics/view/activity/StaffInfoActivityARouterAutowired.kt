/*
 * Copies the user_id and score intent extras into a StaffInfoActivity's fields when the router
 * injects it; a missing score extra leaves the field's current value.
 */
package com.galratra.statistics.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StaffInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast is unchecked, so any other target type throws ClassCastException.
        val substitute = target as StaffInfoActivity
        `substitute`.userId = `substitute`.getIntent().getStringExtra("user_id")
        `substitute`.score = `substitute`.getIntent().getIntExtra("score", `substitute`.score)
    }
}
