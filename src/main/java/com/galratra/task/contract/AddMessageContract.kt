/*
 * Declares the MVP contract for sending a message. The Model returns an Observable of the send
 * result, and the presenter's sendMessage returns nothing, so a caller learns the outcome only
 * through View.onSuccess or onError.
 */
package com.galratra.task.contract

import io.reactivex.Observable

import java.util.HashMap

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

/**
 * 项目待办任务-添加消息
 */
interface AddMessageContract {

    interface View : BaseView {
        fun onSuccess(result: String) //消息发送结果

        fun onError(it: Throwable) //请求错误

        fun sendMessage()//发送消息
    }

    interface Model : BaseModel {
        fun sendMessage(msgMap: HashMap<String, Any>): Observable<String>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun sendMessage(msgMap: HashMap<String, Any>)
    }
}
