/*
 * Copies the type and project_id extras into SelectProjectActivity's route fields when ARouter
 * injects it. The target must be that activity class, and a missing extra leaves its field null.
 */
package com.galratra.task.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `SelectProjectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SelectProjectActivity

        substitute.type = substitute.intent.getStringExtra("type")
        substitute.projectId = substitute.intent.getStringExtra("project_id")
    }
}
