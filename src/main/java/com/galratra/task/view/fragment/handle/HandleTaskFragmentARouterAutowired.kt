/*
 * Copies the fragment's id, task_type and editable arguments into its fields when ARouter injects
 * the fragment.
 */
package com.galratra.task.view.fragment.handle

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `HandleTaskFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HandleTaskFragment
        substitute.id = substitute.arguments!!.getString("id")
        substitute.taskType = substitute.arguments!!.getInt("task_type")
        // Bundle.getBoolean gives false when editable is absent, which replaces the field's
        // default of true; getInt likewise gives 0 for a missing task_type.
        substitute.editable = substitute.arguments!!.getBoolean("editable")
    }

}
