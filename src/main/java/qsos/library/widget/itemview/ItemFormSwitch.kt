/*
 * Wraps the item_form_switch layout as a form row with a title and an on/off image, read from XML
 * attributes. The layout is inflated first, since the editable and state setters write straight to
 * the inflated views. Property initial values do not run their setters, so nothing touches a view
 * before inflation. In init, state is assigned while editable still holds true, so the state image
 * is set before editable may turn the row off.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.item_form_switch.view.*

import qsos.library.base.utils.BaseUtils
import qsos.library.widget.R

class ItemFormSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var switchTitle: String? = null

    /**
     * Turning this off hides the switch image (INVISIBLE, so it keeps its space), greys the title
     * and disables the view.
     */
    var editable: Boolean = true
        set(value) {
            field = value
            if (editable) {
                img_switch.visibility = View.VISIBLE
                tv_switch_title.setTextColor(BaseUtils.getColor(context, R.color.black_light))
            } else {
                img_switch.visibility = View.INVISIBLE
                tv_switch_title.setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            }
            isEnabled = editable
        }

    var state: Boolean = true
        set(value) {
            field = value
            // While not editable, the image is left unchanged; it is hidden anyway.
            if (editable) img_switch.setImageResource(if (state) R.drawable.drawable_open else R.drawable.drawable_close)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_form_switch, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemFormSwitch)
        switchTitle = array.getString(R.styleable.ItemFormSwitch_switch_title)
        state = array.getBoolean(R.styleable.ItemFormSwitch_switch_state, true)
        editable = array.getBoolean(R.styleable.ItemFormSwitch_switch_editable, true)
        array.recycle()

        tv_switch_title.text = switchTitle
        if (editable) {
            tv_switch_title.setTextColor(BaseUtils.getColor(context, R.color.black_light))
        } else {
            tv_switch_title.setTextColor(BaseUtils.getColor(context, R.color.grey_black))
        }
        img_switch.setImageResource(if (state) R.drawable.drawable_open else R.drawable.drawable_close)
    }

    /**
     * The JVM name keeps this from clashing with the generated setter setState of the state
     * property.
     */
    @JvmName("setStateFun")
    fun setState(value: Boolean) {
        state = value
    }
}
