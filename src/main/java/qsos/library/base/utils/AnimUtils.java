/*
 * Fades, slides and resizes views with property animators, using 500 ms unless a duration is
 * given. The varargs overloads apply the single-view version to each view in turn. Alpha show and
 * hide change visibility at the start or end of the animation and cancel a competing alpha
 * animation. Translation animations work relative to the view's height. Width animations drive the
 * view's LayoutParams.
 */
package qsos.library.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Property-animation helpers with a 500 ms default. Each call starts a new animator; only the
 * alpha helpers cancel an alpha animator started earlier on the same view.
 */
public class AnimUtils {

    private static final long DEFAULT_DURATION = 500;

    /**
     * Property names that ObjectAnimator resolves to the view's setAlpha and setTranslationY.
     */
    private static final String ALPHA_KEY = "alpha";
    private static final String TRANSLATION_Y = "translationY";

    public static void showWithAlpha(View... views) {
        for (View view : views) {
            showWithAlpha(view);
        }
    }

    public static void showWithAlpha(View view) {
        showWithAlpha(view, DEFAULT_DURATION);
    }

    public static void hideWithAlpha(View... views) {
        for (View view : views) {
            hideWithAlpha(view);
        }
    }

    public static void hideWithAlpha(View view) {
        hideWithAlpha(view, DEFAULT_DURATION);
    }


    /**
     * A fully opaque view is treated as hidden and fades in from 0; a partly faded view continues
     * from where it is, e.g. alpha 0.4 animates 0.4 to 1.0. The view becomes VISIBLE when the
     * animation starts.
     */
    public static void showWithAlpha(final View view, long duration) {
        // clearAnimation stops only View animations; an alpha ObjectAnimator from an earlier call
        // is cancelled through auto-cancel below.
        view.clearAnimation();

        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, ALPHA_KEY, new float[]{view.getAlpha() == 1.0f ? 0.0f : view.getAlpha(), 1.0f})
                .setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.setAutoCancel(true);
        animator.start();
    }

    public static void hideWithAlpha(final View view, long duration) {
        view.clearAnimation();

        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, ALPHA_KEY, new float[]{view.getAlpha(), 0.0f})
                .setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            // When auto-cancel stops this animator, onAnimationCancel runs and onAnimationEnd
            // still follows. The flag keeps a cancelled hide from making invisible a view that a
            // newer show animation is fading in.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                // Alpha is reset to 1 after hiding, so the next showWithAlpha sees 1.0 and fades
                // in from 0 instead of staying transparent.
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1.0f);
            }
        });
        animator.setAutoCancel(true);
        animator.start();
    }


    public static void showWithTranslationY(View... views) {
        for (View view : views) {
            showWithTranslationY(view);
        }
    }

    public static void showWithTranslationY(View view) {
        showWithTranslationY(view, DEFAULT_DURATION);
    }

    /**
     * Returns the view to translation 0 from its current offset. There is no auto-cancel, so
     * overlapping translation calls run at the same time.
     */
    public static void showWithTranslationY(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, TRANSLATION_Y, new float[]{view.getTranslationY(), 0.0f})
                .setDuration(duration);
        animator.start();
    }

    public static void hideWithTranslationY(boolean downY, View... views) {
        for (View view : views) {
            hideWithTranslationY(view, downY, DEFAULT_DURATION);
        }
    }

    public static void hideWithTranslationY(View view, boolean downY) {
        hideWithTranslationY(view, downY, DEFAULT_DURATION);
    }

    /**
     * The target offset is one view height, positive (down) when downY is true and negative (up)
     * otherwise. For example, a 120 px view slides to 120 or -120. The height is read at call
     * time, so a view not yet laid out has height 0 and does not move.
     */
    public static void hideWithTranslationY(View view, boolean downY, long duration) {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, TRANSLATION_Y, new float[]{view.getTranslationY(), downY ? view.getHeight() : -view.getHeight()})
                .setDuration(duration);
        animator.start();
    }


    public static void showWithWidth(View view, int amount) {
        showWithWidth(view, amount, DEFAULT_DURATION);
    }


    /**
     * Animates the layout width from the current width to amount and requests a layout on every
     * frame. The view must already have LayoutParams, because params is written on each update.
     */
    public static void showWithWidth(View view, int amount, long duration) {
        final View llWidth = view;
        final ViewGroup.LayoutParams params = llWidth.getLayoutParams();
        final ValueAnimator valueAnimator = ValueAnimator
                .ofInt(view.getWidth(), amount)
                .setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue();
                llWidth.requestLayout();
            }
        });
        valueAnimator.start();
    }


    public static void hideWithWidth(View... views) {
        for (View view : views) {
            hideWithWidth(view, DEFAULT_DURATION);
        }
    }

    public static void hideWithWidth(View view) {
        hideWithWidth(view, DEFAULT_DURATION);
    }

    /**
     * Shrinks the layout width to 0; visibility and the original width are not restored
     * afterwards.
     */
    public static void hideWithWidth(View view, long duration) {

        final View llWidth = view;
        final ViewGroup.LayoutParams params = llWidth.getLayoutParams();
        final ValueAnimator valueAnimator = ValueAnimator
                .ofInt(view.getWidth(), 0)
                .setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue();
                llWidth.requestLayout();
            }
        });
        valueAnimator.start();
    }

}
