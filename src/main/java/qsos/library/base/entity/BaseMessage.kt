/*
 * Mutable reply holder for code, state flag, JSON data, message and description, all initially
 * null or false.
 */
package qsos.library.base.entity

import org.json.JSONObject

class BaseMessage {// 错误编码
    var code:
            String? = null
    var isState:
            Boolean = false// 状态
    var data: JSONObject? = null
    var message// 提示
            : String? = null
    var description: String? = null // 说明
}
