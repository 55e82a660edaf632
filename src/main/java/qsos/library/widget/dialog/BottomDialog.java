package qsos.library.widget.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

/**
 * A dialog that slides up from the bottom of the screen with the given layout. The caller fills the
 * layout through a {@link ViewListener}.
 */
public class BottomDialog extends BaseDialog {

    private static final String KEY_LAYOUT_RES = "bottom_layout_res";

    private FragmentManager mFragmentManager;
    @LayoutRes
    private int mLayoutRes;
    private ViewListener mViewListener;

    public BottomDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The listener cannot be kept across recreation; the layout is shown unbound then.
            mLayoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LAYOUT_RES, mLayoutRes);
        super.onSaveInstanceState(outState);
    }

    public BottomDialog setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
        return this;
    }

    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    @Override
    public void bindView(BaseDialog dialog) {
        if (mViewListener != null) {
            mViewListener.bindView(dialog);
        }
    }

    /** Shows the dialog on the manager given to {@link #setFragmentManager(FragmentManager)}. */
    public BottomDialog show() {
        show(mFragmentManager);
        return this;
    }

    public interface ViewListener {
        void bindView(BaseDialog dialog);
    }
}
