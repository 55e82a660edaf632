/*
 * Fills TextActivity's routed fields from its launching intent when ARouter injection runs for it.
 * position keeps its current value when the "position" extra is absent, while each string field
 * becomes null.
 */
package qsos.module.form.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TextActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a TextActivity throws ClassCastException here.
        val substitute = target as TextActivity
        substitute.position = substitute.getIntent().getIntExtra("position", substitute.position)
        substitute.fileUrl = substitute.getIntent().getStringExtra("file_url")
        substitute.fileName = substitute.getIntent().getStringExtra("file_name")
        substitute.dataType = substitute.getIntent().getStringExtra("data_type")
        substitute.data = substitute.getIntent().getStringExtra("data")
    }
}
