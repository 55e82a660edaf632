/*
 * Check-type row that inflates its layout into itself and configures it from the ItemCheckTypeView
 * XML attributes: the radio button state, the type name, whether the add-check-item controls
 * appear, the detail text, and whether that detail field can be edited. Everything is applied once
 * in init, and no setters change it afterwards. Click listeners set on this view go to the
 * add-check-item text only.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import kotlin.jvm.JvmOverloads

import qsos.library.widget.R

class ItemCheckTypeView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private var checkEnable: Boolean? = false
    private var checkName: String? = "质量检查"
    //是否隐藏右方的“选择检查项”选项
    private var hiddenRight: Boolean = false
    private var checkDetail: String? = ""
    private var checkEditable:Boolean = true

    init {

        LayoutInflater.from(context).inflate(R.layout.view_check_type, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemCheckTypeView)
        // Checked by default when the attribute is missing, unlike the field's initial false.
        checkEnable = typedArray.getBoolean(R.styleable.ItemCheckTypeView_check_enable, true)
        // Null when the attribute is absent, which overwrites the initial name, so the layout's
        // own text stays in place.
        checkName = typedArray.getString(R.styleable.ItemCheckTypeView_check_name)
        hiddenRight = typedArray.getBoolean(R.styleable.ItemCheckTypeView_check_hidden_right, false)
        checkDetail = typedArray.getString(R.styleable.ItemCheckTypeView_check_detail)
        checkEditable = typedArray.getBoolean(R.styleable.ItemCheckTypeView_detail_editable, true)
        typedArray.recycle()

        //设置勾选框
        findViewById<RadioButton>(R.id.rb_selected).isChecked = checkEnable!!

        //设置 item type name
        checkName?.let {
            findViewById<TextView>(R.id.tv_check_type).text = checkName
        }

        // GONE removes both the label and its icon so they take no space.
        if (hiddenRight) {
            findViewById<TextView>(R.id.tv_add_check_item).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.img_add).visibility = View.GONE
        }

        // Turning off the cursor and both focus flags stops typing into the field while it still
        // shows checkDetail.
        if (checkEditable.not()){
            findViewById<AppCompatEditText>(R.id.et_check_detail).isCursorVisible = false
            findViewById<AppCompatEditText>(R.id.et_check_detail).isFocusable = false
            findViewById<AppCompatEditText>(R.id.et_check_detail).isFocusableInTouchMode = false
        }

        // An empty attribute string still sets the text; only an absent attribute leaves the field
        // untouched.
        if (checkDetail != null){
            findViewById<AppCompatEditText>(R.id.et_check_detail).setText(checkDetail)
        }
    }

    /*---------------------公共方法----------------*/
    override fun setOnClickListener(listener: View.OnClickListener) {
        // Routes the listener to the add-check-item text instead of the whole view, so taps
        // elsewhere on the row do not trigger it.
        findViewById<TextView>(R.id.tv_add_check_item).setOnClickListener(listener)

    }
}
