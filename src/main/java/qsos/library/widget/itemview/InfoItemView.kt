/*
 * Row view that inflates a key/value layout into itself and configures it from the
 * MineInfoItemView XML attributes: key text, value text, hint, value color, and whether the right
 * arrow and the bottom line are shown. The value lives in both the tvValue field and the value
 * TextView. The setter writes through to the view, and the getter falls back to the view's text
 * when the field is empty. Key text is applied only when non-empty, so the layout's default stays
 * otherwise.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import qsos.library.base.utils.BaseUtils
import qsos.library.widget.R

class InfoItemView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    var tvKey: String? = null

    var tvValue: String? = null
        get() {
            // When the field is null or empty, the getter reads the TextView's current text and
            // caches it, so text set on the view directly is still returned.
            if (TextUtils.isEmpty(field)) {
                field = findViewById<TextView>(R.id.mine_tv_value).text.toString()
            }
            return field
        }
        set(value) {
            field = value
            findViewById<TextView>(R.id.mine_tv_value).text = value
        }

    private var tvHint: String? = null

    private var tvValueColor: Int? = null

    /**
     * 是否隐藏右方的箭头
     */
    private var hiddenRight: Boolean? = false

    /**
     * 是否隐藏底部下划线
     */
    private var hiddenBottom: Boolean? = false

    /**
     * 给 value 设置 hint
     */
    private fun setTvHint(value: String?) {
        findViewById<TextView>(R.id.mine_tv_value).hint = value
    }

    init {

        LayoutInflater.from(context).inflate(R.layout.mine_item_info, this, true)

        val a = context.obtainStyledAttributes(attrs, R.styleable.MineInfoItemView)
        tvKey = a.getString(R.styleable.MineInfoItemView_mine_tv_key)
        // Goes through the property setter, so the value TextView is written here even when the
        // attribute is absent and the value is null.
        tvValue = a.getString(R.styleable.MineInfoItemView_mine_tv_value)
        setTvHint(a.getString(R.styleable.MineInfoItemView_mine_tv_hint))
        // Defaults to grey when the attribute is not set; the later !! relies on this always
        // giving a color.
        tvValueColor = a.getColor(R.styleable.MineInfoItemView_mine_tv_value_text_color,
                BaseUtils.getColor(context, R.color.grey))
        hiddenRight = a.getBoolean(R.styleable.MineInfoItemView_mine_hidden_right, false)
        hiddenBottom = a.getBoolean(R.styleable.MineInfoItemView_mine_hidden_bottom, false)
        // Recycled once every attribute is read; the TypedArray must not be touched after this.
        a.recycle()

        if (tvKey.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.mine_tv_key).text = tvKey
        }

        if (tvValue.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.mine_tv_value).text = tvValue
        }

        if (tvHint.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.mine_tv_value).hint = tvHint
        }

        // INVISIBLE hides the arrow but keeps its space, so the row's layout does not shift.
        if (hiddenRight!!) {
            findViewById<ImageView>(R.id.mine_img_right).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.mine_img_right).visibility = View.VISIBLE
        }

        if (hiddenBottom!!) {
            findViewById<TextView>(R.id.mine_view_bottom_line).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.mine_view_bottom_line).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.mine_tv_value).setTextColor(tvValueColor!!)

    }

    /**
     * The JvmName avoids a JVM signature clash with the setter Kotlin generates for the tvValue
     * property; this function just assigns through that setter.
     */
    @JvmName("setTvValueFun")
    fun setTvValue(value: String?) {
        tvValue = value
    }

    /**
     * Renamed for the same reason: the tvKey property already produces a getTvKey accessor on the
     * JVM.
     */
    @JvmName("getTvKeyFun")
    fun getTvKey(): String? = tvKey
}
