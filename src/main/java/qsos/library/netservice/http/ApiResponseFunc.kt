/*
 * Unwraps a BaseResult into its payload for use in an Observable map. A response that is not state
 * true with code 200 becomes a ServerException, and one without a payload becomes a
 * NormalException.
 */
package qsos.library.netservice.http

import io.reactivex.functions.Function
import qsos.library.base.entity.BaseResult
import qsos.library.netservice.http.entity.NormalException
import qsos.library.netservice.http.entity.ServerException

/**
 * 服务器返回数据的response
 */

class ApiResponseFunc<T> : Function<BaseResult<T>, T> {

    @Throws(Exception::class)
    override fun apply(result: BaseResult<T>): T? {
        if (!result.state || result.code != 200 || result.code == 401) {
            throw ServerException(result.code, result.msg)
        }

        if (result.data == null && result.code != 200) {
            throw ServerException(1005, "请求结果为 null ，无法解析")
        }

        // A non-null results field replaces data, so a body that fills only results still yields a
        // value.
        if (result.results != null) {
            result.data = result.results
        }
        if (result.data == null && result.code == 200) {
            throw NormalException(1005, result.msg)
        }
        return result.data
    }
}
