package qsos.library.widget.tabview;

/**
 * <p>如果tab切换的Fragment是{@link TabInterface}的实现类，
 * 当该Fragment由非可见状态切换到可见状态时
 * （Fragment本身可见的情况下，Activity在栈顶切换到前台的过程中）
 * 会调用{@link #onUserVisible()}方法</p>
 */
public interface TabInterface {

    /**
     * <p>当该Fragment由非可见状态切换到可见状态时
     * （Fragment本身可见的情况下，Activity在栈顶切换到前台的过程中）
     * 会调用该方法</p>
     */
    void onUserVisible();
}
