/*
 * Inflates the item_overview layout and shows a title next to a coloured block on the left, both
 * read from XML attributes.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.item_overview.view.*

import qsos.library.base.utils.BaseUtils
import qsos.library.widget.R

class ItemOverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var titleText: String? = "标题"
        set(value) {
            field = value
            // A null value shows an empty title here, while init falls back to a default.
            tv_title.text = value
        }

    private var leftColor:Int ? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_overview, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemOverView)
        titleText = array.getString(R.styleable.ItemOverView_title_text)
        // The orange colour resource is the default, so leftColor is never null after this line.
        leftColor = array.getColor(R.styleable.ItemOverView_img_left_color, BaseUtils.getColor(context, R.color.orange))
        array.recycle()

        tv_title.text = if (titleText == null) "标题" else titleText
        if (leftColor != null){
            img_left.setBackgroundColor(leftColor!!)
        }

    }

    /**
     * The JVM name avoids a clash with the generated setter of titleText.
     */
    @JvmName("setTitleTextFun")
    fun setTitleText(value: String?) {
        titleText = value
    }
}
