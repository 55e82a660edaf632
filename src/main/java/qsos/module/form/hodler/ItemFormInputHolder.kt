/*
 * Binds one editable or read-only text field of a form list to its FormItem. setData picks the
 * mode from form_item_status: the string "true" runs setInputMode, which sizes the row, limits
 * length and attaches a debounced TextWatcher, while any other value gives a wrap-content,
 * disabled row. Typed text goes into editString and is written back into the item's first value by
 * delayRun 500 ms after the last change. mData, editString and handler are shared between the
 * watcher and delayRun.
 */
package qsos.module.form.hodler

import android.os.Handler
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import qsos.library.base.entity.form.FormItem
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

class ItemFormInputHolder(itemView: View) : BaseHolder<FormItem>(itemView) {
    /**
     * The item bound last; delayRun writes through it, so a pending write lands on whichever item
     * is bound when it fires.
     */
    private var mData: FormItem? = null
    /**
     * Latest typed text waiting for delayRun to store it.
     */
    private var editString: String? = null
    private val handler = Handler()
    private var textWatcher: TextWatcher? = null

    override fun setData(data: FormItem, position: Int) {
        mData = data
        // Any status other than the exact string "true" is read-only.
        if (data.form_item_status == "true") {
            setInputMode(data)
        } else {
            (itemView.findViewById<View>(R.id.item_form_input).layoutParams as RelativeLayout.LayoutParams).height = RelativeLayout.LayoutParams.WRAP_CONTENT
            // Fixed heights set by setInputMode on an earlier bind of this view are reset to wrap
            // content here.
            itemView.findViewById<View>(R.id.item_form_input).layoutParams = itemView.findViewById<View>(R.id.item_form_input).layoutParams as RelativeLayout.LayoutParams
            (itemView.layoutParams as RecyclerView.LayoutParams).height = RecyclerView.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        }
        itemView.findViewById<TextView>(R.id.form_tv_input_title).text = data.form_item_key
        val hint = data.form_item_hint
        itemView.findViewById<AppCompatEditText>(R.id.item_form_input).hint =
                if (data.form_item_status ==
                        "true") {
                    itemView.findViewById<TextView>(R.id.form_tv_input_title).setTextColor(BaseUtils.getColor(context, R.color.black_light))
                    hint
                } else {
                    itemView.findViewById<TextView>(R.id.form_tv_input_title).setTextColor(BaseUtils.getColor(context, R.color.grey_black))
                    ""
                }
        // Only the first entry of values is shown. When values is null or empty, the field is
        // cleared.
        if (data.form_item_value?.values.isNullOrEmpty().not()) {
            val inputValue = data.form_item_value?.values!![0].input_value
            if (data.form_item_status ==
                    "true") {
                itemView.findViewById<AppCompatEditText>(R.id.item_form_input).setText(inputValue)
            } else {
                // A read-only field with an empty value shows a fixed placeholder literal instead
                // of staying blank.
                itemView.findViewById<AppCompatEditText>(R.id.item_form_input).setText(if (inputValue.isNullOrEmpty()) "无" else inputValue!!)
            }
        } else {
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).setText("")
        }
        // Only editable items accept typing, so the watcher's write-back only happens for them.
        itemView.findViewById<AppCompatEditText>(R.id.item_form_input).isEnabled = data.form_item_status ==
                "true"
        itemView.setOnClickListener(null)
    }

    /**
     * Requires form_item_value to be non-null, or the first !! throws.
     */
    private fun setInputMode(data: FormItem) {
        if (data.form_item_value!!.limit_max == null) {
            // The default is written into the item itself, so later binds see 200 rather than
            // null.
            data.form_item_value!!.limit_max = 200
        }
        // The text and number branches below replace this filter with a 20-character cap, so
        // limit_max only applies to textarea and other types.
        itemView.findViewById<AppCompatEditText>(R.id.item_form_input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(data.form_item_value!!.limit_max!!))
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        // Unknown limit_type values keep the row's current height and the editor's current
        // settings, and only get the margins and watcher below.
        if (data.form_item_value!!.limit_type == "text") {
            layoutParams.height = BaseUtils.getDimens(context, R.dimen.dp_84)
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).maxLines = 1
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).gravity = Gravity.CENTER_VERTICAL
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        } else if (data.form_item_value!!.limit_type == "textarea") {
            layoutParams.height = BaseUtils.getDimens(context, R.dimen.dp_124)
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).maxLines = 6
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).gravity = Gravity.TOP
        } else if (data.form_item_value!!.limit_type == "number") {
            layoutParams.height = BaseUtils.getDimens(context, R.dimen.dp_84)
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).maxLines = 1
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).gravity = Gravity.TOP
            itemView.findViewById<AppCompatEditText>(R.id.item_form_input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        }
        itemView.layoutParams = layoutParams
        val inputLayoutParams = itemView.findViewById<AppCompatEditText>(R.id.item_form_input).layoutParams as RelativeLayout.LayoutParams
        val lr = BaseUtils.getDimens(context, R.dimen.dp_12)
        val tb = BaseUtils.getDimens(context, R.dimen.dp_4)
        inputLayoutParams.setMargins(lr, tb, lr, tb)
        // The editor is 36 smaller than the row height. A text row of dp_84 gives dp_84 minus 36.
        inputLayoutParams.height = layoutParams.height - 36
        inputLayoutParams.width = layoutParams.width
        itemView.findViewById<AppCompatEditText>(R.id.item_form_input).layoutParams = inputLayoutParams
        // Removing the previous watcher keeps a reused holder from stacking one watcher per bind.
        itemView.findViewById<AppCompatEditText>(R.id.item_form_input).removeTextChangedListener(textWatcher)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each change cancels the pending write and schedules a new one. Typing "a" then
                // "b" within 500 ms therefore stores "ab" once.
                handler.removeCallbacks(delayRun)
                editString = s.toString()
                handler.postDelayed(delayRun, 500)
            }
        }
        itemView.findViewById<AppCompatEditText>(R.id.item_form_input).addTextChangedListener(textWatcher)
    }

    // Writes the typed text back into the form value once typing has paused
    private val delayRun = Runnable { mData?.form_item_value?.values?.getOrNull(0)?.input_value = editString }
}
