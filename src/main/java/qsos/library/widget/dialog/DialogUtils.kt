/*
 * Shows and closes blocking progress dialogs: createLoadingDialog returns an already showing
 * dialog, which closeDialog later dismisses.
 */
package qsos.library.widget.dialog

import android.app.Dialog
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

object DialogUtils {

    /** Shows a non-cancelable progress dialog with the message. */
    fun createLoadingDialog(context: Context?, msg: String): Dialog {
        // A null context throws here.
        return MaterialDialog.Builder(context!!)
                .content(msg)
                .progress(true, 0)
                .cancelable(false)
                .show()
    }

    fun closeDialog(dialog: Dialog?) {
        // Null or hidden dialogs are skipped.
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }
}
