/*
 * ARouter injection helper that copies the id, task_type and editable extras of the launching
 * intent into a HandleActivity's fields. The cast requires the target to be a HandleActivity.
 */
package com.galratra.task.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HandleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HandleActivity
        // id becomes null when the extra is absent.
        substitute.id = substitute.getIntent().getStringExtra("id")
        substitute.taskType = substitute.getIntent().getIntExtra("task_type", substitute.taskType!!)
        // The current field values serve as defaults, so editable stays true when the extra is
        // missing.
        substitute.editable = substitute.getIntent().getBooleanExtra("editable", substitute.editable)
    }
}
