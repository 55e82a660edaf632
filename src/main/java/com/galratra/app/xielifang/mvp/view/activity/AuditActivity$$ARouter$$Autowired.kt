/*
 * Copies the launching intent's "type" string extra into AuditActivity.type when ARouter injects
 * into that activity; inject casts its target, so it only accepts an AuditActivity.
 */
package com.galratra.app.xielifang.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as AuditActivity
        substitute.type = substitute.intent.getStringExtra("type")
    }
}
