package qsos.library.widget.tabview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of {@link TabView}: the fragment of each {@link TabBean}. The list is kept, not copied, so
 * TabView can change it and call notifyDataSetChanged.
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private final List<TabBean> mTabList;

    public TabViewPagerAdapter(FragmentManager fm, List<TabBean> tabList) {
        super(fm);
        mTabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mTabList.get(position).getFragment());
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < getCount(); i++) {
            if (mTabList.get(i).getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

}
