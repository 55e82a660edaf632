/*
 * Builds a menu tile from the item_menu layout: an image, a title label, a hint badge and an
 * optional bottom line. Init reads every XML attribute through the property setters, then applies
 * the image size, margins and text size. The value -1 marks "not given" for resource ids and the
 * label size. Views are inflated before any setter runs, because each setter writes directly to an
 * inflated view. The Fun-named methods let Java callers reach the setters under names that do not
 * clash with the property setters.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.item_menu.view.*

import qsos.library.base.utils.BaseUtils
import qsos.library.widget.R

class ItemMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Default image size is 100dp converted to pixels; XML may override it with pixel dimensions.
     */
    private var imgWidth: Int = 0
    private var imgHeight: Int = 0

    var drawable: Int? = null
        set(value) {
            field = value
            // -1 is the getResourceId default used in init, so it means no image was given.
            if (drawable != null && drawable != -1) {
                item_img.setImageResource(drawable!!)
            }
        }

    var tvHintBg: Int? = null
        set(value) {
            field = value
            // Any value that is not a real resource id hides the badge.
            if (tvHintBg != null && tvHintBg != -1) {
                tv_task_hint.setBackgroundResource(tvHintBg!!)
                tv_task_hint.visibility = View.VISIBLE
            } else {
                tv_task_hint.visibility = View.INVISIBLE
            }
        }

    var tvHintText: String? = ""
        get() {
            return field ?: ""
        }
        set(value) {
            field = value
            // Visibility depends only on whether the text is empty; it replaces whatever tvHintBg
            // chose.
            if (field == null || field!!.isEmpty()) {
                tv_task_hint.visibility = View.INVISIBLE
            } else {
                tv_task_hint.visibility = View.VISIBLE
            }
            tv_task_hint.text = field ?: ""
        }

    private var hintEndMargin: Int? = null
    private var hintTopMargin: Int? = null

    var textLabel: String? = null
        set(value) {
            field = value
            // A null label shows the fallback title, but an empty string set here shows nothing.
            // Init uses isEmpty instead, so there both cases get the fallback.
            item_tv_title.text = if (textLabel == null) "任务" else textLabel
        }

    /**
     * -1 means no size was given.
     */
    private var labelTextSize: Int = -1

    var showBottomLine: Boolean = false
        set(value) {
            field = value
            bottom_view_line.visibility = if (showBottomLine) View.VISIBLE else View.INVISIBLE
        }

    init {
        imgWidth = BaseUtils.dip2px(context,100f)
        imgHeight = BaseUtils.dip2px(context,100f)
        labelTextSize = -1

        LayoutInflater.from(context).inflate(R.layout.item_menu, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemMenuView)
        imgWidth = array.getDimensionPixelSize(R.styleable.ItemMenuView_img_width, imgWidth)
        imgHeight = array.getDimensionPixelSize(R.styleable.ItemMenuView_img_height, imgHeight)

        drawable = array.getResourceId(R.styleable.ItemMenuView_img_background, -1)
        // The background setter may show the badge, but the text set next decides again. With a
        // background and no text, the badge ends up INVISIBLE.
        tvHintBg = array.getResourceId(R.styleable.ItemMenuView_tv_hint_background, -1)
        tvHintText = array.getString(R.styleable.ItemMenuView_tv_hint_text)
        // getDimensionPixelSize always returns an Int, so the !! at the margin assignments cannot
        // throw.
        hintEndMargin = array.getDimensionPixelSize(R.styleable.ItemMenuView_hint_end_margin, BaseUtils.getDimens(context, R.dimen.dp_20))
        hintTopMargin = array.getDimensionPixelSize(R.styleable.ItemMenuView_hint_top_margin, BaseUtils.getDimens(context, R.dimen.dp_6))

        textLabel = array.getString(R.styleable.ItemMenuView_text_label)
        labelTextSize = array.getDimensionPixelSize(R.styleable.ItemMenuView_label_text_size,labelTextSize)

        showBottomLine = array.getBoolean(R.styleable.ItemMenuView_show_bottom_line, false)

        array.recycle()

        // Only imgWidth is compared with -1. A given size replaces the layout's own width and
        // height.
        val params = item_img.layoutParams
        params.width = if (imgWidth == -1) params.width else imgWidth
        params.height = if (imgWidth == -1) params.height else imgHeight
        item_img.layoutParams = params

        // These repeat what the setters already did during attribute reading.
        if (drawable != null && drawable != -1) {
            item_img.setImageResource(drawable!!)
        }
        if (tvHintBg != null && tvHintBg != -1) {
            tv_task_hint.setBackgroundResource(tvHintBg!!)
        }
        tv_task_hint.text = tvHintText
        // The cast assumes tv_task_hint sits directly inside a RelativeLayout in item_menu.
        val rightParams = tv_task_hint.layoutParams as RelativeLayout.LayoutParams
        rightParams.marginEnd = hintEndMargin!!
        rightParams.topMargin = hintTopMargin!!
        tv_task_hint.layoutParams = rightParams

        item_tv_title.text = if (TextUtils.isEmpty(textLabel)) "任务" else textLabel
        // -1 means no size was given, so fall back to 14sp
        if (labelTextSize == -1){
            item_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        }else{
            // A size read from XML is already in pixels, so it is applied with COMPLEX_UNIT_PX.
            item_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,labelTextSize.toFloat())
        }

        bottom_view_line.visibility = if (showBottomLine) View.VISIBLE else View.INVISIBLE

    }

    @JvmName("setTextLabelFun")
    fun setTextLabel(value: String?) {
        textLabel = value
    }

    @JvmName("setDrawableFun")
    fun setDrawable(value: Int?) {
        drawable = value
    }

    @JvmName("setTvHintTextFun")
    fun setTvHintText(value: String?) {
        tvHintText = value
    }

    @JvmName("setTvHintBgFun")
    fun setTvHintBg(value: Int?) {
        tvHintBg = value
    }

    @JvmName("setShowBottomLineFun")
    fun setShowBottomLine(value: Boolean) {
        showBottomLine = value
    }
}
