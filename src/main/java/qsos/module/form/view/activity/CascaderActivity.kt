/*
 * Screen at route /form/cascader_activity that asks CascaderPresenter for cascader data limited by
 * a type that the caller passes in. initData reads the "limit_type" extra into limitType. initView
 * then calls getData, which hands that value to the presenter, so initData must have set it first.
 */
package qsos.module.form.view.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlin.jvm.JvmField

import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.form.R
import qsos.module.form.contract.CascaderContract
import qsos.module.form.presenter.CascaderPresenter

/**
 * ClassName      CascaderActivity
 * Description    实现级联查询效果
 */
@Route(path = "/form/cascader_activity", group = "form")
class CascaderActivity : BaseModuleActivity<CascaderPresenter>(), CascaderContract.View, View.OnClickListener {

    /**
     * 标记为查询的来源
     */
    @Autowired(name = "limit_type")
    @JvmField
    var limitType: String? = null

    override fun getLayoutId(): Int? = R.layout.form_activity_cascader

    override fun onCreatePresenter(): CascaderPresenter? {
        return CascaderPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // Overrides any injected value; if the extras lack "limit_type", the cast of null to
            // String throws.
            limitType = intent.extras!!.get("limit_type") as String
        }
    }

    override fun initView() {
        getData()
    }

    override fun getData() {
        // limitType!! throws when no limit type arrived, so callers must always pass the extra.
        mPresenter?.getCascaderData(limitType!!)
    }

    override fun getReload(): Boolean = false

    override fun setCascaderData() {

    }

    override fun onClick(v: View?) {

    }
}
