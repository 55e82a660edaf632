/*
 * Copies argument Bundle values into the FormPayoutDetailFragment fields when ARouter calls
 * inject; the target must be that fragment and must have arguments, or the cast or the non-null
 * assertions throw.
 */
package qsos.module.form.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FormPayoutDetailFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FormPayoutDetailFragment?
        substitute!!.taskInstanceId = substitute.arguments!!.getString("instance_id")
        // A missing form_type keeps the field's current default, but a missing editable key sets
        // false, because Bundle.getBoolean defaults to false.
        substitute.formType = substitute.arguments!!.getString("form_type") ?: substitute.formType
        substitute.checkProcessId = substitute.arguments!!.getString("check_process_id")
        substitute.formEditable = substitute.arguments!!.getBoolean("editable")
        substitute.nodeName = substitute.arguments!!.getString("node_name")
    }
}
