/*
 * A Toolbar that inflates its own layout (a left image, a centred title and image, and a right
 * text button) and sets these up from XML attributes. Each property setter stores its value and at
 * once pushes it to the matching child view, looked up by id, so the layout must be inflated
 * before any setter runs. The constructor reads the attributes through those setters and then
 * calls initView, which applies everything again with default text sizes. The *Fun methods and the
 * listener setters give callers, Java included, a second way into the same properties and child
 * views.
 */
package qsos.library.widget.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import qsos.library.base.utils.BaseUtils
import qsos.library.widget.R

class CommonToolbar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : Toolbar(context, attrs, defStyleAttr) {


    /**
     * Every property below follows one pattern: the setter records the value in its backing field
     * and then writes it to a child of the inflated common_toolbar layout, so it only works once
     * that layout has been attached.
     */
    var leftSrc: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.toolbar_img_left).setImageDrawable(field)
        }
    var centerText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_title).text = field
        }
    /**
     * The type is nullable, but the setter unwraps with !!, so assigning null throws a
     * NullPointerException; rightVisibility, rightTextColor and rightEnabled behave the same way.
     */
    var centerTextColor: Int? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_title).setTextColor(field!!)
        }
    var centerImg: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.toolbar_img).setImageDrawable(field)
        }
    var rightText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_right).text = field
        }
    var rightVisibility: Int? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_right).visibility = field!!
        }
    var rightTextColor: Int? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_right).setTextColor(field!!)
        }
    /**
     * -1 marks a size not given in XML. This setter applies the number as sp, while initView
     * treats any value other than -1 as pixels; for example, assigning 18 after construction gives
     * 18sp.
     */
    var centerTextSize: Int = -1
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, field.toFloat())
        }

    var rightTextSize: Int = -1
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_right).setTextSize(TypedValue.COMPLEX_UNIT_SP, field.toFloat())
        }

    /**
     * Starts as true so that the attribute read in init falls back to enabled when right_enabled
     * is absent.
     */
    var rightEnabled: Boolean? = true
        set(value) {
            field = value
            findViewById<TextView>(R.id.toolbar_tv_right).isEnabled = field!!
        }

    init {
        // Attach the layout's children to this toolbar first, because every setter call below
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this as ViewGroup, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar)
        leftSrc = a.getDrawable(R.styleable.CommonToolbar_left_src)
        centerText = a.getString(R.styleable.CommonToolbar_center_text)
        // getDimensionPixelSize converts the declared dimension to whole pixels, or returns -1
        // when the attribute is absent.
        centerTextSize = a.getDimensionPixelSize(R.styleable.CommonToolbar_center_text_size, -1)
        // Both text colours fall back to the library's black_light resource when their attribute
        // is missing.
        centerTextColor = a.getColor(R.styleable.CommonToolbar_center_text_color, BaseUtils.getColor(context, R.color.black_light))
        centerImg = a.getDrawable(R.styleable.CommonToolbar_center_img)
        rightText = a.getString(R.styleable.CommonToolbar_right_text)
        rightTextSize = a.getDimensionPixelSize(R.styleable.CommonToolbar_right_text_size, -1)
        rightTextColor = a.getColor(R.styleable.CommonToolbar_right_text_color, BaseUtils.getColor(context, R.color.black_light))
        // The value goes straight to View.visibility, so it should be View.VISIBLE, INVISIBLE or
        // GONE.
        rightVisibility = a.getInteger(R.styleable.CommonToolbar_right_visibility, View.VISIBLE)
        rightEnabled = a.getBoolean(R.styleable.CommonToolbar_right_enabled, rightEnabled!!)

        // The TypedArray must be released once all attributes are read; it is not touched
        // afterwards.
        a.recycle()

        initView()
    }

    /**
     * Repeats what the setters already did, except that titles are written only when non-null and
     * text sizes follow a different unit rule, so its result is what the view shows after
     * construction.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.toolbar_img_left).setImageDrawable(leftSrc)
        if (centerText != null) {
            findViewById<TextView>(R.id.toolbar_tv_title).text = centerText
        }
        findViewById<ImageView>(R.id.toolbar_img).setImageDrawable(centerImg)

        // With no size attribute the text gets a fixed 14sp. A given size is applied in px to
        // match getDimensionPixelSize, replacing the sp value the setter just applied. The right
        // text follows the same rule below.
        if (centerTextSize == -1) {
            findViewById<TextView>(R.id.toolbar_tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            findViewById<TextView>(R.id.toolbar_tv_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize.toFloat())
        }

        findViewById<TextView>(R.id.toolbar_tv_title).setTextColor(centerTextColor!!)
        if (rightText != null) {
            findViewById<TextView>(R.id.toolbar_tv_right).text = rightText
        }
        if (rightTextSize == -1) {
            findViewById<TextView>(R.id.toolbar_tv_right).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            findViewById<TextView>(R.id.toolbar_tv_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
        }
        findViewById<TextView>(R.id.toolbar_tv_right).setTextColor(rightTextColor!!)
        findViewById<TextView>(R.id.toolbar_tv_right).visibility = rightVisibility!!

        findViewById<TextView>(R.id.toolbar_tv_right).isEnabled = rightEnabled!!
    }

    /**
     * Overrides the Toolbar behaviour: clicks are bound to the left image view instead of the
     * built-in navigation button.
     */
    override fun setNavigationOnClickListener(listener: View.OnClickListener?) {
        findViewById<ImageView>(R.id.toolbar_img_left).setOnClickListener(listener)
    }

    /**
     * Wraps the Kotlin lambda in a click listener on the title text; calling it again replaces the
     * earlier listener.
     */
    fun setOnCenterClickListener(listener: (View) -> Unit) {
        findViewById<TextView>(R.id.toolbar_tv_title).setOnClickListener { listener(it) }
    }

    fun setRightOnClickListener(listener: (View) -> Unit) {
        findViewById<TextView>(R.id.toolbar_tv_right).setOnClickListener { listener(it) }
    }

    /**
     * Kotlin already generates setCenterText for the property, so these functions get distinct JVM
     * names to avoid a signature clash; each just delegates to the property setter with the same
     * null rules.
     */
    @JvmName("setCenterTextFun")
    fun setCenterText(value: String?) {
        centerText = value
    }

    @JvmName("setRightTextFun")
    fun setRightText(value: String?) {
        rightText = value
    }

    @JvmName("setRightEnabledFun")
    fun setRightEnabled(value: Boolean?) {
        rightEnabled = value
    }

    @JvmName("setRightVisibilityFun")
    fun setRightVisibility(value: Int?) {
        rightVisibility = value
    }

    @JvmName("setCenterTextSizeFun")
    fun setCenterTextSize(value: Int) {
        centerTextSize = value
    }

    @JvmName("setCenterTextColorFun")
    fun setCenterTextColor(value: Int?) {
        centerTextColor = value
    }

    @JvmName("setCenterImgFun")
    fun setCenterImg(value: Drawable?) {
        centerImg = value
    }

    @JvmName("setRightTextSizeFun")
    fun setRightTextSize(value: Int) {
        rightTextSize = value
    }

    @JvmName("setRightTextColorFun")
    fun setRightTextColor(value: Int?) {
        rightTextColor = value
    }
}
