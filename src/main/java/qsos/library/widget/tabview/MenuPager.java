package qsos.library.widget.tabview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MenuPager extends ViewPager {

    /**
     * Off by default. Touches then pass through to child views and are not consumed here.
     */
    private boolean scrollable = false;

    public MenuPager(@NonNull Context context) {
        super(context);
    }

    public MenuPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否可以滑动
     *
     * @param scrollable 是否
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a swipe is taken from the child pages, and only when scrolling is allowed.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is not allowed, a swipe never moves a page and the event is not
        // consumed.
        return scrollable && super.onTouchEvent(event);
    }

}
