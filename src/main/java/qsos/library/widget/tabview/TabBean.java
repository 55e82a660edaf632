/*
 * Holds one tab's fragment, unchecked and checked image resources, title, text colors and the
 * three views built for it. The views are null until setView supplies them, and checked, unChecked
 * and setRes all read img and text, so setView must run first. checked and unChecked swap the
 * image and text color at once and animate the scale of both views to 1.1 or 1 over 200 ms. A new
 * call cancels the running animation and starts from the image's current scale, so repeated state
 * changes do not fight over the scale.
 */
package qsos.library.widget.tabview;

import android.animation.ValueAnimator;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qsos.library.base.mvp.BaseFragment;

/**
 * <p>{@link TabView}的数据bean</p>
 */
public class TabBean {

    /**
     * tab页对应的{@link BaseFragment}
     */
    private BaseFragment fragment;

    /**
     * 未选中的tab图片
     */
    private
    @DrawableRes
    int imgUnCheckedRes;

    /**
     * 选中的tab图片
     */
    private
    @DrawableRes
    int imgCheckedRes;

    /**
     * tab页的标题
     */
    private String textTab;

    /**
     * tab页布局
     */
    private LinearLayout layout;

    /**
     * tab页图片
     */
    private ImageView img;

    /**
     * tab页标题
     */
    private TextView text;

    /**
     * tab文字未选中的颜色
     */
    private
    @ColorInt
    int textUnCheckedColor;

    /**
     * tab文字选中的颜色
     */
    private
    @ColorInt
    int textCheckedColor;

    /**
     * The one scale animation in flight for this tab; it is kept so the next state change can
     * cancel it before starting another.
     */
    private ValueAnimator mAnim;

    /**
     * The views are not given here, so layout, img and text stay null until setView is called.
     */
    public TabBean(BaseFragment fragment, @DrawableRes int imgUnCheckedRes, @DrawableRes int imgCheckedRes, String textTab, @ColorInt int textUnCheckedColor, @ColorInt int textCheckedColor) {
        this.fragment = fragment;
        this.imgUnCheckedRes = imgUnCheckedRes;
        this.imgCheckedRes = imgCheckedRes;
        this.textTab = textTab;

        this.textUnCheckedColor = textUnCheckedColor;
        this.textCheckedColor = textCheckedColor;

    }

    /**
     * <p>设置tab页的布局</p>
     *
     * @param layout 最外层布局，对应{@link TabBean#layout}
     * @param img    tab页图片，对应{@link TabBean#img}
     * @param text   tab页标题，对应{@link TabBean#text}
     */
    public void setView(View layout, View img, View text) {
        // The casts require a LinearLayout, an ImageView and a TextView in that order, otherwise a
        // ClassCastException is thrown; TabView passes the three views returned by createTab in
        // exactly this order.
        this.layout = (LinearLayout) layout;
        this.img = (ImageView) img;
        this.text = (TextView) text;
    }

    /**
     * 置为未选中状态
     */
    public void unChecked() {
        // The animation starts from the image's current scale rather than from 1.1, so a tab
        // deselected halfway through growing, say at 1.05, shrinks smoothly from there back to 1.
        startAnim(img.getScaleX(), 1);
        setRes(imgUnCheckedRes, textUnCheckedColor);
    }

    /**
     * 置为选中状态
     */
    public void checked() {
        // A target of 1.1 enlarges icon and title by ten percent; only the scale is animated,
        // while the image and color switch immediately through setRes.
        startAnim(img.getScaleX(), 1.1f);
        setRes(imgCheckedRes, textCheckedColor);
    }

    private void startAnim(float from, float end) {
        // Cancelling first stops two animators from writing the scale at the same time when
        // selection changes quickly.
        if (mAnim != null) {
            mAnim.cancel();
        }
        mAnim = ValueAnimator.ofFloat(from, end);
        // The same factor is applied to image and text so they grow together, while the start
        // value is read from the image alone.
        mAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            img.setScaleX(value);
            img.setScaleY(value);
            text.setScaleX(value);
            text.setScaleY(value);
        });
        mAnim.setDuration(200);
        mAnim.start();
    }

    /**
     * 设置资源
     *
     * @param imgRes    图片id
     * @param textColor 文字颜色
     */
    public void setRes(@DrawableRes int imgRes, @ColorInt int textColor) {
        // This throws a NullPointerException if setView has not supplied the views yet.
        img.setImageResource(imgRes);
        text.setTextColor(textColor);
    }

    /**
     * @return 获取Tab页对应的{@link BaseFragment}
     */
    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * <p>设置Tab页对应的{@link BaseFragment}</p>
     *
     * @param fragment
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @return ID{@link TabBean#imgUnCheckedRes}
     */
    public int getImgUnCheckedRes() {
        return imgUnCheckedRes;
    }

    /**
     * <p>设置未选中的tab图片</p>
     *
     * @param imgUnCheckedRes
     */
    public void setImgUnCheckedRes(int imgUnCheckedRes) {
        this.imgUnCheckedRes = imgUnCheckedRes;
    }

    /**
     * @return {@link TabBean#imgCheckedRes}
     */
    public int getImgCheckedRes() {
        return imgCheckedRes;
    }

    /**
     * <p>设置选中的tab图片</p>
     *
     * @param imgCheckedRes
     */
    public void setImgCheckedRes(int imgCheckedRes) {
        this.imgCheckedRes = imgCheckedRes;
    }

    /**
     * @return {@link TabBean#textTab}
     */
    public String getTextTab() {
        return textTab;
    }

    /**
     * <p>设置Tab的标题</p>
     *
     * @param textTab
     */
    public void setTextTab(String textTab) {
        this.textTab = textTab;
    }

    /**
     * @return {@link TabBean#layout}
     */
    public LinearLayout getLayout() {
        return layout;
    }

    /**
     * <p>设置tab布局</p>
     *
     * @param layout
     */
    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    /**
     * @return {@link TabBean#img}
     */
    public ImageView getImg() {
        return img;
    }

    /**
     * <p>设置tab图片</p>
     *
     * @param img
     */
    public void setImg(ImageView img) {
        this.img = img;
    }

    /**
     * @return {@link TabBean#text}
     */
    public TextView getText() {
        return text;
    }

    /**
     * <p>设置tab文字</p>
     *
     * @param text
     */
    public void setText(TextView text) {
        this.text = text;
    }
}
