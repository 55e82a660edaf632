/*
 * Shows a paged list of companies in one of two modes: the current user's joined companies with a
 * join button (companyType null or nonzero), or the general list with that button's card hidden
 * (companyType 0). Pull-to-refresh resets page and isBottom, clears the list and calls getData,
 * and load-more calls getData alone; getData asks the presenter for the next page of limit items.
 * Results come back through setData, which advances page or marks the end, flags the company
 * matching the user's companyId as selected, and appends to mCompanyList, the list CompanyAdapter
 * also holds. Errors only stop the refresh or load animation.
 */
package com.galratra.app.xielifang.mvp.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.adapter.CompanyAdapter
import com.galratra.app.xielifang.mvp.contract.CompanyListContract
import com.galratra.app.xielifang.mvp.presenter.CompanyListPresenter

import org.greenrobot.eventbus.EventBus

import qsos.library.base.entity.MessageEvent
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(group = "app", path = "/app/company_list_fragment")
class CompanyListFragment : BaseModuleFragment<CompanyListPresenter>(), CompanyListContract.View {

    @Autowired(name = "company_type")
    @JvmField
    var companyType: Int? = 0
    private var mAdapter: CompanyAdapter? = null
    private var mCompanyList = ArrayList<CompanyEntity>()
    /**
     * Captured when the fragment is constructed, so the button handler can tell whether the user's
     * companyId changed while this screen was open.
     */
    private var oldCompanyId = UserEntity.getEntity().companyId//临时存放上次登陆者的公司ID
    /**
     * Set once a page returns fewer than limit items; after that getData only stops the spinner
     * instead of requesting more.
     */
    private var isBottom: Boolean = false
    private val limit: Int = 20
    /**
     * 1-based number of the next page to request.
     */
    private var page: Int = 1

    override fun getLayoutId(): Int? {
        return R.layout.frg_company_list
    }

    override fun onCreatePresenter(): CompanyListPresenter? {
        return CompanyListPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            // Overwrites the injected value with the bundle's int, which is 0 if the key is
            // missing.
            companyType = (arguments!!.getInt("company_type"))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mAdapter = CompanyAdapter(mCompanyList)
        mAdapter?.setType(companyType)
        view.findViewById<RecyclerView>(R.id.rv_company_list).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv_company_list).layoutManager = LinearLayoutManager(mContext)
        // Null or any nonzero companyType selects joined-company mode; only 0 gives the list
        // without the button.
        if(companyType==null||companyType!=0){
            view.findViewById<Button>(R.id.btn_join_company).setOnClickListener {
                //未选择公司则提示
                val companyId = UserEntity.getEntity().companyId
                // A null or empty companyId means no company has been chosen, so the fragment
                // stays open.
                if (companyId==null||companyId.isEmpty()) {
                    showToast(R.string.select_company)
                    return@setOnClickListener
                }
                //公司变了,清空项目
                if (oldCompanyId != UserEntity.getEntity().companyId) {
                    ProjectEntity.getEntity().clear()
                    // Result code 101 tells the caller that the company changed and the project
                    // entity was cleared.
                    setResult(101)
                }
                finishThis()
            }
        }else{
            // Hides card_view and zeroes the refresh layout's bottom margin, so the list extends
            // to the bottom of the screen.
            view.findViewById<CardView>(R.id.card_view).visibility=View.GONE
            val layoutParams = view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin=0
            view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).layoutParams=layoutParams
        }
        view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            // Starting at page 1 with isBottom cleared lets a refresh load again after an earlier
            // end of list.
            page = 1
            isBottom = false
            mCompanyList.clear()
            mAdapter?.notifyDataSetChanged()
            getData()
        }
        view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener {
            getData()
        }
        // Starts the first load through the refresh listener above.
        view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    override fun getData() {
        //如果是底部，则停止刷新
        if (isBottom) {
            // The !! assumes getData runs only while the fragment's view exists.
            RefreshLayoutUtils.finishLoadOrRefresh(view!!.findViewById(R.id.smart_refresh_layout))
            return
        }
        if(companyType==null||companyType!=0){
            // Joined-company mode needs the user's id, and the !! throws if it is null.
            mPresenter?.getJoinedCompanyList(UserEntity.getEntity().id!!, limit, page, null, null, null)
        }else{
            mPresenter?.getCompanyList(page, limit)
        }

    }

    override fun setData(data: ArrayList<CompanyEntity>) {
        RefreshLayoutUtils.finishLoadOrRefresh(view!!.findViewById(R.id.smart_refresh_layout))
        //有相同的则页码+1，否则则说明到了底部
        if (data.size == limit) {
            page += 1
        } else {
            isBottom = true
        }
        if(companyType==null||companyType!=0){
            data.forEachIndexed { index, companyEntity ->
                companyEntity.isSelected = companyEntity.id == UserEntity.getEntity().companyId
                if (companyEntity.isSelected!!) {
                    // The position is offset by the items already listed: with 20 loaded, a match
                    // at index 3 of the second page gives position 23.
                    mAdapter?.setLastPosition(mCompanyList.size + index)
                }
            }
        }

        mCompanyList.addAll(data)
        mAdapter?.notifyDataSetChanged()
        // An empty list shows the no-company dialog; confirming posts MessageEvent(1) and opens
        // the login screen.
        if (data.isEmpty() && mCompanyList.isEmpty()) {
            MaterialDialog.Builder(mContext!!)
                    .title(R.string.account_has_no_company)
                    .positiveText(R.string.make_sure)
                    .positiveColor(Color.parseColor("#FF3DA0EE"))
                    .onPositive { _, _ ->
                        EventBus.getDefault().post(MessageEvent(1, null, null))
                        ARouter.getInstance().build("/app/login_activity").navigation()
                    }
                    .negativeText(R.string.cancel)
                    .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                    .onNegative { _, _ ->
                    }.show()
        }
    }

    override fun onError(err: Throwable) {
        // page and isBottom are left unchanged, so the next pull or load-more retries the same
        // page.
        RefreshLayoutUtils.finishLoadOrRefresh(view!!.findViewById(R.id.smart_refresh_layout))
    }

    override fun getReload(): Boolean {
        return false
    }
}
