/*
 * ARouter calls inject with the fragment. It copies the four route keys from the fragment's
 * arguments bundle into its annotated fields, so the arguments must be set first.
 */
package qsos.module.form.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 按类名查找此注入类，名称须保持不变。
 */
class `FormPunishDetailFragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FormPunishDetailFragment
        substitute.taskInstanceId = substitute.arguments!!.getString("instance_id")
        substitute.formType = substitute.arguments!!.getString("form_type")
        substitute.checkProcessId = substitute.arguments!!.getString("check_process_id")
        // Unlike initData, a missing "editable" key gives false here, since getBoolean without a
        // default returns false.
        substitute.formEditable = substitute.arguments!!.getBoolean("editable")
    }
}
