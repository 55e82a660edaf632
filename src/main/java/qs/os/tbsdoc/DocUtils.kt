package qs.os.tbsdoc

import android.app.Application
import android.content.Context
import java.io.File

/**
 * Set-up of the document viewer: the folder where DocView keeps the pages it renders.
 */
object DocUtils {

    private var app: Application? = null

    fun init(application: Application) {
        app = application
        File(application.cacheDir, "tbsdoc").mkdirs()
    }

    fun getDocTempDir(context: Context?): String {
        val dir = File((context ?: app!!).cacheDir, "tbsdoc")
        dir.mkdirs()
        return dir.absolutePath
    }
}
