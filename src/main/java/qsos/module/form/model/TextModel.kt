/*
 * Passes file downloads straight to the given OssService.
 */
package qsos.module.form.model

import java.io.File

import qsos.library.base.utils.OssService
import qsos.module.form.contract.TextContract

class TextModel : TextContract.Model {

    /**
     * Progress and the result come back only through downloadCallback.
     */
    override fun downloadFile(
        ossService: OssService,
        fileUrl: String,
        file: File,
        downloadCallback: OssService.DownloadCallback
    ) {
        ossService.downloadFile(fileUrl, file, downloadCallback)
    }
}
