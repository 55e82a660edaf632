/*
 * Holds one Gson instance, created once and shared by all callers.
 */
package qsos.module.common.view.utils

import com.google.gson.Gson

object GsonUtils {
    /**
     * 获取Gson实例
     */
    val gson: Gson = Gson()

}
