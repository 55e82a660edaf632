package qsos.library.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Soft keyboard show/hide detection for a screen. It watches the global layout of the activity's
 * content view: when the visible height shrinks by more than a quarter of the window height the
 * keyboard counts as shown, and when it grows back the keyboard counts as hidden.
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private final View mContentView;
    private OnKeyboardVisibilityListener listener;
    /** Visible height at the last layout; 0 until the first layout has been seen. */
    private int usableHeightPrevious;
    private boolean keyboardShown;

    private KeyboardStateObserver(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious) {
            return;
        }
        if (usableHeightPrevious == 0) {
            // The first layout only sets the baseline.
            usableHeightPrevious = usableHeightNow;
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = mContentView.getRootView().getHeight();
        boolean shown = fullHeight - usableHeightNow > fullHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShow();
            } else {
                listener.onKeyboardHide();
            }
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int frameHeight = r.bottom - r.top;
        int viewHeight = mContentView.getHeight();
        // adjustPan shrinks only the visible frame, adjustResize shrinks the content view too:
        // the smaller of the two is the height left above the keyboard.
        if (frameHeight <= 0) {
            return viewHeight;
        }
        return viewHeight > 0 ? Math.min(frameHeight, viewHeight) : frameHeight;
    }
}
