/*
 * Wraps Timber logging behind one switch: when isOpen is false every call is dropped, otherwise
 * messages go to Timber.
 */
package qsos.library.base.utils

import timber.log.Timber

object LogUtil {

    var isOpen: Boolean = true
    var TAG = "系统日志"

    /**
     * Unlike the other levels, this one does not set TAG, so Timber chooses the tag.
     */
    fun e(msg: String) {
        if (isOpen) {
            Timber.e(msg)
        }
    }

    fun w(msg: String) {
        if (isOpen) {
            Timber.tag(TAG).w(msg)
        }
    }

    fun i(msg: String) {
        if (isOpen) {
            Timber.tag(TAG).i(msg)
        }
    }

    fun d(msg: String) {
        if (isOpen) {
            Timber.tag(TAG).d(msg)
        }
    }

    fun v(msg: String) {
        if (isOpen) {
            Timber.tag(TAG).v(msg)
        }
    }
}
