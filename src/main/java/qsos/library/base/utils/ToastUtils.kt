/*
 * Short toasts made with the application context, so any context may be passed.
 */
package qsos.library.base.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {

    fun showToast(context: Context, msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
