/*
 * Copies the three string extras "messageId", "project_id" and "project_name" from the target
 * activity's intent into its matching fields.
 */
package com.galratra.work.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MessageDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException unless the target is a MessageDetailActivity; missing extras
        // leave the fields null.
        val substitute = target as MessageDetailActivity
        substitute.messageId = substitute.intent.getStringExtra("messageId")
        substitute.projectId = substitute.intent.getStringExtra("project_id")
        substitute.projectName = substitute.intent.getStringExtra("project_name")
    }
}
