/*
 * Fills SelectPersonActivity's route fields from the intent extras when ARouter injects it. The
 * target must be that activity class. If is_multi is absent, the field keeps the value it held
 * before.
 */
package com.galratra.task.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `SelectPersonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SelectPersonActivity

        substitute.title = substitute.intent.getStringExtra("title")
        // The field's present value is the default, so it must be set before injection runs.
        substitute.isMulti = substitute.intent.getBooleanExtra("is_multi", substitute.isMulti!!)
        substitute.type = substitute.intent.getStringExtra("type")
        substitute.projectId = substitute.intent.getStringExtra("project_id")
    }
}
