/*
 * Lets the user apply to join the company held in the shared CompanyEntity and then hands off to
 * the audit screen. On start, autoRefresh runs the refresh listener, which calls getData and the
 * presenter; the presenter answers with setData or onError. The toolbar's right action builds a
 * request with the user id and the chosen company id, shows a loading dialog and calls
 * applyCompany. applyCompanySuccess or applyCompanyFailed closes that dialog. Success routes to
 * the audit screen and finishes this one, and onDestroy clears the shared chosen company.
 */
package com.galratra.app.xielifang.mvp.view.activity

import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.adapter.CompanyAdapter
import com.galratra.app.xielifang.mvp.contract.ApplyCompanyContract
import com.galratra.app.xielifang.mvp.presenter.ApplyCompanyPresenter
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.DialogUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(group = "app", path = "/app/apply_company_activity")
class ApplyCompanyActivity : BaseModuleActivity<ApplyCompanyPresenter>(), ApplyCompanyContract.View {

    /**
     * Backing list shared with mAdapter; it is changed in place and each change is followed by
     * notifyDataSetChanged so the adapter shows it.
     */
    private val mCompanyList = ArrayList<CompanyEntity>()
    private var mAdapter: CompanyAdapter? = null

    /**
     * Loading dialog shown while an apply request is running; both applyCompanySuccess and
     * applyCompanyFailed close it.
     */
    private var dialog: Dialog? = null

    override fun onCreatePresenter(): ApplyCompanyPresenter? {
        return ApplyCompanyPresenter(this)
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_apply_company
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.common_toolbar).setNavigationOnClickListener { finishThis() }
        findViewById<CommonToolbar>(R.id.common_toolbar).setRightOnClickListener {
            // Nothing is sent until a company has been chosen into CompanyEntity; a tap with no
            // choice shows no dialog and does nothing.
            if (null == CompanyEntity.getEntity()) return@setRightOnClickListener

            dialog = DialogUtils.createLoadingDialog(mContext, BaseUtils.getString(mContext!!, R.string.applying))

            // Request body: "userId" holds the logged-in user's id and "companyIds" a one-element
            // list with the chosen company id, for example userId 7 and companyIds [3].
            val map = HashMap<String, Any?>()
            map["userId"] = UserEntity.getEntity().id
            val list = ArrayList<Any?>()
            list.add(CompanyEntity.getEntity()?.id)
            map["companyIds"] = list
            @Suppress("UNCHECKED_CAST")
            mPresenter?.applyCompany(map as HashMap<String, Any>)
        }

        mAdapter = CompanyAdapter(mCompanyList)
        mAdapter?.setType(2)
        findViewById<RecyclerView>(R.id.rv_company_list_un_joined).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_company_list_un_joined).layoutManager = LinearLayoutManager(mContext)

        // The list is cleared first because setData appends with addAll; without the clear, each
        // pull would add the same rows again.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            mCompanyList.clear()
            mAdapter?.notifyDataSetChanged()
            getData()
        }
        // Load-more fetches nothing and only ends the loading indicator, so the list is a single
        // page.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener {
            RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.smart_refresh_layout))
        }

        // autoRefresh fires the refresh listener, so the first load takes the same
        // clear-then-getData path as a manual pull.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    override fun getData() {
        mPresenter?.getCompanyListUnJoined()
    }

    override fun setData(data: ArrayList<CompanyEntity>) {
        // Appends rather than replaces; the refresh listener empties the list before each fetch.
        mCompanyList.addAll(data)

        // Marks the currently chosen company as selected; the filtered list itself is not used
        mCompanyList.filter {
            it.isSelected = it.id == CompanyEntity.getEntity()?.id
            it.isSelected!!
        }

        mAdapter?.notifyDataSetChanged()
        // Ends the refresh indicator started by autoRefresh or by the pull gesture.
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.smart_refresh_layout))
    }

    /**
     * A failed load only stops the indicator, so the list stays as the refresh left it, which is
     * empty.
     */
    override fun onError(it: Throwable) {
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.smart_refresh_layout))
    }

    override fun applyCompanySuccess(result: Any) {
        // Drops every row whose id equals the company just applied to.
        mCompanyList.removeAll(mCompanyList.filter {
            it.id == CompanyEntity.getEntity()?.id
        })
        mAdapter?.notifyDataSetChanged()
        DialogUtils.closeDialog(dialog)
        // The "join_company" type makes AuditActivity show the apply-submitted text instead of the
        // verifying text.
        ARouter.getInstance()
            .build("/app/audit_activity")
            .withString("type", "join_company")
            .navigation()
        finishThis()
    }

    /**
     * On failure the screen stays open, so the user can tap apply again.
     */
    override fun applyCompanyFailed(it: Throwable) {
        DialogUtils.closeDialog(dialog)
    }

    override fun onDestroy() {
        // Clears the shared chosen company, so a later visit starts with no company selected.
        CompanyEntity.setEntity(null)
        super.onDestroy()
    }

    override fun getReload(): Boolean {
        return false
    }

}
