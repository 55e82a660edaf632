/*
 * Maps a file extension to the drawable icon shown for that file type.
 */
package qsos.module.common.view.utils

import qsos.module.common.R

object FileTypeUtils {
    fun getDrawableResByFileExtension(ext: String?): Int {
        // Matching is exact and case-sensitive against extensions without a dot, so "JPG" or
        // ".pdf" get the generic common_none icon, as do null and any unlisted extension.
        return when (ext) {
            "doc" -> R.drawable.common_doc
            "docx" -> R.drawable.common_docx
            "xls" -> R.drawable.common_xls
            "xlsx" -> R.drawable.common_xlsx
            "docm" -> R.drawable.common_docm
            "jpg" -> R.drawable.common_jpg
            "jpeg" -> R.drawable.common_jpeg
            "png" -> R.drawable.common_png
            "gif" -> R.drawable.common_gif
            "bmp" -> R.drawable.common_bmp
            "txt" -> R.drawable.common_txt
            "dwg" -> R.drawable.common_dwg
            "els" -> R.drawable.common_els
            "elsx" -> R.drawable.common_elsx
            "wps" -> R.drawable.common_wps
            "pdf" -> R.drawable.common_pdf
            else -> R.drawable.common_none
        }
    }
}
