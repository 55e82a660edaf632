/*
 * A RelativeLayout row that inflates mine_item_view into itself and sets itself up from XML
 * attributes: title text, left icon and its size, right-hand text, and bottom divider visibility.
 * The rightText property can also be changed at runtime; its setter writes straight into the right
 * TextView.
 */
package com.galratra.mine.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galratra.mine.R

import kotlin.jvm.JvmOverloads

class MineItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    private var tvText: String? = null
    var rightText: String? = null
        set(value) {
            field = value
            // The first assignment happens inside init, after inflation, so the TextView is
            // already present when findViewById runs.
            findViewById<TextView>(R.id.mine_tv_right).text = value
        }
    /**
     * -1 means the size was not given in XML, so the size from the inflated layout is kept.
     */
    private var leftImgWidth: Int = -1
    private var leftImgHeight: Int = -1
    private var leftImg: Drawable? = null
    private var hiddenBottomLine: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.mine_item_view, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.MineItemView)
        tvText = array.getString(R.styleable.MineItemView_mine_tv_text)
        rightText = array.getString(R.styleable.MineItemView_mine_right_text)
        leftImg = array.getDrawable(R.styleable.MineItemView_mine_left_img)
        leftImgWidth = array.getDimensionPixelSize(R.styleable.MineItemView_mine_left_img_width, leftImgWidth)
        leftImgHeight = array.getDimensionPixelSize(R.styleable.MineItemView_mine_left_img_height, leftImgHeight)
        hiddenBottomLine = array.getBoolean(R.styleable.MineItemView_mine_hidden_bottom_line, hiddenBottomLine)
        array.recycle()
        if (leftImg != null) {
            findViewById<ImageView>(R.id.mine_img_left).setImageDrawable(leftImg)
        }
        if (tvText != null) {
            findViewById<TextView>(R.id.mine_tv_title).text = tvText
        }
        val layoutParams = findViewById<ImageView>(R.id.mine_img_left).layoutParams
        // For example, with no width or height attributes and a layout width of 48px, the width
        // stays 48 and the height becomes 48.
        layoutParams.width = if (leftImgWidth == -1) layoutParams.width else leftImgWidth
        // Without an explicit height the image takes its width, giving a square
        layoutParams.height = if (leftImgHeight == -1) layoutParams.width else leftImgHeight
        if (rightText != null) {
            findViewById<TextView>(R.id.mine_tv_right).text = rightText
        }
        findViewById<ImageView>(R.id.mine_img_left).layoutParams = layoutParams
        // INVISIBLE, not GONE, keeps the divider's space in the row.
        findViewById<View>(R.id.mine_view_bottom).visibility = if (hiddenBottomLine) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The JVM name differs so this function does not clash with the property's generated
     * setRightText(String) setter.
     */
    @JvmName("setRightTextFun")
    fun setRightText(value: String?) {
        rightText = value
    }
}
