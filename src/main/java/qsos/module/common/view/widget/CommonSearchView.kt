/*
 * Search box that inflates its layout into itself, shows the clear icon only while the text field
 * has content, and copies the field's text into keyword. Tapping the clear icon empties the field,
 * hides the icon and then notifies the optional listener with the tapped view.
 */
package qsos.module.common.view.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import qsos.module.common.R

/**
 * 共用搜索框
 *
 */
class CommonSearchView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view makes the inflated children findable through the findViewById
        // calls below.
        LayoutInflater.from(context).inflate(R.layout.common_view_search, this, true)

        findViewById<AppCompatEditText>(R.id.common_et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the layout does not
                    // shift as text appears or disappears.
                    findViewById<ImageView>(R.id.common_img_clear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.common_img_clear).visibility = View.INVISIBLE
                }
                // Runs on every edit, including setText(""), so clearing the field also resets
                // keyword to empty.
                keyword = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<ImageView>(R.id.common_img_clear).setOnClickListener { v ->
            findViewById<AppCompatEditText>(R.id.common_et_search).setText("")
            findViewById<ImageView>(R.id.common_img_clear).visibility = View.INVISIBLE

            // The listener runs after the field is cleared, so it sees an empty keyword.
            onClrImgClickListener?.invoke(v)

        }
    }

    private var onClrImgClickListener: ((View) -> Unit)? = null

    fun setOnClrImgClickListener(listener: ((View) -> Unit)?) {
        onClrImgClickListener = listener
    }

    /**
     * Writing keyword directly does not change the text field; only edits to the field update it.
     */
    var keyword: String = ""
}
