/*
 * Shows a two-page picker, one ItemFragment per page under a tab bar, with both pages bounded by
 * the same limitMin and limitMax. getData asks the presenter for the project list for limitType,
 * and the presenter answers through setData. setData marks values already in Value.selectValueList
 * as checked, retitles the tabs from the first two entities and hands each page its entity's
 * children. Changing page makes the matching entity current in SelectEntity, clears the other
 * page's selection and records the index that setSelectItem later acts on.
 */
package com.galratra.task.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.task.R
import com.galratra.task.contract.SelectProjectContract
import com.galratra.task.presenter.SelectProjectPresenter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.task_frg_select_project.*

import qsos.library.base.entity.form.SelectEntity
import qsos.library.base.entity.form.Value
import qsos.module.common.view.adapter.NavigationPagerAdapter
import qsos.module.common.view.fragment.BaseModuleFragment

@Route(group = "task", path = "/task/select_project_fragment")
class SelectProjectFragment : BaseModuleFragment<SelectProjectPresenter>()
    , SelectProjectContract.View {

    override fun getLayoutId(): Int? = R.layout.task_frg_select_project

    override fun getReload(): Boolean = false

    override fun onCreatePresenter(): SelectProjectPresenter? {
        return SelectProjectPresenter(this)
    }

    /**
     * getData sends a request only when this is non-null.
     */
    @Autowired(name = "limit_type")
    @JvmField
    var limitType: String? = null

    /**
     * Starts at 0, and initData overwrites it with getInt, which also gives 0 when the key is
     * missing.
     */
    @Autowired(name = "limit_min")
    @JvmField
    var limitMin: Int? = 0

    @Autowired(name = "limit_max")
    @JvmField
    var limitMax: Int? = 0

    /**
     * Entities from the last setData, indexed like the pages; it stays empty until the presenter
     * answers.
     */
    private val selectList: ArrayList<SelectEntity> = ArrayList()
    private var mAdapter: NavigationPagerAdapter? = null
    /**
     * Always exactly two ItemFragments; indices 0 and 1 are hard-coded in the page listener and in
     * setData.
     */
    private var mViewList: ArrayList<Fragment> = ArrayList()
    private var titleList: ArrayList<String> = ArrayList()

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null ) {
            limitType = arguments!!.get("limit_type") as String
            limitMin = arguments!!.getInt("limit_min")
            limitMax = arguments!!.getInt("limit_max")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The !! needs limitMin and limitMax to be non-null when the pages are built.
        mViewList.add(ItemFragment().setLimitMin(limitMin!!).setLimitMax(limitMax!!))
        mViewList.add(ItemFragment().setLimitMin(limitMin!!).setLimitMax(limitMax!!))
        // These are placeholder titles; setData replaces them with the entity labels.
        titleList.add("总计划")
        titleList.add("月旬周")
        mAdapter = NavigationPagerAdapter(childFragmentManager, mViewList)
        task_vp_project.adapter = mAdapter
        // This builds the tabs from the adapter's pages, so the loop below must run after it to
        // set the titles.
        task_tab_layout.setupWithViewPager(task_vp_project)
        task_vp_project.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Before data arrives there is no entity to make current, so only the other page
                // is cleared.
                if (!selectList.isNullOrEmpty()) {
                    SelectEntity.setEntity(selectList[position])
                }
                // Switching pages clears the selection made on the other page
                if (position == 0) {
                    (mViewList[1] as ItemFragment).clearAllSelect()
                } else {
                    (mViewList[0] as ItemFragment).clearAllSelect()
                }
                // setSelectItem reads this to know which page to act on.
                frgCurrentIndex = position
            }

        })
        for (i in 0 until mViewList.size) {
            task_tab_layout.getTabAt(i)!!.text = titleList[i]
        }

        getData()
    }

    override fun getData() {
        if (limitType != null) {
            mPresenter?.getProjectList(limitType!!)
        }
    }

    override fun setData(entityList: ArrayList<SelectEntity>) {
        // Mark the already selected values as checked
        for (selectValue in Value.selectValueList) {
            val value = selectValue as Value
            for (entity in entityList) {
                for (v in entity.children!!) {
                    if (v.ck_id == value.ck_id) {
                        v.ck_check = true
                    }
                }
            }
        }

        selectList.clear()
        selectList.addAll(entityList)
        titleList.clear()
        // entityList needs at least two entries; a null or empty label falls back to the fixed
        // text.
        titleList.add(if (entityList[0].label.isNullOrEmpty()) "未知" else entityList[0].label!!)
        titleList.add(if (entityList[1].label.isNullOrEmpty()) "未知" else entityList[1].label!!)
        // Setting the ViewPager again rebuilds the tabs and drops their titles, so the loop below
        // must reapply them.
        task_tab_layout.setupWithViewPager(task_vp_project)
        for (i in 0 until mViewList.size) {
            task_tab_layout.getTabAt(i)!!.text = titleList[i]
        }
        // Page 0's entity is made current, matching the ViewPager's starting page.
        SelectEntity.setEntity(entityList[0])
        (mViewList[0] as ItemFragment).setProjectList(entityList[0].children)
        (mViewList[1] as ItemFragment).setProjectList(entityList[1].children)
    }
    private var frgCurrentIndex = 0
    /**
     * Forwards to whichever page was last selected, or page 0 if none was.
     */
    fun setSelectItem() {
        (mViewList[frgCurrentIndex] as ItemFragment).setAllSelectItem()
    }
}
