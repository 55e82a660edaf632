/*
 * Copies the "time" string extra from an AttendanceDetailActivity's intent into its time field
 * when ARouter calls inject.
 */
package com.galratra.work.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AttendanceDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException for any other object.
        val target = `object` as AttendanceDetailActivity

        target.time = target.intent.getStringExtra("time")
    }

}
