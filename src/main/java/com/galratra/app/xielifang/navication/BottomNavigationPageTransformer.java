/*
 * Gives a ViewPager a cross-fade switch: the page leaving to the left fades out while the page
 * arriving from the right stays still beneath it.
 */
package com.galratra.app.xielifang.navication;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class BottomNavigationPageTransformer implements ViewPager.PageTransformer {
    /**
     * 对页面进行变形
     * @param position 当前页面的位置，从-1 ~ 1，切换范围从0 ~ 1，-1和1动画才完成
     */
    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < 0) {
            view.setAlpha(position + 1);
        } else if (position < 1) {
            // Cancels the pager's own shift; at position 0.5 the page moves by minus half its
            // width, so it sits at zero.
            view.setTranslationX(-position * view.getMeasuredWidth());
        }
    }
}
