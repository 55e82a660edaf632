/*
 * Provides a base overlay for touch feedback such as volume and brightness. It inflates a subclass
 * layout into itself, runs initData, then starts hidden. Subclasses call show to stay visible, or
 * showWithAutoHide to post a delayed HIDE message that hides the overlay after three seconds. A
 * later show cancels that message, and detaching clears it.
 */
package qsos.component.player.core

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * 触摸事件统一处理父类
 */
abstract class BaseTouchController : FrameLayout {
    private var mHandler: Handler? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // 通过LayoutInflater实例化布局
        LayoutInflater.from(context).inflate(inflateLayoutById(), this, true)
        // The handler must exist before hide runs below, because hide dereferences mHandler with
        // !! and would throw if it were still null.
        mHandler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    HIDE -> this@BaseTouchController.hide()
                }
                // Returning false lets Handler also run its own handleMessage after this callback.
                return false
            }
        })
        initData(context)
        hide()
    }

    /**
     * 通过布局Id来inflate布局文件
     */
    abstract fun inflateLayoutById(): Int

    /**
     * 初始化需要的数据
     */
    abstract fun initData(context: Context)

    /**
     * 显示音量大小
     */
    abstract fun showVolume(volume: Int)

    /**
     * 显示亮度大小
     */
    abstract fun showBrightness(percent: String)

    protected fun show() {
        visibility = View.VISIBLE
        // Cancels any pending auto-hide so an earlier showWithAutoHide cannot hide an overlay that
        // should now stay up.
        mHandler!!.removeMessages(HIDE)
    }

    /**
     * 显示浮层
     */
    protected fun showWithAutoHide() {
        show()
        // 3s后自动隐藏videoController
        mHandler!!.sendEmptyMessageDelayed(HIDE, AUTO_HIDE_TIME)
    }

    /**
     * 隐藏浮窗
     */
    private fun hide() {
        visibility = View.INVISIBLE
        mHandler!!.removeMessages(HIDE)
    }

    override fun onDetachedFromWindow() {
        // Drops a pending HIDE so it cannot fire after the view has left the window.
        mHandler!!.removeMessages(HIDE)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val HIDE = 0
        private const val AUTO_HIDE_TIME: Long = 3000
    }
}
