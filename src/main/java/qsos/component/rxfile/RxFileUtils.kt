/*
 * Opens the system content picker for images and videos or for any files, after checking
 * read-storage permission. The picker answers the activity with REQUEST_FOR_IMAGES_VIDEOS or
 * REQUEST_FOR_FILES. fetchFiles, cacheFileFromDrive and fetchThumbnail then hand the chosen
 * content to RxFile on the io scheduler and get the result back on the main thread, where it is
 * only logged. Every method works through the one activity passed to the constructor.
 */
package qsos.component.rxfile

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.ActivityCompat
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import timber.log.Timber

/**
 * 用法:
 * -创建 RxFileUtils 实例.
 * -调用方法 pickFile(TYPE type); 例如 picks IMAGE
 * RxFileUtils对象.pickFile(TYPE.IMAGE);
 * -这将根据pickFile方法中指定的请求的文件类型打开系统的选择器，
 * -fetchFiles() 应在从系统选择器中选择文件后调用。
 * 此方法使用 RxFile 选择 Android 内部和外部 (SD 卡或云文件，如 Google Drive) 的图像、视频或任何类型的文件
 */
class RxFileUtils(var activity: Activity) {
    /**
     * Filled lazily by getInstance with a new RxFileUtils bound to this object's activity.
     */
    private var INSTANCE: RxFileUtils? = null

    /**
     * Synchronized so concurrent callers on this object get one lazily created instance; after the
     * null check fills the field, the elvis throw is not reached.
     */
    @Synchronized
    fun getInstance(): RxFileUtils {
        if (INSTANCE == null) {
            INSTANCE = RxFileUtils(activity)
        }
        return INSTANCE ?: throw NullPointerException()
    }

    /**
     * 启动选择器挑一个 Image或video or All Files用户可以通过查找TYPE提供选择文件类型。
     * 没有读取存储权限时先申请权限。
     *
     * @param type 请求文件类型, 示例：TYPE.FILE
     */
    fun pickFile(type: TYPE) {
        // When READ_EXTERNAL_STORAGE is not granted, it only requests it with code 1234 and opens
        // no picker; nothing here calls pickFile again after a grant.
        if (ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // PHOTO and IMAGE both open the image/video picker with code 1; FILE and VIDEO open
            // the any-file picker with code 2, so pickFile(TYPE.VIDEO) accepts any file type.
            when (type) {
                TYPE.PHOTO -> startIntentForPick()
                TYPE.IMAGE -> startIntentForPick()
                TYPE.FILE -> startIntentForMultiFilePick()
                else -> startIntentForMultiFilePick()
            }
        } else {
            ActivityCompat.requestPermissions(activity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1234)
        }
    }

    /**
     * 挑一个或多个 files并在后台返回 [Observer] 。 您可以采取若干类型的**File**或选择混有图片或视频。
     *
     * @param clipData the clip data to get file from
     */
    fun fetchFiles(clipData: ClipData?) {
        // RxFile reads the clip items through the base context on an io thread; a null clipData is
        // passed to it unchanged, and the resulting list is only logged.
        RxFile.createFilesFromClipData(activity.baseContext, clipData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<File>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(fileList: List<File>) {
                        Timber.e("Files list size:" + fileList.size)
                        for (file in fileList) {
                            Timber.e("onNext() file called:" + file.absolutePath)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e("Error on files fetching:" + e.message)
                    }

                    override fun onComplete() {
                        Timber.e("onCompleted() for Files called")
                    }
                })
    }

    fun cacheFileFromDrive(uri: Uri) {
        // Turns one Uri into a File through RxFile on an io thread; the main thread only logs the
        // file's path.
        RxFile.createFileFromUri(activity, uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<File> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(file: File) {
                        Timber.e("onNext() file called:" + file.absolutePath)
                    }

                    override fun onError(e: Throwable) {
                        Timber.e("Error on file fetching:" + e.message)
                    }

                    override fun onComplete() {
                        Timber.e("onCompleted() for File called")
                    }
                })
    }

    /**
     * 提取一个 [Observer] 为视频文件创建缩略图。
     * 如果提供的文件不是视频文件，则可观察到接收到 an [Exception] 。
     *
     * @param data video 文件的Uri
     */
    fun fetchThumbnail(data: Uri) {
        // A Uri that is not a video ends in onError, which only logs; the Bitmap from onNext is
        // not kept.
        RxFile.getThumbnail(activity, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Bitmap> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(bitmap: Bitmap) {
                        Timber.e("显示图片")
                    }

                    override fun onError(e: Throwable) {
                        Timber.e("onError called with: " + e.message)
                    }

                    override fun onComplete() {
                        Timber.e("onCompleted() called")
                    }
                })
    }

    enum class TYPE {
        PHOTO, IMAGE, VIDEO, FILE
    }

    /**
     * EXTRA_ALLOW_MULTIPLE came in API 18, hence TargetApi(18); with it, several picks can come
     * back as ClipData, which is what fetchFiles takes.
     */
    @TargetApi(18)
    private fun startIntentForMultiFilePick() {
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        activity.startActivityForResult(Intent.createChooser(intent, "Pick files"), REQUEST_FOR_FILES)
    }

    private fun startIntentForFilePick() {
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(Intent.createChooser(intent, "Pick files"), REQUEST_FOR_FILES)
    }

    @TargetApi(19)
    private fun startIntentForPick() {
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        activity.startActivityForResult(Intent.createChooser(intent, "Pick files"), REQUEST_FOR_IMAGES_VIDEOS)
    }

    /**
     * Request codes that tell the activity's result handler which picker returned: 1 for images
     * and videos, 2 for any files.
     */
    companion object {
        val REQUEST_FOR_IMAGES_VIDEOS = 1
        val REQUEST_FOR_FILES = 2
    }
}
