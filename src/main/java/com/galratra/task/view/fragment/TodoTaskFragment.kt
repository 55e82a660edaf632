/*
 * Builds a tab-and-pager screen of TaskListFragment pages, one for each category whose pending
 * count is above zero, using counts held in ProcessNumberEntity. initData reads is_company and
 * is_created from the arguments. initView uses those flags to pick the count source, a numeric
 * type passed to every page, and whether pages load lazily. Tabs are titled with the category
 * label and its count, and the first page loads at once. onPageSelected records the page's
 * category in MenuEnum.currentEnum and, in lazy mode, loads the selected page.
 */
package com.galratra.task.view.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.task.R
import com.galratra.task.contract.TodoTaskContract
import com.galratra.task.presenter.TodoTaskPresenter

import kotlin.jvm.JvmField

import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.module.common.view.adapter.NavigationPagerAdapter
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum

/**
 * PackageName: com.galratra.task.view.fragment
 * Description: 待办任务列表
 */
@Route(group = "task", path = "/task/todo_task_fragment")
class TodoTaskFragment : BaseModuleFragment<TodoTaskPresenter>(), TodoTaskContract.View,
        ViewPager.OnPageChangeListener {

    override fun onCreatePresenter(): TodoTaskPresenter = TodoTaskPresenter()

    override fun getLayoutId(): Int? = R.layout.task_frg_todo

    override fun getReload(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        if (null != arguments) {
            isCompany = arguments!!.getBoolean("is_company", false)
            isCreated = arguments!!.getBoolean("is_created", false)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Company mode uses the company counts whatever isCreated is, and it is the only case that
        // turns lazy loading on.
        val entity: ProcessNumberEntity? = if (isCompany) {
            lazyLoad = true
            ProcessNumberEntity.getEntityCompany()
        } else if (isCreated) {
            ProcessNumberEntity.getICreatedEntityProject()
        } else {
            ProcessNumberEntity.getEntityProject()
        }

        // Maps the two flags to the type code each page gets: company and created 11, company
        // alone -1, project and created 10, project alone 0.
        val type = if (isCompany) {
            //Company
            if (isCreated) {
                11
            } else {
                -1
            }
        } else {
            //Project
            if (isCreated) {
                10
            } else {
                0
            }
        }

        // If entity is null, no page is added, the no-data layout is left as it is, and the pager
        // gets an empty adapter.
        if (null != entity) {
            // Categories are checked in a fixed order, so the tab order follows it; each count
            // must be non-null, since !! throws otherwise. For example, tasks 3, check 0 and
            // meeting 2 give two pages, titled with the task label plus (3) and the meeting label
            // plus (2).
            if (entity.tasks!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .TASK).setType(type).isLazyLoad
                (lazyLoad))
                titleList.add(getString(R.string.common_task) + "(" + entity.tasks + ")")
            }
            if (entity.check!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .CHECK).setType(type).isLazyLoad
                (lazyLoad))
                titleList.add(getString(R.string.common_check) + "(" + entity.check + ")")
            }
            if (entity.meeting!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .MEETING).setType(type).isLazyLoad
                (lazyLoad))
                titleList.add(getString(R.string.common_meeting) + "(" + entity.meeting + ")")
            }
            if (entity.coordinate!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .COORDINATE).setType(type)
                        .isLazyLoad
                (lazyLoad))
                titleList.add(getString(R.string.common_coordinate) + "(" + entity
                        .coordinate + ")")
            }
            if (entity.correct!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .CORRECTION).setType(type)
                        .isLazyLoad(lazyLoad))
                titleList.add(getString(R.string.common_correction) + "(" + entity
                        .correct + ")")
            }
            if (entity.rectification!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .RECTIFICATION).setType(type)
                        .isLazyLoad(lazyLoad))
                titleList.add(getString(R.string.common_rectification) + "(" + entity
                        .rectification + ")")
            }
            if (entity.punish!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .PUNISH).setType(type).isLazyLoad
                (lazyLoad))
                titleList.add(getString(R.string.common_penalize) + "(" + entity.punish + ")")
            }
            if (entity.measure!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .MEASURE).setType(type).isLazyLoad
                (lazyLoad))
                titleList.add(getString(R.string.common_measure) + "(" + entity.measure + ")")
            }
            if (entity.payout!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .PAYOUT).setType(type).isLazyLoad
                (lazyLoad))
                titleList.add(getString(R.string.common_payout) + "(" + entity.payout + ")")
            }
            if (entity.alteration!! > 0) {
                viewList.add(TaskListFragment().setMenuEnum_2(MenuEnum
                        .ALTERATION).setType(type)
                        .isLazyLoad(lazyLoad))
                titleList.add(getString(R.string.common_alteration) + "(" + entity
                        .alteration + ")")
            }

            // ViewPager does not call onPageSelected for the page shown first, so that page has
            // lazy loading turned off here and loads without being selected.
            getView()!!.findViewById<View>(R.id.layout_no_data).visibility = if (viewList
                            .isNotEmpty()) {
                (viewList[0] as TaskListFragment).isLazyLoad(false)
                View.INVISIBLE
            } else {
                (view.findViewById<View>(R.id.common_no_info_remark) as TextView).text = "没有数据"
                View.VISIBLE
            }
        }

        mAdapter = NavigationPagerAdapter(childFragmentManager, viewList)
        getView()!!.findViewById<ViewPager>(R.id.vp_task).adapter = mAdapter
        // A limit equal to the page count keeps every page attached, so switching tabs does not
        // destroy and rebuild them.
        getView()!!.findViewById<ViewPager>(R.id.vp_task).offscreenPageLimit = titleList.size

        // setupWithViewPager creates the tabs from the adapter, so the loop below can only set
        // their text after this call; the loop relies on titleList and viewList having the same
        // length.
        getView()!!.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(getView()!!.findViewById
        (R.id.vp_task))
        getView()!!.findViewById<ViewPager>(R.id.vp_task).addOnPageChangeListener(this)

        for (i in 0 until viewList.size) {
            getView()!!.findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)!!.text = titleList[i]
        }
    }

    override fun getData() {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // currentEnum is shared static state, so the page selected last decides its value for any
        // other code that reads it.
        MenuEnum.currentEnum = (viewList[position] as TaskListFragment).menuEnum
        // Position 0 is skipped because it already loaded in initView; other pages reload on every
        // selection, not only the first.
        if (lazyLoad && position != 0) {
            (viewList[position] as TaskListFragment).loadData()
        }
    }

    override fun setData(data: String) {

    }

    private var mAdapter: NavigationPagerAdapter? = null
    private val viewList = arrayListOf<Fragment>()
    private val titleList = arrayListOf<String>()
    @JvmField
    @Autowired(name = "is_company")
    var isCompany: Boolean = false
    var isCreated = false
    /**
     * Set only in initView, and only in company mode; read again on each page selection.
     */
    private var lazyLoad: Boolean = false
}
