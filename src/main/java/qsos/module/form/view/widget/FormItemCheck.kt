/*
 * Shows one labelled form row: the label comes only from the XML title attribute, and the text can
 * be changed later through value. Construction inflates the row layout into this view before it
 * reads the attributes, so the value setter can already write to its text view. editable only
 * recolours the label and the text by swapping two colours.
 */
package qsos.module.form.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.form_item_check.view.*
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class FormItemCheck @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var title: String? = null

    /**
     * Every assignment copies the string straight into form_item_check, including the one made
     * while the XML attributes are read.
     */
    var value: String? = null
        set(value) {
            field = value
            form_item_check.text = field
        }

    /**
     * The XML attribute text goes to the title and value fields and to their views.
     */
    init {
        // Inflation has to come first, because the value setter writes to form_item_check, which
        // exists only once the layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.form_item_check, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.FormItemCheck).apply {
            title = getString(R.styleable.FormItemCheck_form_item_check_title)
            value = getString(R.styleable.FormItemCheck_form_item_check_value)
            recycle()
        }
        item_form_key.text = title
        form_item_check.text = value
    }

    /**
     * The initializer sets the field without running the setter, so the layout's own colours stay
     * until editable is assigned. true gives the label black_light and the text grey_black, and
     * false swaps them.
     */
    var editable: Boolean = true
        set(value) {
            field = value
            if (value) {
                item_form_key.setTextColor(BaseUtils.getColor(context, R.color.black_light))
                form_item_check.setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            } else {
                item_form_key.setTextColor(BaseUtils.getColor(context, R.color.grey_black))
                form_item_check.setTextColor(BaseUtils.getColor(context, R.color.black_light))
            }
        }

    /**
     * The JvmName keeps this from clashing on the JVM with the setter that the value property
     * already generates; Java callers see it as setValueFun.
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
