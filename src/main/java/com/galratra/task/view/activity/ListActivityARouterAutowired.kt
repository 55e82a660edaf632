/*
 * Fills ListActivity's routed fields from its launching intent. A missing Int extra leaves the
 * field's current value in place, while a missing String extra sets the field to null.
 */
package com.galratra.task.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ListActivity
        substitute.type = substitute.intent.getIntExtra("task_type", substitute.type)
        substitute.attendanceRemark = substitute.intent.getStringExtra("attendance")
        // companyType, limitMin and limitMax start at 0, so the !! holds unless something sets
        // them to null before injection.
        substitute.companyType = substitute.intent.getIntExtra("company_type", substitute.companyType!!)
        substitute.limitType = substitute.intent.getStringExtra("limit_type")
        substitute.itemId = substitute.intent.getStringExtra("itemId")
        substitute.itemKey = substitute.intent.getStringExtra("key")
        substitute.limitMin = substitute.intent.getIntExtra("limit_min", substitute.limitMin!!)
        substitute.limitMax = substitute.intent.getIntExtra("limit_max", substitute.limitMax!!)
    }
}
