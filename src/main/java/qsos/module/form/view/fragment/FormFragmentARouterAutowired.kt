/*
 * When ARouter injects a FormFragment, this copies the fragment's arguments into its @Autowired
 * fields, reading each field by the key its annotation names.
 */
package qsos.module.form.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 按类名查找此注入类，类名需保持不变
 */
class `FormFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * arguments must be non-null or injection throws. form_type falls back to the field's current
     * value, while a missing editable gives false, unlike initData's default of true.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FormFragment
        substitute.let {
            it.taskInstanceId = it.arguments!!.getString("instance_id")
            it.formType = it.arguments!!.getString("form_type", it.formType)
            it.checkProcessId = it.arguments!!.getString("check_process_id")
            it.formEditable = it.arguments!!.getBoolean("editable")
            it.nodeName = it.arguments!!.getString("node_name")
        }
    }
}
