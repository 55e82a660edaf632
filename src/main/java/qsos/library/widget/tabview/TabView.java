/*
 * Lays out a view pager, a divider line and a row of tab buttons, and keeps the pager and the tabs
 * in step. init reads the XML style attributes over preset defaults, then shows placeholder
 * preview tabs styled with them. Callers fill the tab list with addTab or setTabList, may pick a
 * start position, and then call create, which builds one clickable tab per TabBean tagged with its
 * index, attaches the adapter and registers this view as the pager's page listener. A tab click
 * moves the pager. The pager's onPageSelected then unchecks the old tab, checks the new one,
 * updates mPosition and notifies the external listener. notifyDataSetChanged rebuilds the row for
 * a new list after create.
 */
package qsos.library.widget.tabview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qsos.library.base.mvp.BaseFragment;
import qsos.library.widget.R;

/**
 * <p>tab菜单效果，实现了更加自定义的功能</p>
 */
public class TabView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * <p>tab页集合，储存tab相关信息，请看{@link TabBean}</p>
     */
    private List<TabBean> mTabList = new ArrayList<>();

    private ScrollViewPager mViewPager;

    private TabViewPagerAdapter mAdapter;

    private View mLineView;

    private LinearLayout mTabLayout;

    private Context mContext;

    /**
     * 当前选中的tab页
     */
    private int mPosition;

    /**
     * <p>viewpager是否可以滑动，注意
     * ：默认为true，可滑动</p>
     */
    private boolean canScroll;

    /**
     * <p>tab页切换处理是否含动画，默认含动画</p>
     */
    private boolean withAnim;

    /**
     * <p>tab条高亮区域的高度</p>
     */
    private int tabLineHeight;

    /**
     * <p>tab条高亮颜色</p>
     */
    private int tabLineColor;

    /**
     * <p>tab条的高度</p>
     */
    private int tabHeight;

    /**
     * <p>tab条的padding-left</p>
     */
    private int tabPaddingLeft;

    /**
     * <p>tab条的padding-right</p>
     */

    private int tabPaddingRight;

    /**
     * <p>图片距离顶部的marginTop</p>
     */
    private int tabMarginTop;

    /**
     * <p>文字下方距离底端的margin</p>
     */
    private int tabMarginBottom;

    /**
     * <p>图文之间的distance</p>
     */
    private int tabMarginCenter;

    /**
     * <p>整个tab的背景</p>
     */
    private int tabBackgroundColor;

    /**
     * <p>每个tab之间的距离</p>
     */
    private int tabDistance;

    /**
     * <p>tab中图片的padding</p>
     */
    private int tabImgPadding;

    /**
     * <p>tab文字的大小</p>
     */
    private int tabTextSize;
    /**
     * <p>tab文字没有选中时候的颜色</p>
     */
    private int tabTextUnCheckedColor;
    /**
     * <p>tab文字选中时候的颜色</p>
     */
    private int tabTextCheckedColor;

    /**
     * <p>是否显示预设的tab个数</p>
     * <p>预设的tab个数，显示在tab位置，为了获得更好的样式效果（tab文字大小...等）
     * 只是为了方便在布局文件设置tab style</p>
     */
    private boolean enablePreview;

    /**
     * <p>预设的tab个数
     * 显示在tab位置，为了获得更好的样式效果（tab文字大小...等）
     * 只是为了方便在布局文件设置tab style</p>
     */
    private int previewTabNum;

    /**
     * Notified from onPageSelected only after the tab states and mPosition have been updated.
     */
    private OnPageChangeListener onPageChangeListener;


    /**
     * Every constructor funnels into init, which must run before any setter because it inflates
     * the child views the setters use.
     */
    public TabView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        initDefaultValue();
        if (attrs != null) {
            //TypedArray通过name,value形式读取xml文件
            TypedArray t = mContext.obtainStyledAttributes(attrs, R.styleable.TabView);
            if (t != null) {

                enablePreview = t.getBoolean(R.styleable.TabView_enable_preview, true);

                previewTabNum = t.getInteger(R.styleable.TabView_preview_tab_num, previewTabNum);

                tabLineHeight = t.getDimensionPixelOffset(R.styleable.TabView_tab_line_height, tabLineHeight);

                tabLineColor = t.getColor(R.styleable.TabView_tab_line_color, tabLineColor);

                tabHeight = t.getDimensionPixelSize(R.styleable.TabView_tab_height, tabHeight);

                tabPaddingLeft = t.getDimensionPixelSize(R.styleable.TabView_tab_padding_left, tabPaddingLeft);

                tabPaddingRight = t.getDimensionPixelSize(R.styleable.TabView_tab_padding_right, tabPaddingRight);

                tabMarginTop = t.getDimensionPixelSize(R.styleable.TabView_tab_margin_top, tabMarginTop);

                tabMarginBottom = t.getDimensionPixelSize(R.styleable.TabView_tab_margin_bottom, tabMarginBottom);

                tabMarginCenter = t.getDimensionPixelSize(R.styleable.TabView_tab_margin_center, tabMarginCenter);

                tabBackgroundColor = t.getColor(R.styleable.TabView_tab_background, tabBackgroundColor);

                canScroll = t.getBoolean(R.styleable.TabView_can_scroll, true);

                withAnim = t.getBoolean(R.styleable.TabView_can_scroll, withAnim);

                tabDistance = t.getDimensionPixelOffset(R.styleable.TabView_tab_distance, tabDistance);

                tabImgPadding = t.getDimensionPixelOffset(R.styleable.TabView_tab_img_padding, tabImgPadding);

                tabTextSize = t.getDimensionPixelSize(R.styleable.TabView_tab_text_size, tabTextSize);

                tabTextUnCheckedColor = t.getColor(R.styleable.TabView_tab_text_un_checked_color, tabTextUnCheckedColor);
                tabTextCheckedColor = t.getColor(R.styleable.TabView_tab_text_checked_color, tabTextCheckedColor);

                //对TypedArray中的数据进行重用前，调用recycle()方法。
                t.recycle();

                //确保最少有一个预览tab
                previewTabNum = previewTabNum < 1 ? 1 : previewTabNum;

            }
        }

        setOrientation(VERTICAL);
        LayoutInflater.from(mContext).inflate(R.layout.layout_tab_view, this, true);

        mViewPager = (ScrollViewPager) findViewById(R.id.tab_view_view_pager);

        mLineView = findViewById(R.id.tab_view_line_view);

        mTabLayout = (LinearLayout) findViewById(R.id.tab_view_tab_layout);

        // -1 means no height attribute was given and the inflated height is kept; 0 hides the line
        // entirely; any other value is applied in pixels, e.g. 2 sets a 2 px line.
        if (tabLineHeight != -1) {
            if (tabLineHeight == 0) {
                mLineView.setVisibility(GONE);
            } else {
                mLineView.setVisibility(VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLineView.getLayoutParams();
                params.height = tabLineHeight;
                mLineView.setLayoutParams(params);
            }
        }

        // The color is applied only when the line is still visible, so a zero line height also
        // ignores any line color.
        if (tabLineColor != -1) {
            if (mLineView.getVisibility() == VISIBLE) {
                mLineView.setBackgroundColor(tabLineColor);
            }
        }

        // -1 keeps the tab row's inflated height; otherwise the row is rebuilt with full width and
        // the given pixel height.
        if (tabHeight != -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
            mTabLayout.setLayoutParams(params);
        }

        if (tabPaddingLeft != 0 || tabPaddingRight != 0) {
            mTabLayout.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        }


        // Preview tabs alternate their colors so both text colors can be seen in the layout
        // preview; with three previews the colors are unchecked, checked, unchecked, with spaces
        // only between them.
        if (enablePreview) {
            for (int i = 0; i < previewTabNum; i++) {
                View[] views = createTabForPreview();
                mTabLayout.addView(views[0]);
                if (i % 2 == 0) {
                    ((TextView) views[2]).setTextColor(tabTextUnCheckedColor);
                } else {
                    ((TextView) views[2]).setTextColor(tabTextCheckedColor);
                }
                createSpace(i, previewTabNum);
            }
        }

        // The initial scroll setting reaches the pager here; setCanScroll repeats the same call
        // later.
        mViewPager.setScroll(canScroll);
        mTabLayout.setBackgroundColor(tabBackgroundColor);
    }

    /**
     * mContext has to be assigned before this runs, because both default text colors are resolved
     * from it.
     */
    private void initDefaultValue() {
        tabLineHeight = -1;
        tabLineColor = -1;
        tabHeight = -1;
        tabPaddingLeft = 0;
        tabPaddingRight = 0;
        tabMarginTop = 0;
        tabMarginBottom = 0;
        tabMarginCenter = 0;
        tabBackgroundColor = -1;
        tabDistance = 0;
        tabImgPadding = 0;
        tabTextSize = -1;
        tabTextUnCheckedColor = ContextCompat.getColor(mContext, R.color.default_tab_text_un_checked_color);
        tabTextCheckedColor = ContextCompat.getColor(mContext, R.color.default_tab_text_checked_color);
        canScroll = true;
        withAnim = true;
        enablePreview = true;
        previewTabNum = 1;
    }


    /**
     * A preview tab uses a placeholder image and string, has no tag and no TabBean, so clicking it
     * does nothing.
     */
    private View[] createTabForPreview() {
        return createTab(R.drawable.tab_view_img_preview, mContext.getString(R.string.tab_view_preview_text));
    }

    /**
     * <p>创建一个tab</p>
     *
     * @param text tab标题
     * @return 最外层的布局，包含图片和文字
     */
    private View[] createTab(CharSequence text) {
        // -1 means no image is set here; the real image comes later from TabBean.setRes through
        // checked or unChecked.
        return createTab(-1, text);
    }

    /**
     * <p>创建一个tab</p>
     *
     * @param resId tab图片bitmap
     * @param text  tab标题
     * @return 最外层的布局，包含图片和文字
     */
    private View[] createTab(int resId, CharSequence text) {
        // Each tab is a vertical column with the image above the text, centred, and clicks go to
        // onClick.
        LinearLayout tabLayout = new LinearLayout(mContext);
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        tabLayout.setGravity(Gravity.CENTER);
        tabLayout.setOnClickListener(this);

        TypedValue value = new TypedValue();
        int attr;
        // On Lollipop and later the tab gets a borderless ripple; older versions use the bounded
        // selectable background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attr = android.R.attr.selectableItemBackgroundBorderless;
        } else {
            attr = android.R.attr.selectableItemBackground;
        }
        // The theme attribute is resolved to a resource id first, and the drawable is then read
        // from that style, with the TypedArray recycled straight after the read.
        getContext().getTheme().resolveAttribute(attr, value, true);
        int[] attribute = new int[]{attr};
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(value.resourceId, attribute);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        ViewCompat.setBackground(tabLayout, drawable);

        // Width 0 with weight 1 shares the row equally between tabs after the fixed spaces; for
        // example, a 400 px row with four tabs and three 10 px spaces gives each tab (400 - 30) /
        // 4 = 92.5 px.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        ImageView imageView = new ImageView(mContext);
        if (resId != -1) {
            imageView.setImageResource(resId);
        }
        // Height 0 with weight 1 lets the image take whatever height is left after the
        // wrap-content text and its margins.
        LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        imgLayoutParams.weight = 1;
        if (tabMarginTop != 0) {
            imgLayoutParams.topMargin = tabMarginTop;
        }
        // Equal padding on all sides shrinks the icon inside its slot without shifting its centre.
        imageView.setPadding(tabImgPadding, tabImgPadding, tabImgPadding, tabImgPadding);

        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setLines(1);
        // -1 means no size was configured, so 12 sp is used; a configured size is applied in
        // pixels.
        if (tabTextSize == -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }

        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (tabMarginCenter != 0) {
            textLayoutParams.topMargin = tabMarginCenter;
        }
        if (tabMarginBottom != 0) {
            textLayoutParams.bottomMargin = tabMarginBottom;
        }

        // The returned array order of layout, image and text is what create, notifyDataSetChanged
        // and TabBean.setView rely on.
        tabLayout.addView(imageView, imgLayoutParams);
        tabLayout.addView(textView, textLayoutParams);
        tabLayout.setLayoutParams(layoutParams);
        return new View[]{tabLayout, imageView, textView};
    }

    private void createSpace(int count, int maxCount) {
        // A space goes only between tabs, never after the last; with maxCount 3, spaces follow
        // indexes 0 and 1.
        if (count < maxCount - 1) {
            Space space = new Space(mContext);
            LayoutParams textParams = new LayoutParams(tabDistance, 0);
            mTabLayout.addView(space, textParams);
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the index set by create or notifyDataSetChanged. A click on the current tab
        // is ignored, and mPosition changes only later through onPageSelected.
        if (v.getTag() != null) {
            int nowPosition = (int) v.getTag();
            if (nowPosition != mPosition) {
                mViewPager.setCurrentItem(nowPosition, withAnim);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // mPosition still holds the previous index here, so the old tab is unchecked before the
        // new one is checked and stored.
        mTabList.get(mPosition).unChecked();
        mTabList.get(position).checked();
        mPosition = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(mPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * <p>设置viewpager是否可以滑动，注意
     * ：默认为true，可滑动</p>
     *
     * @param canScroll
     * @return
     */
    public TabView setCanScroll(boolean canScroll) {
        // The pager is updated immediately, whereas the text size and color setters affect only
        // tabs built or added afterwards.
        mViewPager.setScroll(canScroll);
        this.canScroll = canScroll;
        return this;
    }

    /**
     * <p>设置滑动的时候是否含动画</p>
     *
     * @param withAnim
     * @return
     */
    public TabView setWithAnim(boolean withAnim) {
        this.withAnim = withAnim;
        return this;
    }


    /**
     * <p>设置Tab文字的大小</p>
     *
     * @param textSize  大小，单位为px
     * @return
     */
    public TabView setTabTextSize(int textSize) {
        // The size is read only in createTab, so it takes effect on the next create or
        // notifyDataSetChanged.
        this.tabTextSize = textSize;
        return this;
    }


    /**
     * <p>设置Tab文字没有选中时候的颜色，默认为R.color.default_tab_text_un_checked_color</p>
     *
     * @param textColor 文字颜色 colorId
     * @return
     */
    public TabView setTabTextUnCheckedColor(@ColorRes int textColor) {
        // The color resource is resolved now and copied into each TabBean at construction, so only
        // tabs added afterwards use it.
        this.tabTextUnCheckedColor = ContextCompat.getColor(mContext, textColor);
        return this;
    }


    /**
     * <p>设置Tab文字选中时候的颜色，默认为R.color.default_tab_text_checked_color</p>
     *
     * @param textColor 文字颜色 colorId
     * @return
     */
    public TabView setTabTextCheckedColor(@ColorRes int textColor) {
        this.tabTextCheckedColor = ContextCompat.getColor(mContext, textColor);
        return this;
    }


    /**
     * @param fragment           tab对应的fragment
     * @param imgUnCheckedResId  tab未选中的图片
     * @param imgCheckedResId    tab选中的图片
     * @param titleResId         tab标题ID
     * @return
     */
    public TabView addTab(@NonNull BaseFragment fragment, @DrawableRes int imgUnCheckedResId, @DrawableRes int imgCheckedResId, @StringRes int titleResId) {
        // The title resource is resolved to a string and handed to the String overload.
        return addTab(fragment, imgUnCheckedResId, imgCheckedResId, mContext.getString(titleResId));
    }

    /**
     * <p>清除所有Tab</p>
     */
    public void clear() {
        // Only the data is cleared; the tab views and the pager keep their state until create or
        // notifyDataSetChanged runs.
        if (this.mTabList != null) {
            this.mTabList.clear();
        }
    }

    /**
     * The elements are copied into the existing list rather than replacing the reference.
     */
    public void setTabList(List<TabBean> beanList) {
        mTabList.clear();
        mTabList.addAll(beanList);
    }

    /**
     * @param fragment           tab对应的fragment
     * @param imgUnCheckedResId  tab未选中的图片
     * @param imgCheckedResId    tab选中的图片
     * @param title              tab标题
     * @return
     */
    public TabView addTab(@NonNull BaseFragment fragment, @DrawableRes int imgUnCheckedResId, @DrawableRes int imgCheckedResId, @NonNull String title) {
        // Tabs are appended, so the order of addTab calls becomes the page and tag order.
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        mTabList.add(new TabBean(fragment, imgUnCheckedResId, imgCheckedResId, title, tabTextUnCheckedColor, tabTextCheckedColor));
        return this;
    }


    /**
     * <p>设置默认显示第几个Tab</p>
     *
     * @param position
     * @return
     */
    public TabView setDefaultPosition(int position) {
        // The value is only stored here; create reads it and falls back to 0 when it is out of
        // range.
        this.mPosition = position;
        return this;
    }


    public TabView setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }


    /**
     * 建立Tab
     *
     * @param manager  fragment事务的管理器
     */
    public void create(FragmentManager manager) {
        // This removes the preview tabs, or a previous build, before the real tabs are added.
        mTabLayout.removeAllViews();
        for (int i = 0; i < mTabList.size(); i++) {
            TabBean bean = mTabList.get(i);
            if (i == 0) {
                bean.getFragment().setFirst();
            }
            View[] views = createTab(bean.getTextTab());
            mTabLayout.addView(views[0]);
            // The tag carries the index that onClick reads back.
            views[0].setTag(i);
            createSpace(i, mTabList.size());
            // The views must be attached before checked or unChecked, which touch them.
            bean.setView(views[0], views[1], views[2]);
            if (i == mPosition) {
                bean.checked();
            } else {
                bean.unChecked();
            }
        }

        //设置缓存数量，否则超出缓存数量就不会去执行该类所有方法
        mViewPager.setOffscreenPageLimit(mTabList.size());
        // The adapter is built from the same tab list after all tab views exist.
        mAdapter = new TabViewPagerAdapter(manager, mTabList);
        mViewPager.setAdapter(mAdapter);
        // Registering this view routes each page change to onPageSelected, which keeps the tab
        // highlight in step.
        mViewPager.addOnPageChangeListener(this);

        // An out-of-range default position falls back to the first page.
        if (mPosition >= mTabList.size()) {
            mPosition = 0;
        }
        // The pager is moved only when there is at least one tab.
        if (mTabList.size() > 0) {
            mViewPager.setCurrentItem(mPosition, false);
        }
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, withAnim);
    }

    public void setCurrentItem(int position, boolean anim) {
        // Out-of-range positions are silently ignored.
        if (position >= 0 && position < mTabList.size()) {
            mViewPager.setCurrentItem(position, anim);
        }
    }

    /**
     * 根据名称获取位置
     *
     * @param name
     * @return
     */
    public int getPositionFromName(CharSequence name) {
        for (int i = 0; i < mTabList.size(); i++) {
            // contentEquals compares characters, so any CharSequence type matches; with duplicate
            // titles the first index wins, and -1 means no match.
            if (mTabList.get(i).getTextTab().contentEquals(name)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * This nested callback is separate from the package-level OnPagerChangeListener and is the
     * type setOnPageChangeListener accepts.
     */
    public interface OnPageChangeListener {
        public void onPageSelected(int position);
    }

    /**
     * The live list is returned, not a copy, so changes to it affect this view.
     */
    public List<TabBean> getTabList() {
        return mTabList;
    }

    public TabViewPagerAdapter getAdapter() {
        return mAdapter;
    }


    /**
     * create must have run earlier, because mAdapter is assigned only there; selection always
     * resets to the first tab.
     */
    public void notifyDataSetChanged(List<TabBean> tabBeanList) {
        mTabLayout.removeAllViews();
        mTabList.clear();
        mTabList.addAll(tabBeanList);
        mPosition = 0;
        for (int i = 0; i < mTabList.size(); i++) {
            TabBean bean = mTabList.get(i);
            if (i == 0) {
                bean.getFragment().setFirst();
            }
            View[] views = createTab(bean.getTextTab());
            mTabLayout.addView(views[0]);
            views[0].setTag(i);
            createSpace(i, mTabList.size());
            bean.setView(views[0], views[1], views[2]);
            if (i == mPosition) {
                bean.checked();
            } else {
                bean.unChecked();
            }
        }
        // The adapter is told after the list has been replaced, and the pager is then moved to
        // page 0 without animation.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mPosition, false);
    }
}
