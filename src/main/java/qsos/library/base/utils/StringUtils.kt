/*
 * Fixed-locale formatting, HTML parsing, and regex checks that give false for null.
 */
package qsos.library.base.utils

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.util.Locale

object StringUtils {

    @JvmStatic
    fun format(format: String, vararg args: Any?): String = String.format(Locale.CHINA, format, *args)

    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isPhone(phone: String?): Boolean = phone != null && Regex("^1\\d{10}$").matches(phone)

    /** 6 to 16 letters or digits. */
    @JvmStatic
    fun isPassword(password: String?): Boolean = password != null && Regex("^[A-Za-z0-9]{6,16}$").matches(password)

    @JvmStatic
    fun isMail(mail: String?): Boolean = mail != null && Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(mail)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromHtml(html: String?): Spanned =
            if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html ?: "")
}
