/*
 * Paints a filled shape in one colour: a rectangle over the top two thirds, stretched to the full
 * window width, then a filled arc in an oval spanning the lower two thirds. Colour and angles come
 * from XML attributes in init. setAngle changes the angles later and redraws. onMeasure sizes the
 * view from its measure specs, using the paint's font height for a bounded but inexact height.
 */
package qsos.library.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DisplayUtils
import qsos.library.widget.R

import timber.log.Timber

class ArcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private var mPaint = Paint()
    /**
     * Fill colour, defaulting to the library's highgrey resource; it is copied into mPaint once in
     * init and never changed afterwards.
     */
    private var color_2: Int? = null
    private var startAngle = 0f
    /**
     * Passed to drawArc as the sweep, not as an end angle: the degrees swept clockwise from
     * startAngle.
     */
    private var endAngle = 180f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView)
        color_2 = typedArray.getColor(R.styleable.ArcView_color, BaseUtils.getColor(context, R.color.highgrey))
        startAngle = typedArray.getFloat(R.styleable.ArcView_start_angle, 0f)
        endAngle = typedArray.getFloat(R.styleable.ArcView_end_angle, 180f)
        typedArray.recycle()
        mPaint.color = color_2!!
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val defaultWidthForMe = suggestedMinimumWidth
        val defaultHeightForMe = suggestedMinimumHeight
        val realMe = DoubleArray(2)
        realMe[0] = measureWidth(defaultWidthForMe, widthMeasureSpec).toDouble()
        realMe[1] = measureHeight(defaultHeightForMe, heightMeasureSpec).toDouble()
        setMeasuredDimension(realMe[0].toInt(), realMe[1].toInt())
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        val windowWidth: Int = DisplayUtils.getWindowMetrics(context).widthPixels
        // Uses the window width rather than the view's own width. Example: a height of 300 gives a
        // rectangle from y 0 to 200.
        val outsideRectangle = Rect(0, 0, windowWidth, height * 2 / 3)
        canvas?.drawRect(outsideRectangle, mPaint)
        // A start of 0 or 90 centres the oval across the window; any other start centres it on the
        // left edge. With height 300 the oval runs from y 100 to 300 and is centred on y 200,
        // where the rectangle ends, so start 0 with sweep 180 fills a half ellipse hanging below
        // the rectangle.
        val oval = if (startAngle == 90f || startAngle == 0f) RectF(0f, height / 3f, windowWidth.toFloat(), height.toFloat())//左上右下
        else RectF(-windowWidth / 2f, height / 3f, windowWidth / 2f, height.toFloat())
        // With useCenter false and FILL style, the region between the arc and its chord is filled.
        canvas?.drawArc(oval, startAngle, endAngle, false, mPaint)
    }

    /**
     * The second argument is the sweep; invalidate schedules onDraw with the new values.
     */
    fun setAngle(startAngle: Float, endAngle: Float) {
        this.startAngle = startAngle
        this.endAngle = endAngle
        invalidate()
    }

    @SuppressLint("TimberArgCount")
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {

        var result = 0
        var realMeasureWidth = defaultWidth

        val speMode = MeasureSpec.getMode(measureSpec)
        val speSize = MeasureSpec.getSize(measureSpec)

        Timber.w("YViewWidth", "---speSize = $speSize")

        // EXACTLY takes the spec size, AT_MOST keeps the suggested minimum width, and UNSPECIFIED
        // takes the larger of the minimum and the spec size.
        when (speMode) {
            MeasureSpec.EXACTLY -> {
                Timber.w("YViewWidth", "---speMode = EXACTLY")
                result = speSize
                realMeasureWidth = result
            }
            MeasureSpec.AT_MOST -> {
                Timber.w("YViewWidth", "---speMode = AT_MOST")
            }
            MeasureSpec.UNSPECIFIED -> {
                Timber.w("YViewWidth", "---speMode = UNSPECIFIED")
                result = Math.max(defaultWidth, speSize)
                realMeasureWidth = result
            }
        }
        return realMeasureWidth
    }

    @SuppressLint("TimberArgCount")
    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val speMode = MeasureSpec.getMode(measureSpec)
        val speSize = MeasureSpec.getSize(measureSpec)

        Timber.w("YViewHeight", "---speSize = $speSize")
        when (speMode) {
            MeasureSpec.AT_MOST -> {
                // For a bounded but inexact height, the view is as tall as one line of the paint's
                // text plus vertical padding, ignoring the size offered.
                result = (-mPaint.ascent() + mPaint.descent()).toInt() + paddingTop + paddingBottom
                Timber.w("YViewHeight", "---speMode = AT_MOST")
            }
            MeasureSpec.EXACTLY -> {
                Timber.w("YViewHeight", "---speSize = EXACTLY")
                result = speSize
            }
            MeasureSpec.UNSPECIFIED -> {
                result = Math.max(defaultHeight, speSize)
                Timber.w("YViewHeight", "---speSize = UNSPECIFIED")
            }
        }
        return result
    }
}
