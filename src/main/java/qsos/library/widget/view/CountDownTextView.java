package qsos.library.widget.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view for a "send code" button. {@link #start()} counts down, showing the seconds left
 * ("59s"); when the time is up or on {@link #reset()} it shows again the text it had before the
 * countdown started.
 */
public class CountDownTextView extends AppCompatTextView {

    private long mCountDownMillis = 60_000L;
    private CountDownTimer mTimer;
    /** Text shown before the countdown; null while not counting. */
    private CharSequence mStartText;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownMillis(long millis) {
        mCountDownMillis = millis;
    }

    /** Starts (or restarts) the countdown. */
    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mStartText = getText().toString();
        }
        mTimer = new CountDownTimer(mCountDownMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999L) / 1000L + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        mTimer.start();
    }

    /** Stops the countdown and shows the text from before it; does nothing when not counting. */
    public void reset() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mStartText != null) {
            setText(mStartText);
            mStartText = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }
}
