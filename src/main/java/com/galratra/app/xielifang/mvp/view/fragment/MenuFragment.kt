/*
 * Hosts a tab bar built from TabBean entries that callers add with addTab before the view is
 * created. onViewCreated gives the list to TabView with scrolling off and the switch animation on,
 * builds its pages with the child fragment manager, and fades it in. The root view is inflated
 * once and returned again on later onCreateView calls. Page changes are passed to
 * onPageChangeListener, set by the host, and bottomClickable turns the tab buttons on or off as a
 * group.
 */
package com.galratra.app.xielifang.mvp.view.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.galratra.app.xielifang.R

import qsos.library.base.mvp.BaseFragment
import qsos.library.base.utils.AnimUtils
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.tabview.TabBean
import qsos.library.widget.tabview.TabView

class MenuFragment : Fragment(), TabView.OnPageChangeListener {
    private var mContext: Context? = null
    private var mParentView: View? = null
    private var tabList = ArrayList<TabBean>()
    /**
     * Read in onViewCreated, so the host must assign it before the view is created.
     */
    var onPageChangeListener: TabView.OnPageChangeListener? = null
    private var unCheckedColor = Color.parseColor("#FF636363")
    private var checkedColor = Color.parseColor("#FF488FF9")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mParentView == null) {
            // Inflated with no parent and kept, so a second onCreateView returns the same
            // hierarchy with its tabs already built.
            mParentView = inflater.inflate(R.layout.frg_menu, null, false)
            mContext = context
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TabView>(R.id.tab_view).setTabList(tabList)
        view.findViewById<TabView>(R.id.tab_view).setCanScroll(false)//是否可以滚动
                .setWithAnim(true)//是否有切换动画
                .setOnPageChangeListener(this)//如有上层需要，可以监听。
                .create(childFragmentManager)//根据上述配置进行创建
        AnimUtils.showWithAlpha(view.findViewById<TabView>(R.id.tab_view))

        // This call comes after create and passes the host's listener, which may be null, to
        // TabView.
        view.findViewById<TabView>(R.id.tab_view).setOnPageChangeListener(onPageChangeListener)
    }


    override fun onPageSelected(position: Int) {
    }

    fun bottomClickable(clickable:Boolean){
        val tabLayout = mParentView?.findViewById<LinearLayout>(R.id.tab_view_tab_layout)
        // Throws if called before the view exists, because the !! needs tab_view_tab_layout to be
        // found.
        val count = tabLayout?.childCount!!
        for (index in 0..(count-1)){
            tabLayout!!.getChildAt(index).isClickable=clickable
        }
    }

    /**
     * The cast holds because both addTab overloads accept only BaseFragment; a position outside
     * tabList throws.
     */
    fun getFragment(position: Int) = tabList[position].fragment as BaseFragment<*>

    fun addTab(fragment: BaseFragment<*>, imgUnCheckedRes: Int, imgCheckedRes: Int, strRes: String) {
        // Every tab gets the same unchecked and checked text colours defined in this fragment.
        tabList.add(TabBean(fragment, imgUnCheckedRes, imgCheckedRes, strRes, unCheckedColor, checkedColor))
    }

    fun addTab(fragment: BaseFragment<*>, imgUnCheckedRes: Int, imgCheckedRes: Int, strRes: Int) {
        // Resolves the label with context!!, so this overload needs the fragment attached.
        tabList.add(TabBean(fragment, imgUnCheckedRes, imgCheckedRes, BaseUtils.getString(context!!,strRes), unCheckedColor, checkedColor))
    }
}
