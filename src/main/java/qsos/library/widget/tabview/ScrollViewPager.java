package qsos.library.widget.tabview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The pager of {@link TabView}: a {@link MenuPager} under the name and switch TabView uses.
 */
public class ScrollViewPager extends MenuPager {

    public ScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Same as {@link #setScrollable(boolean)}. */
    public void setScroll(boolean scroll) {
        setScrollable(scroll);
    }
}
