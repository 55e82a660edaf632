/*
 * Contract a screen offers its presenter: current time, default layout id, an active flag and a
 * context. It also covers progress, dialog, toast, finish and result actions.
 */
package qsos.library.base.mvp

import android.content.Context

/**
 * View基类,所用都需要继承该基类
 */
interface BaseView {
    val nowTime: Long

    /**
     * 默认布局
     */
    val defLayoutId: Int

    val isActive: Boolean

    /**
     * 获取上下文
     */
    val mContext: Context?

    /**
     * 展示进度加载
     */
    fun showProgress()

    fun closeProgress()

    /**
     * 弹出dialog提示
     */
    fun showDialog(msg: String)

    /**
     * 吐丝
     */
    fun showToast(msg: String?)

    /**
     * 结束activity
     */
    fun finishThis()

    fun setResult(resultCode: Int)

}
