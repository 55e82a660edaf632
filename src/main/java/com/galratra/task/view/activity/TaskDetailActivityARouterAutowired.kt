/*
 * Fills the detail activity's four id fields from its launch intent, reading each string extra
 * under the same key its @Autowired annotation names.
 */
package com.galratra.task.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TaskDetailActivity
        // getStringExtra returns null for a missing key, so an absent extra leaves the matching
        // field null.
        substitute.taskId = substitute.intent.getStringExtra("task_id")
        
        substitute.associationId = substitute.intent.getStringExtra("associationId")
        
        substitute.projectId = substitute.intent.getStringExtra("project_id")
        
        substitute.group = substitute.intent.getStringExtra("group")

    }
}
