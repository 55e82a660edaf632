/*
 * Shows a list of HomeItem entries in a vertical RecyclerView, loaded through SetHomePresenter.
 * initView wires HomeAdapter to mCityList and then asks the presenter for data. The presenter
 * answers through setData, which refills the shared list and tells the adapter to redraw.
 */
package com.galratra.mine.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.mine.R
import com.galratra.mine.adapter.HomeAdapter
import com.galratra.mine.contract.SetHomeContract
import com.galratra.mine.presenter.SetHomePresenter
import kotlinx.android.synthetic.main.mine_activity_set_home.*

import qsos.library.base.entity.mine.HomeItem
import qsos.module.common.view.activity.BaseModuleActivity

/**
 * 修改家乡页面
 */
@Route(group = "mine", path = "/mine/set_home_activity")
class SetHomeActivity : BaseModuleActivity<SetHomePresenter>(), SetHomeContract.View, View.OnClickListener {

    /**
     * HomeAdapter holds this exact list instance, so setData must change it in place; assigning a
     * new list here would leave the adapter showing stale rows.
     */
    private val mCityList: ArrayList<HomeItem> = ArrayList()
    private var mAdapter: HomeAdapter? = null


    override fun getLayoutId(): Int? = R.layout.mine_activity_set_home

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onCreatePresenter(): SetHomePresenter? = SetHomePresenter(this)

    override fun initView() {

        // The adapter is built before getData runs so that setData can notify it; if mAdapter were
        // still null, the refresh would be skipped silently.
        mAdapter = HomeAdapter(mCityList)

        set_home_toolbar.setNavigationOnClickListener { finishThis() }

        mine_rv_city.adapter = mAdapter

        mine_rv_city.layoutManager = LinearLayoutManager(this)

        // Data is requested only after the adapter and layout manager are attached to the
        // RecyclerView.
        getData()

        setOnClickListener()
    }

    override fun getData() {

        mPresenter?.getCityList()

    }

    override fun setData(perList: ArrayList<HomeItem>) {

        // Clearing first replaces earlier rows instead of appending to them; an empty perList
        // leaves the list empty.
        mCityList.clear()

        mCityList.addAll(perList)

        mAdapter?.notifyDataSetChanged()
    }

    private fun setOnClickListener() {

    }

    override fun getReload(): Boolean = false

    override fun onClick(v: View?) {

    }
}
