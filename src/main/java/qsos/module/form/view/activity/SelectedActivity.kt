/*
 * Shows a read-only list of the entries held in Value.selectValueList, with no presenter and no
 * fetching. initView sets up a non-editable adapter and then calls setData. setData moves the
 * entries out of the class-level list into this screen's own list, so after opening, the selection
 * is empty for the other screens.
 */
package qsos.module.form.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.form_activity_select.*

import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BasePresenter
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.adapter.SelectAdapter
import qsos.module.form.R

/**
 * Describe: 已选择项(来自多选)
 */
@Route(group = "form", path = "/form/selected_activity")
class SelectedActivity : BaseModuleActivity<BasePresenter<*, *>>() {

    private var mSelectAdapter: SelectAdapter? = null
    private val mSelectList: ArrayList<Value> = ArrayList()

    @JvmField @Autowired(name = "key")
    var itemKey: String? = ""

    @JvmField @Autowired(name = "limit_type")
    var limitType: String? = null


    override fun getLayoutId(): Int? {
        return R.layout.form_activity_select
    }

    /**
     * Returning null leaves the activity without a presenter, and getData is empty, so setData is
     * the only source of rows.
     */
    override fun onCreatePresenter(): BasePresenter<*, *>? {
        return null
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent.extras?.let {
            itemKey = it.getString("key")
            limitType = it.getString("limit_type")
        }
    }

    override fun initView() {
        form_common_toolbar.setCenterText(itemKey)
        form_common_toolbar.setNavigationOnClickListener { finishThis() }
        // The confirm button is hidden because this screen only displays rows.
        form_common_toolbar.setRightVisibility(View.GONE)
        form_common_toolbar.setCenterTextSize(16)

        mSelectAdapter = SelectAdapter(mSelectList)
        mSelectAdapter?.setEditable(false)
        mSelectAdapter?.setLimitType(limitType)
        form_rv_selectable.adapter = mSelectAdapter
        form_rv_selectable.layoutManager = LinearLayoutManager(this)

        setData()
    }

    private fun setData() {
        mSelectList.clear()
        mSelectList.addAll(Value.selectValueList as ArrayList<Value>)
        // Runs only after addAll; clearing first would leave the list empty.
        Value.selectValueList.clear()
        mSelectAdapter?.notifyDataSetChanged()
    }

    override fun getData() {

    }

    override fun getReload(): Boolean {
        return false
    }
}
