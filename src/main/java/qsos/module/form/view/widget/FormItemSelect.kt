/*
 * A labelled selector row: init inflates form_item_select, reads the title and value attributes
 * and shows them in the key and value TextViews. Afterwards callers change the shown value or its
 * colours through the properties, which write straight to those views.
 */
package qsos.module.form.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class FormItemSelect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var title: String? = null
    /**
     * Each assignment rewrites the value TextView's text; null shows an empty value.
     */
    var value: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.item_form_select).text = field
        }

    /**
     * Only colours change here; neither TextView is disabled.
     */
    var editable = true
        set(value) {
            if (value) {
                findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.black_light))
                findViewById<TextView>(R.id.item_form_select).setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            } else {
                findViewById<TextView>(R.id.item_form_key).setTextColor(BaseUtils.getColor(context, R.color.grey_black))
                findViewById<TextView>(R.id.item_form_select).setTextColor(BaseUtils.getColor(context, R.color.black_light))
            }
            field = value
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.form_item_select, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.FormItemSelect)
        title = array.getString(R.styleable.FormItemSelect_form_item_select_title)
        value = array.getString(R.styleable.FormItemSelect_form_item_select_value)
        array.recycle()
        findViewById<TextView>(R.id.item_form_key).text = title
        findViewById<TextView>(R.id.item_form_select).text = value

    }

    /**
     * Renamed on the JVM because the properties already produce setValue and setEditable
     * signatures.
     */
    @JvmName("setValueFun")
    fun setValue(newValue: String?) {
        value = newValue
    }

    @JvmName("setEditableFun")
    fun setEditable(value: Boolean) {
        editable = value
    }
}
