package qsos.library.base.utils

import java.io.File
import java.io.InputStream

object FileUtils {

    /** Copies the stream into the file; false when that fails. */
    fun writeFile(input: InputStream, file: File): Boolean {
        return try {
            file.parentFile?.mkdirs()
            input.use { i -> file.outputStream().use { i.copyTo(it) } }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
