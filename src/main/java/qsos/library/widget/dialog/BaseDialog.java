package qsos.library.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog fragment that inflates {@link #getLayoutRes()} into a window pinned to one edge of the
 * screen. Subclasses fill the views in {@link #bindView(BaseDialog)} and may change the window
 * through the getters below.
 */
public abstract class BaseDialog extends DialogFragment {

    private static final float DEFAULT_DIM = 0.2f;
    private static final String DEFAULT_TAG = "base_dialog";

    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * Called once the layout is inflated and attached, so {@link #findViewById(int)} works here.
     */
    public abstract void bindView(BaseDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogStyle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(getCancelOutside());
        }
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // The layout draws its own background; the window frame stays invisible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = getGravity();
        params.y = getMarginY();
        if (isFillParent()) {
            // Fill the screen below (or above) the margin.
            params.height = getResources().getDisplayMetrics().heightPixels - getMarginY();
        } else if (getHeight() > 0) {
            params.height = getHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    /**
     * Looks a view up in the inflated layout; null before the view exists or when the id is absent.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentTag());
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /** Offset in px from the edge given by {@link #getGravity()}. */
    public int getMarginY() {
        return 0;
    }

    /** Theme of the dialog window; 0 takes the host's default dialog theme. */
    public int getDialogStyle() {
        return 0;
    }

    /** True makes the window take the whole screen height less the margin. */
    public boolean isFillParent() {
        return false;
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    /** Window height in px; zero or less wraps the content. */
    public int getHeight() {
        return -1;
    }

    public boolean getCancelOutside() {
        return true;
    }

    public String getFragmentTag() {
        return DEFAULT_TAG;
    }
}
