/*
 * Fills CompanyListFragment's companyType from its "company_type" int argument when ARouter runs
 * injection on that fragment.
 */
package com.galratra.app.xielifang.mvp.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CompanyListFragment$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CompanyListFragment
        // The !! throws if the fragment has no arguments bundle, and a missing key gives 0, which
        // the fragment treats as the plain company list.
        substitute.companyType= substitute.getArguments()!!.getInt("company_type")
    }
}
