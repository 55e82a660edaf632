/*
 * Static helpers on a companion object: resource and pixel lookups, network and GPS checks, the
 * app's file folders and their cleanup, size and URL formatting, extension filters, drawable and
 * banner view builders, and uri-to-path lookup. getAppPath needs BaseApplication.appContext set
 * first, and cachePath, clearAppData and clearCache all go through it, so each of them also
 * creates the folders when they are missing.
 */
package qsos.library.base.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import qsos.library.base.mvp.BaseApplication
import java.io.File
import java.net.URLDecoder
import java.text.DecimalFormat

class BaseUtils {

    companion object {

        fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

        fun getString(context: Context, @StringRes id: Int): String = context.getString(id)

        fun getDimens(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)

        /**
         * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
         */
        fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

        @Suppress("DEPRECATION")
        fun isNetworkAvailable(context: Context): Boolean {
            // A missing service or no active network both give false.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected == true
        }

        fun isGpsEnabled(context: Context): Boolean {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            return manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
        }

        /** Opens the location settings; onOpened runs if location is on when this returns, else onFailed. */
        fun openGps(context: Context, onOpened: () -> Unit, onFailed: () -> Unit) {
            try {
                // A missing settings screen is logged and the GPS check below still runs.
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // startActivity returns at once, so this reads the state before the user has changed
            // anything in settings.
            if (isGpsEnabled(context)) onOpened() else onFailed()
        }

        /** The app's own folder for downloads and cache, ending in "/". */
        fun getAppPath(): String {
            // Throws NullPointerException if the application context has not been set yet.
            val context: Context = BaseApplication.appContext!!
            // Falls back to internal storage when getExternalFilesDir returns null, which it does
            // when external storage is not available.
            val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "files")
            dir.mkdirs()
            return dir.absolutePath + "/"
        }

        val cachePath: String
            get() {
                // Unlike getAppPath, the result has no trailing slash.
                val dir = File(getAppPath() + "cache")
                dir.mkdirs()
                return dir.absolutePath
            }

        @Suppress("DEPRECATION")
        fun getSDPath(): String = Environment.getExternalStorageDirectory().absolutePath

        /** Deletes everything under the app's folder. */
        fun clearAppData() {
            // The cache folder sits inside this one, so it goes too; listFiles gives null on a
            // missing folder and nothing is deleted.
            File(getAppPath()).listFiles()?.forEach { it.deleteRecursively() }
        }

        /** Deletes the compressed copies under the cache folder. */
        fun clearCache() {
            File(cachePath).listFiles()?.forEach { it.deleteRecursively() }
        }

        /**
         * 500 gives "500B", 1536 gives "1.50KB", and null is treated as 0 and gives "0B".
         */
        fun convertCacheSizeLong2String(size: Long?): String {
            val bytes = (size ?: 0L).toDouble()
            val format = DecimalFormat("0.00")
            return when {
                bytes < 1024 -> "${size ?: 0}B"
                bytes < 1024 * 1024 -> format.format(bytes / 1024) + "KB"
                bytes < 1024 * 1024 * 1024 -> format.format(bytes / 1024 / 1024) + "MB"
                else -> format.format(bytes / 1024 / 1024 / 1024) + "GB"
            }
        }

        /**
         * Null decodes as the empty string; "+" becomes a space, as URLDecoder always does.
         */
        fun decodeUrl(url: String?): String = URLDecoder.decode(url ?: "", "UTF-8")

        /** Documents the document viewer opens. */
        fun docFilter(ext: String?): Boolean = ext?.toLowerCase() in listOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt")

        fun picFilter(ext: String?): Boolean = ext?.toLowerCase() in listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

        fun getDrawableByIdWithBounds(context: Context, @DrawableRes id: Int): Drawable {
            // Throws when the resource is missing; the bounds are set so the drawable can go in a
            // TextView's compound drawables.
            val drawable = ContextCompat.getDrawable(context, id)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            return drawable
        }

        fun getDrawableByResource(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

        /** The banner text view that AnimatorUtils slides in below a view. */
        fun getProjectTextView(context: Context): TextView {
            val textView = TextView(context)
            // A generated id, so the view can be found again after it is added.
            textView.id = android.view.View.generateViewId()
            textView.setPadding(dip2px(context, 12f), dip2px(context, 8f), dip2px(context, 12f), dip2px(context, 8f))
            textView.setBackgroundColor(0xFFFFF3E0.toInt())
            textView.setTextColor(0xFF333333.toInt())
            return textView
        }

        /**
         * Throws ClassCastException when the context is not an Activity or the content's first
         * child is not a ViewGroup.
         */
        fun getRootViewGroupFormActivity(context: Context): ViewGroup =
                ((context as Activity).findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup

        /** The file path behind a file:// or content:// uri, or null. */
        fun getRealFilePath(context: Context, uri: Uri?): String? {
            if (uri == null) return null
            return when (uri.scheme) {
                // A uri with no scheme is taken as a plain file path.
                null, ContentResolver.SCHEME_FILE -> uri.path
                // Reads the media DATA column of the first row; a null cursor or an empty result
                // gives null, and use closes the cursor.
                ContentResolver.SCHEME_CONTENT -> context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use {
                    if (it.moveToFirst()) it.getString(0) else null
                }
                else -> null
            }
        }

        fun closeKeyBord(context: Context, editText: EditText) {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}
