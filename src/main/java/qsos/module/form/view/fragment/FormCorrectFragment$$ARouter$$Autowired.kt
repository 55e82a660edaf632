/*
 * Implements ARouter's injection hook for FormCorrectFragment: inject casts the target to that
 * fragment and copies five values from its arguments bundle into the matching fields.
 */
package qsos.module.form.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FormCorrectFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: FormCorrectFragment = `object` as FormCorrectFragment
        substitute.taskInstanceId = substitute.arguments!!.getString("instance_id")
        substitute.formType = substitute.arguments!!.getString("form_type")
        substitute.checkProcessId = substitute.arguments!!.getString("check_process_id")
        // getBoolean without a default yields false when "editable" is absent, replacing the
        // field's default of true.
        substitute.formEditable = substitute.arguments!!.getBoolean("editable")
        substitute.nodeName = substitute.arguments!!.getString("node_name")
    }
}
