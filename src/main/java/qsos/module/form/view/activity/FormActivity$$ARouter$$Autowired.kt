/*
 * Copies launch extras from a FormActivity's intent into its fields. The target is cast to
 * FormActivity, and each field takes the extra stored under its key.
 */
package qsos.module.form.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * DESC: 表单界面参数注入
 */
open class `FormActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: FormActivity = target as FormActivity

        substitute.formType = substitute.intent.getStringExtra("form_type")

        substitute.instanceId = substitute.intent.getStringExtra("instance_id")

        substitute.checkProcessId = substitute.intent.getStringExtra("check_process_id")

        // The field's current value is the default, so without an "editable" extra formEditable
        // stays true.
        substitute.formEditable = substitute.intent.getBooleanExtra("editable", substitute.formEditable)

        substitute.nodeName = substitute.intent.getStringExtra("node_name")
    }

}
