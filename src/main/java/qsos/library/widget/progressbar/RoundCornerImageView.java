package qsos.library.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A horizontal progress bar with round ends: a light track over the whole width and a filled part
 * of percent/100 of the given length.
 */
public class RoundCornerImageView extends AppCompatImageView {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;
    private int mTotalLength = -1;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#E8EEF5"));
        mBarPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * @param percent     0 to 100; out-of-range values are clamped
     * @param totalLength length in px that 100% fills; the view width when not positive
     */
    public void setPercent(float percent, int totalLength) {
        mPercent = Math.max(0f, Math.min(100f, percent));
        mTotalLength = totalLength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float radius = height / 2f;
        mRect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        float total = mTotalLength > 0 ? Math.min(mTotalLength, getWidth()) : getWidth();
        float length = total * mPercent / 100f;
        if (length > 0) {
            mRect.set(0, 0, Math.max(length, height), height);
            canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
        }
    }
}
