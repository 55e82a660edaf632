/*
 * Declares the MVP contract for downloading a file from OSS. The model takes an OssService and
 * reports through an OssService.DownloadCallback instead of returning a stream. The presenter's
 * downloadFile omits the OssService, so the presenter supplies it.
 */
package qsos.module.form.contract

import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult

import java.io.File

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface TextContract {
    interface View : BaseView {
        /**
         * All three arguments are nullable, so an implementation has to handle a success with no
         * file name, request or result.
         */
        fun onDownloadSucceed(filename: String?, request: GetObjectRequest?, result: GetObjectResult?)
        fun onDownloadFailed(it: Throwable)
    }

    interface Model : BaseModel {
        fun downloadFile(ossService: OssService, fileUrl: String, file: File, downloadCallback: OssService.DownloadCallback)

    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun downloadFile(fileUrl: String, file: File)
    }
}
