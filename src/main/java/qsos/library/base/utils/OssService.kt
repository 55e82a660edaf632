/*
 * Wraps an OSS client that uploads a list of FileEntity objects one after another and downloads
 * one object into a local file, handing results to listener interfaces on the current activity's
 * UI thread. initOSSClient has to run first to build the client from temporary STS credentials,
 * and both the upload and download paths stop while oss is null. An upload run resets cursor to 0,
 * installs an internal uploadCallback and sends the first entity. Each SDK success passes through
 * that callback, which sets the entity's URL, advances cursor, and then either sends the next
 * entity or reports completion. A download writes the object stream to the given file and reports
 * success, an app error or a failure.
 */
package qsos.library.base.utils

import android.content.Context

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.File
import java.io.IOException

import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.work.FileEntity

import timber.log.Timber

class OssService(private val context: Context,
                 accessKeyId: String?,// 密钥
                 accessKeySecret: String?,// 密钥
                 private val endpoint: String?,// 上传文件,下载文件地址
                 private val bucketName: String?) {

    /**
     * Null until initOSSClient runs, and shared by the upload and download paths.
     */
    private var oss: OSS? = null
    /**
     * Set by beginUpload for one batch and invoked from the SDK completion handler in uploadItem.
     * It is cleared after the last item succeeds. After a failure it stays set and no further item
     * is sent, so the batch ends at the failed item.
     */
    internal var uploadCallback: UploadCallback? = null
    /**
     * Index into the current batch of the entity being uploaded. beginUpload resets it and the
     * success handler advances it.
     */
    internal var cursor = 0

    /**
     * 文件上传回调
     */
    interface UploadCallback {

        /**
         * App内部报错 无法满足上传条件
         */
        fun onAppError(it: Throwable?)

        /**
         * 上传进度
         *
         * @param entity
         * @param progress
         */
        fun onProgressCallback(entity: FileEntity?, progress: Double)

        /**
         * 所有文件上传完成
         *
         * @param entities
         * @param request
         * @param result
         */
        fun onUploadFully(entities: java.util.ArrayList<FileEntity>, request: PutObjectRequest?, result: PutObjectResult?)

        /**
         * 上传文件成功
         *
         * @param file
         * @param request
         * @param result
         */
        fun onItemUploadSucceed(file: FileEntity?, request: PutObjectRequest?, result: PutObjectResult?)

        /**
         * 上传失败
         *
         * @param request
         * @param clientException
         * @param serviceException
         */
        fun onUploadFailed(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?)
    }

    /**
     * 文件下载回调
     */
    interface DownloadCallback {

        /**
         * App内部报错 无法满足下载条件
         */
        fun onAppError(it: Throwable?)

        /**
         * 下载进度
         *
         * @param progress
         */
        fun onProgressCallback(progress: Double)

        /**
         * 下载文件成功
         *
         * @param filename
         * @param request
         * @param result
         */
        fun onDownloadSuccess(filename: String?, request: GetObjectRequest?, result: GetObjectResult?)

        /**
         * 下载失败
         *
         * @param request
         * @param clientException
         * @param serviceException
         */
        fun onDownloadFailed(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?)
    }


    /**
     * @param context         Context
     * @param accessKeyId     密钥
     * @param accessKeySecret 密钥
     * @param endpoint        上传文件,下载文件地址
     * @param bucketName      存储空间名称
     */
    init {
        Timber.i("accessKeyId%s", accessKeyId)
    }

    /**
     * Each call builds a new client and replaces the previous one, so it can be called again with
     * a refreshed token. The client uses the endpoint given to the constructor.
     */
    fun initOSSClient(accessKeyId: String?, secretKeyId: String?, securityToken: String?) {
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // Socket超时
        conf.maxConcurrentRequest = 8 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        oss = OSSClient(context, endpoint, credentialProvider, conf)
    }

    /**
     * 开始上传文件
     *
     * @param entityList java.util.ArrayList<FileEntity>
     * @param callback   UploadCallback
     */
    fun beginUpload(entityList: java.util.ArrayList<FileEntity>, callback: UploadCallback?) {
        // Every callback for this batch is posted to the activity that is current when the upload
        // starts. This local shadows the constructor's context.
        val context = AppManager.getAppManager().currentActivity()
        // Read once per batch. Its bucket and endpoint form the URL of every uploaded item.
        val fileOssAuthorize = AliFileOssAuthorize.getEntity()
        if (oss == null) {
            context.runOnUiThread { callback?.onAppError(Exception("Oss未初始化")) }
            return
        }
        if (entityList.size == 0) {
            context.runOnUiThread { callback?.onAppError(Exception("请选择文件")) }
            return
        }
        LogUtil.d("正在上传中....")
        // Items are uploaded one at a time. For example, with 3 entities cursor goes 0, 1, 2, 3,
        // and at 3 the else branch below reports completion.
        cursor = 0
        uploadCallback = object : UploadCallback {
            override fun onProgressCallback(entity: FileEntity?, progress: Double) {
                context.runOnUiThread { callback?.onProgressCallback(entity, progress) }
            }

            override fun onUploadFully(entities: java.util.ArrayList<FileEntity>, request: PutObjectRequest?, result: PutObjectResult?) {
                context.runOnUiThread { callback?.onUploadFully(entityList, request, result) }
            }

            override fun onItemUploadSucceed(file: FileEntity?, request: PutObjectRequest?, result: PutObjectResult?) {
                context.runOnUiThread {
                    file!!.fileUrl = "https://" + fileOssAuthorize.bucket + "." + fileOssAuthorize.endpoint + "/" + file.fileKey
                    file.file = null
                    file.uri = null
                    file.filePath = null
                    cursor += 1
                    callback?.onItemUploadSucceed(file, request, result)
                    // The next upload starts from inside the UI-thread block. asyncPutObject
                    // returns at once, so the UI thread does not wait for the transfer.
                    if (entityList.size > cursor) {
                        val nextEntity = entityList[cursor]
                        uploadItem(nextEntity, callback)
                    } else {
                        // Goes straight to the caller's callback and passes the request and result
                        // of the last item only.
                        callback?.onUploadFully(entityList, request, result)
                        uploadCallback = null
                    }
                }
            }

            override fun onUploadFailed(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                context.runOnUiThread { callback?.onUploadFailed(request, clientException, serviceException) }
            }

            override fun onAppError(it: Throwable?) {
                context.runOnUiThread { callback?.onAppError(it) }
            }
        }
        // cursor was just reset, so this is always the first entity.
        val fileEntity = entityList[cursor]
        uploadItem(fileEntity, callback)
    }

    /**
     * 上传单个文件
     *
     * @param fileEntity FileEntity
     * @param callback   UploadCallback
     */
    internal fun uploadItem(fileEntity: FileEntity, callback: UploadCallback?) {
        // The name is the current millisecond time plus the extension. The key is the authorized
        // dir prefix plus that name, or null when dir is null.
        fileEntity.name = "" + System.currentTimeMillis() + "." + fileEntity.fileExtension
        fileEntity.fileKey = AliFileOssAuthorize.getEntity()!!.dir?.plus(fileEntity.name)
        // Reports an app error and returns without sending a request, so no success arrives to
        // advance cursor and the batch ends here.
        if (fileEntity.file == null) {
            AppManager.getAppManager().currentActivity().runOnUiThread { callback?.onAppError(Exception("文件为空!!!")) }
            return
        }
        // The upload source is filePath, not the File object that was checked above.
        val put = PutObjectRequest(bucketName, fileEntity.fileKey, fileEntity.filePath)
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
            LogUtil.d("currentSize: $currentSize totalSize: $totalSize")
            // Percentage of bytes sent. For example, 512 of 2048 bytes gives 25.0.
            val progress = currentSize.toDouble() * 1.0 / totalSize.toDouble() * 100.0
            if (callback != null) {
                AppManager.getAppManager().currentActivity().runOnUiThread { callback.onProgressCallback(fileEntity, progress) }
            }
        }
        if (oss == null) {
            return
        }
        // The SDK calls these handlers off the UI thread. They forward to uploadCallback, whose
        // methods switch to the UI thread themselves.
        oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                LogUtil.d("UploadSuccess")
                Timber.i("UploadSuccess")
                // Passes control to the batch logic in beginUpload, which decides whether to send
                // the next item.
                uploadCallback?.onItemUploadSucceed(fileEntity, request, result)
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                // The caller is notified before the error details are logged. uploadCallback stays
                // set and cursor is not advanced.
                uploadCallback?.onUploadFailed(request, clientException, serviceException)
                // Request exception
                LogUtil.d("UploadFailure")
                clientException?.let {
                    LogUtil.e("UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\n" + "  *例如，当网络不可用时，这个异常将被抛出")
                    it.printStackTrace()
                }
                // Both exceptions can be checked independently, and each non-null one is logged.
                if (serviceException != null) {
                    // Service exception
                    LogUtil.e("UploadFailure：表示在OSS服务端发生错误")
                    Timber.e(serviceException.errorCode)
                    Timber.e(serviceException.requestId)
                    Timber.e(serviceException.hostId)
                    Timber.e(serviceException.rawMessage)
                }
            }
        })
    }

    /**
     * 下载文件
     *
     * @param objectKey        String
     * @param downloadCallback DownloadCallback
     */
    fun downloadFile(objectKey: String,
                     localFile: File,
                     downloadCallback: DownloadCallback?) {
        // As with uploads, the activity current at call time receives every download callback.
        val context = AppManager.getAppManager().currentActivity()
        val get = GetObjectRequest(bucketName, objectKey)

        // Download progress is only logged. It is not passed to
        // DownloadCallback.onProgressCallback.
        get.setProgressListener(OSSProgressCallback<GetObjectRequest> { request, currentSize, totalSize -> OSSLog.logDebug("getobj_progress: $currentSize  total_size: $totalSize", false) })
        // When the client is not built, this returns without calling any callback.
        if (oss == null) return
        oss!!.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
            override fun onSuccess(request: GetObjectRequest, result: GetObjectResult) {
                val inputStream = result.objectContent
                try {
                    // The SDK returns the object body as a stream. FileUtils.writeFile copies it
                    // into localFile, and a false result is reported as an app error.
                    val success = FileUtils.writeFile(inputStream, localFile)
                    if (success) {
                        // The stream is closed only after a successful write.
                        inputStream.close()
                        context.runOnUiThread { downloadCallback?.onDownloadSuccess("", request, result) }
                    } else {
                        context.runOnUiThread { downloadCallback?.onAppError(Exception("下载失败")) }
                    }
                } catch (e: IOException) {
                    // An IOException from writing or closing is reported through onAppError, not
                    // onDownloadFailed.
                    e.printStackTrace()
                    context.runOnUiThread { downloadCallback?.onAppError(e) }
                }

            }

            // Each SDK failure reaches onDownloadFailed after logging, whichever of the two
            // exceptions is non-null.
            override fun onFailure(request: GetObjectRequest, clientException: ClientException?,
                                   serviceException: ServiceException?) {
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace()
                }
                if (serviceException != null) {
                    // 服务异常
                    Timber.e("ErrorCode%s", serviceException.errorCode)
                    Timber.e("RequestId%s", serviceException.requestId)
                    Timber.e("HostId%s", serviceException.hostId)
                    Timber.e("RawMessage%s", serviceException.rawMessage)
                }
                context.runOnUiThread { downloadCallback?.onDownloadFailed(request, clientException, serviceException) }
            }
        })
    }
}
