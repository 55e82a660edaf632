/*
 * Sets a ProgressCheckActivity's editable flag from the launching intent's "editable" boolean
 * extra. When the extra is absent, the field keeps its current value, which is true by default.
 */
package qsos.module.form.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProgressCheckActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        // The cast makes inject throw for any other target type.
        var substitute: ProgressCheckActivity = target as ProgressCheckActivity;
        substitute.editable = substitute.intent.getBooleanExtra("editable", substitute.editable);
    }
}
