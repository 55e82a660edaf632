/*
 * Copies the fragment's arguments into its five routed fields when inject receives a
 * FormRecordCoordinateFragment, using the same keys as initData; the arguments must be non-null.
 */
package qsos.module.form.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FormRecordCoordinateFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FormRecordCoordinateFragment
        substitute.taskInstanceId = substitute.arguments!!.getString("instance_id")
        substitute.formType = substitute.arguments!!.getString("form_type")
        substitute.checkProcessId = substitute.arguments!!.getString("check_process_id")
        // getBoolean defaults to false when the key is absent, whereas initData defaults editable
        // to true.
        substitute.formEditable = substitute.arguments!!.getBoolean("editable")
        substitute.nodeName = substitute.arguments!!.getString("node_name")
    }
}
