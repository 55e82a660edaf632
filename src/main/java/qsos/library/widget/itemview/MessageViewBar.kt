/*
 * A ConstraintLayout row that inflates a layout with a title, a last-message text, a main image
 * and a hint image, then fills them from XML attributes. Each public property's setter writes
 * straight into its child view, so the layout must be inflated before any property is assigned.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import kotlinx.android.synthetic.main.message_view_bar.view.*
import qsos.library.widget.R

class MessageViewBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    var msgTitle: String? = null
        set(value) {
            field = value
            tv_msg_title.text = msgTitle
        }

    var msgInfo: String? = null
        set(value) {
            field = value
            tv_last_msg.text = value
        }

    var imgSrc: Int? = null
        set(value) {
            field = value
            // Only null is skipped, so the zero that init passes for a missing attribute still
            // reaches setImageResource.
            if (field != null) img_msg.setImageResource(field!!)
        }

    private var imgHint: Int? = null

    var showHint: Boolean? = null
        set(value) {
            field = value
            // Assigning null hides the hint, the same as false.
            if (value == true) {
                img_hint.visibility = View.VISIBLE
            } else {
                img_hint.visibility = View.GONE
            }
        }

    init {
        // This must run before the assignments below, because every setter touches the inflated
        // child views.
        LayoutInflater.from(context).inflate(R.layout.message_view_bar, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.MessageViewBar)
        msgTitle = array.getString(R.styleable.MessageViewBar_message_title)
        msgInfo = array.getString(R.styleable.MessageViewBar_message_info)
        imgSrc = array.getResourceId(R.styleable.MessageViewBar_message_img_src, 0)
        // imgHint has no setter; zero here means the attribute was absent, and the check further
        // down then keeps the layout's own hint image.
        imgHint = array.getResourceId(R.styleable.MessageViewBar_message_img_hint, 0)
        // The default is true, so the hint shows unless the XML sets this attribute to false.
        showHint = array.getBoolean(R.styleable.MessageViewBar_message_show_hint, true)
        array.recycle()

        if (null != imgSrc && imgSrc != 0) {
            img_msg.setImageResource(imgSrc!!)
        }

        if (showHint != null) {
            if (!showHint!!) {
                img_hint.visibility = View.GONE
            }
        }

        if (imgHint != null && imgHint != 0) {
            img_hint.setImageResource(imgHint!!)
        }

        if (msgTitle != null) {
            tv_msg_title.text = msgTitle
        }
        if (msgInfo != null) {
            tv_last_msg.text = msgInfo
            tv_last_msg.ellipsize = TextUtils.TruncateAt.valueOf("END")
        }
    }

    /**
     * The JVM name keeps this method from clashing with the property's generated setMsgInfo
     * setter.
     */
    @JvmName("setMsgInfoFun")
    fun setMsgInfo(value: String?) {
        msgInfo = value
    }

    @JvmName("setMsgTitleFun")
    fun setMsgTitle(value: String?) {
        msgTitle = value
    }

    @JvmName("setShowHintFun")
    fun setShowHint(value: Boolean?) {
        showHint = value
    }
}
