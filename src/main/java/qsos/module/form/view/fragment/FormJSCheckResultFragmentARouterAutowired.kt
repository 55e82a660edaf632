/*
 * Copies the route arguments of a FormJSCheckResultFragment into its fields when ARouter's inject
 * is called. It uses the same five keys as the other fragment injectors.
 */
package qsos.module.form.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FormJSCheckResultFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other type.
        val targetJSCheckResultFragment = target as FormJSCheckResultFragment
        // arguments!! throws if the fragment has no arguments bundle. Missing string keys give
        // null.
        targetJSCheckResultFragment.taskInstanceId = targetJSCheckResultFragment.arguments!!.getString("instance_id")
        targetJSCheckResultFragment.formType = targetJSCheckResultFragment.arguments!!.getString("form_type")
        targetJSCheckResultFragment.checkProcessId = targetJSCheckResultFragment.arguments!!.getString("check_process_id")
        // getBoolean without a default yields false when "editable" is absent.
        targetJSCheckResultFragment.formEditable = targetJSCheckResultFragment.arguments!!.getBoolean("editable")
        targetJSCheckResultFragment.nodeName = targetJSCheckResultFragment.arguments!!.getString("node_name")
    }
}
