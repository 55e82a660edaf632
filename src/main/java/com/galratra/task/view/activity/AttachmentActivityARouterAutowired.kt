/*
 * Sets AttachmentActivity's withFileType from the launching intent's "with_file_type" boolean
 * extra during ARouter injection, keeping the field's current value when the extra is absent.
 */
package com.galratra.task.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AttachmentActivity$$ARouter$$Autowired` : ISyringe {
    private lateinit var serializationService: SerializationService

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val target = `object` as AttachmentActivity?
        target!!.withFileType = target.getIntent()
            .getBooleanExtra(
                "with_file_type",
                target.withFileType!!
            )
    }
}
