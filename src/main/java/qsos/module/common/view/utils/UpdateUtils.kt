/*
 * Checks for a newer app build through the Pgyer update SDK, asks the user to confirm, then
 * downloads and installs it while showing a progress dialog. checkVersion registers one update
 * listener and one download listener that share the dialog variable: it is built when the user
 * confirms, fed progress during the download and dismissed on success. Outcomes other than a
 * confirmed, successful download are reported through the optional UpdateCallback.
 */
package qsos.module.common.view.utils

import android.content.Context
import android.net.Uri

import com.afollestad.materialdialogs.MaterialDialog
import com.pgyersdk.update.DownloadFileListener
import com.pgyersdk.update.PgyUpdateManager
import com.pgyersdk.update.UpdateManagerListener
import com.pgyersdk.update.javabean.AppBean

import qsos.library.base.utils.BaseUtils
import qsos.module.common.R

/**
 * 检查更新
 */
object UpdateUtils {

    fun checkVersion(mContext: Context, callback: UpdateCallback?) {
        // Stays null until the user confirms, so download callbacks arriving before that do
        // nothing through the safe calls.
        var dialog: MaterialDialog? = null
        PgyUpdateManager.Builder()
                .setForced(false) // 设置是否强制更新
                .setUserCanRetry(false) //失败后是否提示重新下载
                .setDeleteHistroyApk(true) // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(object : UpdateManagerListener {
                    override fun onUpdateAvailable(appBean: AppBean?) {
                        // The message formats versionName and releaseNote into update_msg; appBean
                        // is asserted non-null, so a null bean throws here.
                        MaterialDialog.Builder(mContext)
                                .title(R.string.update)
                                .content(mContext.getString(R.string.update_msg, appBean!!.versionName, appBean.releaseNote))
                                .positiveText(R.string.make_sure)
                                .positiveColor(BaseUtils.getColor(mContext, R.color.blue_low))
                                .onPositive { _, _ ->
                                    //创建进度对话框
                                    dialog = MaterialDialog.Builder(mContext)
                                            .title(R.string.downloading)
                                            .progress(false, 100, true)
                                            .build()
                                    // The download starts only after the progress dialog is built,
                                    // so the first progress update can find and show it.
                                    PgyUpdateManager.downLoadApk(appBean.downloadURL)
                                }
                                .negativeText(R.string.cancel)
                                .negativeColor(BaseUtils.getColor(mContext, R.color.black))
                                .onNegative { _, _ ->
                                    callback?.onDownloadCancel()
                                }
                                .show()
                    }

                    override fun checkUpdateFailed(e: Exception?) {
                        callback?.onCheckFailed(e)
                    }

                    override fun onNoUpdateAvailable() {
                        callback?.onNoUpdate()
                    }
                })
                .setDownloadFileListener(object : DownloadFileListener {
                    override fun downloadFailed() {
                        callback?.onDownloadFailed()
                    }

                    override fun onProgressUpdate(vararg p0: Int?) {
                        // Only the first vararg value is read, on the 0 to 100 scale set when the
                        // dialog was built; a null value throws.
                        dialog?.setProgress(p0[0]!!)
                        dialog?.show()
                    }

                    override fun downloadSuccessful(p0: Uri?) {
                        dialog?.dismiss()
                        // The dialog is closed before installation starts from the downloaded
                        // file's Uri.
                        PgyUpdateManager.installApk(p0)
                    }
                })
                .register()
    }

    /**
     * A successful download has no callback here; it goes straight to installation.
     */
    interface UpdateCallback {

        fun onNoUpdate()
        fun onDownloadFailed()
        fun onDownloadCancel()

        fun onCheckFailed(e: Exception?)
    }

}
