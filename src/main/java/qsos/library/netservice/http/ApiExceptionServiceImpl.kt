/*
 * Turns any error raised while calling the server into an ApiException that carries a numeric code
 * and a displayMessage for the user. handleException tests the throwable against each known type
 * in turn, and the first match decides the result. HTTP errors get 1003, parse errors 1001,
 * refused connections 1002, socket timeouts 1004 and anything else 1000, while server-reported
 * errors keep their own code. A server code of 401 also logs the user out, so the call has side
 * effects beyond building a value.
 */
package qsos.library.netservice.http

import android.content.Context
import android.net.ParseException
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import qsos.library.base.entity.MessageEvent
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.JgPushUtils
import qsos.library.base.utils.LogUtil
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.NormalException
import qsos.library.netservice.http.entity.ServerException
import retrofit2.HttpException

object ApiExceptionServiceImpl {

    private val TAG = "网络请求日志"

    fun handleException(e: Throwable): ApiException {
        LogUtil.e(e.toString())
        //访问获得对应的Exception
        val ex: ApiException
        //将Throwable 和 对应的status code返回
        if (e is HttpException) {
            //http异常
            ex = ApiException(e, 1003)
            // Every HTTP status, listed or not, ends with code 1003 and the same message.
            when (e.code()) {
                UNAUTHORIZED, FORBIDDEN, NOT_FOUND, REQUEST_TIMEOUT, GATEWAY_TIMEOUT,
                INTERNAL_SERVER_ERROR, BAD_GATEWAY, SERVICE_UNAVAILABLE
                -> //均视为网络错误
                    ex.displayMessage = "网络错误"
                else ->
                    //网络异常
                    ex.displayMessage = "网络错误"
            }
            return ex
        } else if (e is ServerException) {
            //服务器异常
            ex = ApiException(e, e.code)
            // An empty server message falls back to a generic text, so the user never sees a blank
            // error.
            ex.displayMessage = if (TextUtils.isEmpty(e.msg)) "服务器异常" else e.msg
            //退出
            if (e.code == UNAUTHORIZED) {
                // Example: a body with code 401 makes ApiResponseFunc throw ServerException(401,
                // msg). That exception lands here and clears the stored user, company and project,
                // removes the push alias, posts a MessageEvent and opens the login screen.
                UserEntity.getEntity().clear()
                UserEntity.getEntity().clearCompany()
                ProjectEntity.getEntity().clear()
                JgPushUtils.clearAlias(BaseApplication.appContext as Context)
                EventBus.getDefault().post(MessageEvent(1, null, null))
                ARouter.getInstance().build("/app/login_activity").navigation()
            }
            return ex
        } else if (e is JsonParseException
                || e is JSONException
                || e is ParseException) {
            ex = ApiException(e, 1001)
            ex.displayMessage = "解析错误"
            //解析错误
            return ex
        } else if (e is ConnectException) {
            ex = ApiException(e, 1002)
            ex.displayMessage = "连接失败"
            //连接失败
            return ex
        } else if (e is SocketTimeoutException) {
            ex = ApiException(e, 1004)
            ex.displayMessage = "访问超时"
            //连接超时
            return ex
        } else if (e is NormalException) {
            //返回值为NULL
            ex = ApiException(e, NORMAL_NO_DATA)
            // NormalException marks a call that succeeded with no data; it gets code 505 and the
            // server's message is shown unchanged.
            ex.displayMessage = e.msg
            return ex
        } else {
            //未知错误
            ex = ApiException(e, 1000)
            ex.displayMessage = "未知错误"
            return ex
        }
    }

    private val UNAUTHORIZED = 401
    private val FORBIDDEN = 403
    private val NOT_FOUND = 404
    private val REQUEST_TIMEOUT = 408
    private val GATEWAY_TIMEOUT = 504
    private val INTERNAL_SERVER_ERROR = 500
    private val BAD_GATEWAY = 502
    private val SERVICE_UNAVAILABLE = 503
    private val TOKEN_TIMEOUT = 506
    private val NORMAL_NO_DATA = 505
}
