/*
 * Copies a FormJLCheckResultFragment's route arguments into its same-named fields by key when
 * ARouter's inject is called.
 */
package qsos.module.form.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FormJLCheckResultFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as FormJLCheckResultFragment
        // arguments!! throws if the fragment was created without an arguments bundle.
        substitute.taskInstanceId = substitute.arguments!!.getString("instance_id")
        substitute.formType = substitute.arguments!!.getString("form_type")
        substitute.checkProcessId = substitute.arguments!!.getString("check_process_id")
        // getBoolean without a default yields false when "editable" is absent.
        substitute.formEditable = substitute.arguments!!.getBoolean("editable")
        substitute.nodeName = substitute.arguments!!.getString("node_name")
    }
}
