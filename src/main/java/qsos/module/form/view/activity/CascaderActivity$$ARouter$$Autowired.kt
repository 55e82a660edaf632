/*
 * Copies the "limit_type" string extra of a CascaderActivity's launching intent into its limitType
 * field when ARouter injects the target.
 */
package qsos.module.form.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CascaderActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        // The cast makes inject throw ClassCastException for any target that is not a
        // CascaderActivity.
        var substitute: CascaderActivity = target as CascaderActivity;
        substitute.limitType = substitute.intent.getStringExtra("limit_type");
    }
}
