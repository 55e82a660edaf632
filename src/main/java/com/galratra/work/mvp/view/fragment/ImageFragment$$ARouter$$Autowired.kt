/*
 * Copies the "img_url" route argument into an ImageFragment's imgUrl when the router injects it.
 * The target must be an ImageFragment with non-null arguments, or the cast or the !! throws.
 */
package com.galratra.work.mvp.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ImageFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ImageFragment
        substitute.imgUrl = substitute.arguments!!.getString("img_url")
    }
}
