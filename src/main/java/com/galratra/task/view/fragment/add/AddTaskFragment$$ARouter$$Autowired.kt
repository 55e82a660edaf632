/*
 * Fills an AddTaskFragment's parentId from its "parent_id" argument when ARouter injects autowired
 * fields, first looking up ARouter's SerializationService, which this injection does not otherwise
 * use.
 */
package com.galratra.task.view.fragment.add

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddTaskFragment$$ARouter$$Autowired` : ISyringe {
    private lateinit var serializationService: SerializationService

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as AddTaskFragment
        target.parentId = target.arguments!!.getString("parent_id")
    }
}
