/*
 * A labelled form field that inflates form_item_input into itself and wraps a single
 * AppCompatEditText. Init reads the title, hint, starting text, length limit and a mode string
 * (text, textarea or number) from XML attributes, fills the views, then calls setTextInputLimit to
 * size the container and edit box for that mode. The public properties write straight through to
 * the inflated views, so they work only once init has inflated the layout.
 */
package qsos.module.form.view.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

/**
 * @Description: textarea\text\number
 */
class FormItemInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * A null or empty hint is stored as an empty string before it is shown on the edit box.
     */
    var inputHint: String? = null
        set(value) {
            field = if (!value.isNullOrEmpty()) {
                value
            } else {
                ""
            }
            findViewById<AppCompatEditText>(R.id.item_form_input).hint = field
        }

    /**
     * The getter ignores the backing field and returns the edit box's current text, so whatever
     * the user typed is read back.
     */
    var inputValue: String? = null
        get() {
            return findViewById<AppCompatEditText>(R.id.item_form_input).text.toString()
        }
        set(value) {
            field = value
            findViewById<AppCompatEditText>(R.id.item_form_input).setText(field)
        }
    /**
     * Replaced in init by the form_item_input_limit attribute, which defaults to 200 characters.
     */
    private var inputLimit = Int.MAX_VALUE
    /**
     * Mode name passed to setTextInputLimit; stays text when the attribute is absent.
     */
    private var textLimit:String = "text"
    /**
     * Enables or disables the edit box and swaps the title and input colours between black_light
     * and grey_black; init never sets it, so the layout's colours apply until a caller does.
     */
    var editable = true
        set(value) {
            field = value
            findViewById<AppCompatEditText>(R.id.item_form_input).isEnabled = field
            if (value) {
                findViewById<TextView>(R.id.form_tv_input_title).setTextColor(
                    BaseUtils.getColor(
                        context,
                        R.color.black_light
                    )
                )
                findViewById<AppCompatEditText>(R.id.item_form_input).setTextColor(
                    BaseUtils.getColor(
                        context,
                        R.color.grey_black
                    )
                )
            } else {
                findViewById<TextView>(R.id.form_tv_input_title).setTextColor(
                    BaseUtils.getColor(
                        context,
                        R.color.grey_black
                    )
                )
                findViewById<AppCompatEditText>(R.id.item_form_input).setTextColor(
                    BaseUtils.getColor(
                        context,
                        R.color.black_light
                    )
                )
            }
        }

    private var inputTitle: String? = null

    /**
     * Inflation must come first, because every setter and findViewById call below looks up views
     * inside the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.form_item_input, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.FormItemInput)
        inputTitle = array.getString(R.styleable.FormItemInput_form_item_input_title)
        // These assignments run the custom setters, so the hint and text are already applied
        // before the explicit view updates repeat them.
        inputHint = array.getString(R.styleable.FormItemInput_form_item_hint)
        inputValue = array.getString(R.styleable.FormItemInput_form_item_text)
        inputLimit = array.getInt(R.styleable.FormItemInput_form_item_input_limit, 200)
        textLimit = array.getString(R.styleable.FormItemInput_form_item_text_limit) ?: textLimit
        array.recycle()
        findViewById<TextView>(R.id.form_tv_input_title).text = inputTitle
        findViewById<AppCompatEditText>(R.id.item_form_input).hint = inputHint
        findViewById<AppCompatEditText>(R.id.item_form_input).setText(inputValue)
        // For textarea this filter stays at inputLimit; text and number replace it with their own
        // 20 character filter.
        findViewById<AppCompatEditText>(R.id.item_form_input).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(inputLimit))
        setTextInputLimit(textLimit)
    }




    /**
     * Text gets the dp_84 height, one line and vertical centring; textarea gets dp_124, up to six
     * lines and top gravity; number is like text but taller with a numeric keyboard. Any other
     * string leaves the container height unchanged.
     */
    private fun setTextInputLimit(type: String) {
        val params = findViewById<RelativeLayout>(R.id.form_item_input_layout).layoutParams
        when (type) {
            "text" -> {
                params.height = BaseUtils.getDimens(context!!, R.dimen.dp_84)
                findViewById<AppCompatEditText>(R.id.item_form_input).maxLines = 1
                findViewById<AppCompatEditText>(R.id.item_form_input).gravity = Gravity.CENTER_VERTICAL
                findViewById<AppCompatEditText>(R.id.item_form_input).filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            }
            "textarea" -> {
                params.height = BaseUtils.getDimens(context!!, R.dimen.dp_124)
                findViewById<AppCompatEditText>(R.id.item_form_input).maxLines = 6
                findViewById<AppCompatEditText>(R.id.item_form_input).gravity = Gravity.TOP
            }
            "number" -> {
                params.height = BaseUtils.getDimens(context!!, R.dimen.dp_124)
                findViewById<AppCompatEditText>(R.id.item_form_input).inputType = InputType.TYPE_CLASS_NUMBER
                findViewById<AppCompatEditText>(R.id.item_form_input).maxLines = 1
                findViewById<AppCompatEditText>(R.id.item_form_input).gravity = Gravity.CENTER_VERTICAL
                findViewById<AppCompatEditText>(R.id.item_form_input).filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            }
        }
        findViewById<RelativeLayout>(R.id.form_item_input_layout).layoutParams = params
        // The edit box is sized from the container with dp_12 side margins, dp_4 top and bottom
        // margins and a height 36 pixels smaller, so a 124 px container gives an 88 px box.
        val textView_params = findViewById<AppCompatEditText>(R.id.item_form_input).layoutParams as RelativeLayout.LayoutParams
        val margin = BaseUtils.getDimens(context!!, R.dimen.dp_12)
        val margin_top = BaseUtils.getDimens(context!!, R.dimen.dp_4)
        textView_params.setMargins(margin, margin_top, margin, margin_top)
        textView_params.height = params.height - 36
        textView_params.width = params.width
        findViewById<AppCompatEditText>(R.id.item_form_input).layoutParams = textView_params

    }

    /**
     * The properties already generate getInputValue and setInputValue on the JVM, so these
     * functions need other JVM names to avoid a clash; they only forward to the properties.
     */
    @JvmName("getInputValueFun")
    fun getInputValue(): String? = inputValue

    @JvmName("setInputValueFun")
    fun setInputValue(value: String?) {
        inputValue = value
    }

    @JvmName("setInputHintFun")
    fun setInputHint(value: String?) {
        inputHint = value
    }

    @JvmName("setEditableFun")
    fun setEditable(value: Boolean) {
        editable = value
    }
}
