/*
 * Shows a dialog fragment pinned to the top of the screen, built on BaseDialog, which gets its
 * layout, gravity, margin, style, dim, height, tag and cancel-outside setting through the
 * overridden getters. The companion factories fill the public fields and then call show(), which
 * hands the dialog to the stored fragment manager. The view listener receives the dialog in
 * bindView to wire up the inflated layout. Layout, height, dim and cancel-outside go through the
 * saved-state bundle so they come back when the fragment is recreated. The dismiss listener runs
 * after the base dismissal.
 */
package qsos.library.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.view.Gravity

import qsos.library.base.utils.BaseUtils
import qsos.library.widget.R

class TopDialog : BaseDialog() {
    @LayoutRes
    var mLayoutRes: Int = 0
    var mViewListener: ((v: BaseDialog) -> Unit)? = null
    var dismissListener: ((v: BaseDialog) -> Unit)? = null
    private var isFillHeight: Boolean = false
    /**
     * Starts from BaseDialog's default; the factories replace it with 0.5 or 0.
     */
    var mDimAmount: Float = super.getDimAmount()
    var mFragmentManager: FragmentManager? = null
    private val KEY_LAYOUT_RES = "bottom_layout_res"
    private val KEY_HEIGHT = "bottom_height"
    private val KEY_DIM = "bottom_dim"
    private val KEY_CANCEL_OUTSIDE = "bottom_cancel_outside"
    /**
     * These three start from BaseDialog's defaults; the chained setters below replace them.
     */
    private var mIsCancelOutside = super.getCancelOutside()
    private var mHeight = super.getHeight()
    private var mTag = super.getFragmentTag()
    var topMargin: Int = 0
    @JvmField
    var dialogStyle: Int = R.style.TopDialogStyle

    fun create(manager: FragmentManager): BottomDialog {
        val dialog = BottomDialog()
        dialog.setFragmentManager(manager)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so values set by the factories or setters stay. A
        // recreated instance gets back only the four saved values; topMargin, isFillHeight,
        // dialogStyle, the tag and both listeners return to their field defaults.
        savedInstanceState?.let {
            mLayoutRes = it.getInt(KEY_LAYOUT_RES)
            mHeight = it.getInt(KEY_HEIGHT)
            mDimAmount = it.getFloat(KEY_DIM)
            mIsCancelOutside = it.getBoolean(KEY_CANCEL_OUTSIDE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_LAYOUT_RES, mLayoutRes)
        outState.putInt(KEY_HEIGHT, mHeight)
        outState.putFloat(KEY_DIM, mDimAmount)
        outState.putBoolean(KEY_CANCEL_OUTSIDE, mIsCancelOutside)
        super.onSaveInstanceState(outState)
    }

    override fun bindView(dialog: BaseDialog) {
        mViewListener?.invoke(dialog)
    }

    override fun getLayoutRes(): Int {
        return mLayoutRes
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getMarginY(): Int {
        return topMargin
    }

    override fun getDialogStyle(): Int {
        return dialogStyle
    }

    /**
     * True only when showTopDialog was given a topMargin of -1, or after setFillHeight(true).
     */
    override fun isFillParent(): Boolean {
        return isFillHeight
    }

    fun setFillHeight(isFillHeight: Boolean) {
        this.isFillHeight = isFillHeight
    }

    fun setCancelOutside(cancel: Boolean): TopDialog {
        mIsCancelOutside = cancel
        return this
    }

    fun setTag(tag: String): TopDialog {
        mTag = tag
        return this
    }

    fun setHeight(heightPx: Int): TopDialog {
        mHeight = heightPx
        return this
    }

    override fun getDimAmount(): Float {
        return mDimAmount
    }

    override fun getHeight(): Int {
        return mHeight
    }

    override fun getCancelOutside(): Boolean {
        return mIsCancelOutside
    }

    override fun getFragmentTag(): String {
        return mTag
    }

    fun show(): BaseDialog {
        // Needs mFragmentManager set beforehand, as both factories do; otherwise the !! throws a
        // NullPointerException.
        this.show(mFragmentManager!!)
        return this
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Base dismissal runs first, then the listener receives this dialog.
        super.onDismiss(dialog)
        dismissListener?.invoke(this)
    }

    companion object {
        fun showTopDialog(context: Context, layoutRes: Int, topMargin: Int?, listener: ((v: BaseDialog) -> Unit)?,
                          dismissListener: ((v: BaseDialog) -> Unit)): TopDialog {
            val dialog = TopDialog()
            // The context must be an AppCompatActivity; any other Context throws
            // ClassCastException here.
            dialog.mFragmentManager = (context as AppCompatActivity).supportFragmentManager
            dialog.mLayoutRes = layoutRes
            dialog.mDimAmount = 0.5f
            dialog.mViewListener = listener
            dialog.dismissListener = dismissListener
            // -1 asks for a full-height dialog; null or any other value leaves fill height off.
            dialog.isFillHeight = topMargin?.run {
                this == -1
            } ?: false
            // Trace: 24 gives a margin of 24. Both -1, which maps to null, and null itself fall
            // back to dp_56 plus dp_48, resolved through BaseUtils.getDimens.
            dialog.topMargin = topMargin?.run {
                if (this == -1) null else this
            } ?: BaseUtils.getDimens(context, R.dimen.dp_56) + BaseUtils.getDimens(context, R.dimen.dp_48)
            dialog.show()
            return dialog
        }

        fun showProjectNameDialog(context: Context, layoutRes: Int, listener: ((v: BaseDialog) -> Unit)?,
                                  dismissListener: ((v: BaseDialog) -> Unit)): TopDialog {
            val dialog = TopDialog()
            dialog.mFragmentManager = (context as AppCompatActivity).supportFragmentManager
            dialog.mLayoutRes = layoutRes
            // This variant has no dim behind it, a margin of dp_56 only and the TopDialogStyle1
            // style. Fill height stays false.
            dialog.mDimAmount = 0.0f
            dialog.mViewListener = listener
            dialog.dismissListener = dismissListener
            dialog.topMargin = BaseUtils.getDimens(context, R.dimen.dp_56)
            dialog.dialogStyle = R.style.TopDialogStyle1
            dialog.show()
            return dialog
        }
    }
}
