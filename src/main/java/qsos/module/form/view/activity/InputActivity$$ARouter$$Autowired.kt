/*
 * Copies the "value" and "key" string extras of an InputActivity's launching intent into
 * inputValue and itemKey. Either field becomes null when its extra is missing, which replaces its
 * "" default.
 */
package qsos.module.form.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InputActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        var substitute: InputActivity = target as InputActivity;
        substitute.inputValue = substitute.intent.getStringExtra("value");
        substitute.itemKey = substitute.intent.getStringExtra("key");
    }
}
