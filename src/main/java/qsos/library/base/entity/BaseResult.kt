/*
 * Wraps a response or a failure. The Throwable constructor sets state to false, keeps the error
 * message and picks an ErrorCodeEnum. The other constructor sets state, message and data directly
 * and leaves error_code null.
 */
package qsos.library.base.entity

import java.net.SocketTimeoutException

import qsos.library.base.utils.LogUtil

import retrofit2.HttpException

/**
 * 将泛型的实体数据处理成BaseResult进行返回
 */
class BaseResult<T> {
    var state = true // 请求状态
    var msg: String? = null // 返回的信息
        get() = field ?: "没有消息"

    var error_code: ErrorCodeEnum? = null // 错误码
    var data: T? = null // 返回的对象
    var captcha: String? = null

    constructor()
    constructor(e: Throwable) {
        state = true
        msg = e.message
        state = false
        LogUtil.e("" + e.message)
        try {
            // For non-HTTP errors this cast throws and the socket-timeout check runs: HTTP 504
            // gives FAIL_LINK, other codes such as 404 give APP_EXCEPTION, SocketTimeoutException
            // gives SOCKET_TIMEOUT, and anything else gives APP_EXCEPTION.
            val httpException = e as HttpException
            if (httpException.code() != 504) {
                error_code = ErrorCodeEnum.APP_EXCEPTION
            } else {
                error_code = ErrorCodeEnum.FAIL_LINK
            }
        } catch (e1: Exception) {
            try {
                val socketTimeoutException = e as SocketTimeoutException
                error_code = ErrorCodeEnum.SOCKET_TIMEOUT
            } catch (e2: Exception) {
                error_code = ErrorCodeEnum.APP_EXCEPTION
            }
        }
    }

    constructor(state: Boolean, message: String, data: T) {
        this.state = true
        this.state = state
        msg = message
        error_code = null
        this.data = data
    }

    var total = 0
    var results: T? = null
    var code = 0
    var time: Long = 0
    var more = false
    var thisTotal: Int? = null
    var lastTotal: Int? = null
    var totalScore: Int? = null
}
