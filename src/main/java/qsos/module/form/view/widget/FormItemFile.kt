/*
 * Shows one labelled form row for files: the label comes from the XML title attribute, and value
 * is shown in tv_item_form_files_size. Construction inflates the layout into this view, then reads
 * the attributes. The value setter and the editable colour swap both act on the inflated views.
 */
package qsos.module.form.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.form_item_file.view.*
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class FormItemFile @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var title: String? = null

    var value: String? = null
        set(value) {
            field = value
            // Writes into an inflated view, so any assignment must come after inflate in init.
            tv_item_form_files_size.text = field
        }

    /**
     * The XML attribute text goes to the title and value fields and to their views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.form_item_file, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.FormItemFile).apply {
            title = getString(R.styleable.FormItemFile_form_item_file_title)
            value = getString(R.styleable.FormItemFile_form_item_file_value)
            recycle()
        }
        // Looks up the same id, item_form_key, that the editable setter reaches through the
        // synthetic property.
        findViewById<TextView>(R.id.item_form_key).text = title
        tv_item_form_files_size.text = value
    }

    /**
     * The field initializer does not call this setter, so colours change only on a later
     * assignment. true colours the label black_light and the size text grey_black, and false swaps
     * them.
     */
    var editable: Boolean = true
        set(value) {
            if (value) {
                item_form_key.setTextColor(BaseUtils.getColor(context, R.color.black_light))
                tv_item_form_files_size.setTextColor(BaseUtils.getColor(context, R.color.grey_black))
            } else {
                item_form_key.setTextColor(BaseUtils.getColor(context, R.color.grey_black))
                tv_item_form_files_size.setTextColor(BaseUtils.getColor(context, R.color.black_light))
            }
            field = value
        }

    /**
     * The JvmName avoids a JVM clash with the generated value setter; Java callers use
     * setValueFun.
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
