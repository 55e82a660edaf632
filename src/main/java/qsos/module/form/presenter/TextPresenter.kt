/*
 * Downloads a file for a text form view through the application's OSS service. Success is
 * forwarded to the view, and every failure is turned into onDownloadFailed, followed by deletion
 * of the target file. The view is bound at construction, and TextModel performs the transfer using
 * the callback built here.
 */
package qsos.module.form.presenter

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.module.form.contract.TextContract
import qsos.module.form.model.TextModel
import java.io.File

class TextPresenter(view: TextContract.View) : TextContract.AbstractPresenter() {

    init {
        mView = view
        mModel = TextModel()
    }


    /**
     * 文件下载
     */
    override fun downloadFile(fileUrl: String, file: File) {
        // The OSS service is read from the application context and forced with !!, so it must be
        // set up before a download starts.
        mModel?.downloadFile(BaseApplication.getAppContext()?.ossService!!, fileUrl, file, object : OssService.DownloadCallback {
            // On success, filename, request and result are passed to the view unchanged, and the
            // file is left in place.
            override fun onDownloadSuccess(filename: String?, request: GetObjectRequest?, result: GetObjectResult?) {
                mView?.onDownloadSucceed(filename, request, result)
            }

            // Client and service exceptions are dropped, so the view only gets a generic failure.
            // The partial file is deleted immediately.
            override fun onDownloadFailed(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                //失败回调
                mView?.onDownloadFailed(Exception("文件下载失败"))
                //删除文件
                file.delete()
            }

            // Unlike the client or service failure path, this one passes the original Throwable to
            // the view, so its message is kept.
            override fun onAppError(throwable: Throwable?) {
                mView?.onDownloadFailed(throwable!!)
                //删除文件
                file.delete()
            }

            override fun onProgressCallback(progress: Double) {
                //进度回调

            }

        })
    }
}
