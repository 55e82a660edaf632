/*
 * Feeds a fixed list of fragments to a view pager, one page per entry, and can supply page titles
 * by resolving the string resource ids in titleList.
 */
package qsos.module.common.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class NavigationPagerAdapter(fm: FragmentManager?, var list: List<Fragment>) : FragmentPagerAdapter(fm) {

    var titleList: ArrayList<Int>? = null

    constructor(fm: FragmentManager?, list: List<Fragment>, titleList: ArrayList<Int>) : this(fm, list) {
        this.titleList = titleList
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (titleList == null) {
            super.getPageTitle(position)
        } else {
            // The title is read through the page fragment's context, so it is null until that
            // fragment is attached; titleList needs an id for every position.
            list[position].context?.getString(titleList!![position])
        }
    }

}
