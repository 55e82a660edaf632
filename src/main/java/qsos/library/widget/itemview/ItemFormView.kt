/*
 * Inflates the item_selector layout and sets its title from the title_text attribute. If that
 * attribute is absent, the layout's own title text is kept.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.item_selector.view.*

import qsos.library.widget.R

class ItemFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var titleText: String? = "默认标题"

    init {
        LayoutInflater.from(context).inflate(R.layout.item_selector, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemFormView)
        // getString returns null when the attribute is absent, which overwrites the initial value.
        titleText = array.getString(R.styleable.ItemFormView_title_text)
        array.recycle()
        item_tv_name.text = if (titleText == null) item_tv_name.text else titleText
    }
}
