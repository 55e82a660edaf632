/*
 * A labelled text row inflated from form_item_check, showing a title and a value, with a
 * right-hand image that init always hides. Attributes supply the title, the value and an editable
 * flag that defaults to false. The properties then update colours and the value's visibility
 * directly on the inflated views.
 */
package qsos.module.form.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class FormItemText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var title: String? = null
    var value: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.form_item_check).text = field
        }


    /**
     * As in the other rows, editable only swaps the key and value colours between black_light and
     * grey_black.
     */
    var editable = true
        set(value) {
            field = value
            if (value) {
                findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.black_light))
                findViewById<TextView>(R.id.form_item_check).setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            } else {
                findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.grey_black))
                findViewById<TextView>(R.id.form_item_check).setTextColor(BaseUtils.getColor(context, R.color.black_light))
            }
        }

    /**
     * The initializer writes the field without running the setter, so no view is touched before
     * inflation; later, a null visibility hides the value text as INVISIBLE, keeping its space.
     */
    var rightVisibility: Int?  = View.VISIBLE
        set(value) {
            field=value
            findViewById<TextView>(R.id.form_item_check).visibility = field?:View.INVISIBLE
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.form_item_check, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.FormItemText)
        title = array.getString(R.styleable.FormItemText_form_item_text_title)
        value = array.getString(R.styleable.FormItemText_form_item_text_value)
        // Unlike the field default of true, a missing attribute makes the row start non-editable,
        // with its key shown in grey_black.
        editable = array.getBoolean(R.styleable.FormItemText_form_item_text_editable, false)
        array.recycle()
        findViewById<ImageView>(R.id.mine_img_right).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.item_form_key).text = title
        findViewById<TextView>(R.id.form_item_check).text = value
    }

    @JvmName("setValueFun")
    fun setValue(newValue: String?) {
        value = newValue
    }

    @JvmName("setEditableFun")
    fun setEditable(value: Boolean) {
        editable = value
    }

    @JvmName("setRightVisibilityFun")
    fun setRightVisibility(value: Int?) {
        rightVisibility = value
    }
}
