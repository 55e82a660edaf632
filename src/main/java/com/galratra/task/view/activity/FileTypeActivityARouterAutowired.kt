/*
 * ARouter injection helper that copies the "file_type_id" string extra of the launching intent
 * into FileTypeActivity.fileTypeId; the target must be a FileTypeActivity, or the cast throws.
 */
package com.galratra.task.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FileTypeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FileTypeActivity
        substitute.fileTypeId = substitute.getIntent().getStringExtra("file_type_id")
    }
}
