/*
 * Reacts to JPush broadcasts for a logged-in user, and only a tapped notification leads anywhere.
 * The payload's content JSON becomes a JPushEntity, and the message is marked on the server. Only
 * after that call succeeds does startActivity pick a menu tag from the message type and open a
 * screen through ARouter. Both network calls run on a new thread, deliver their results on the
 * main thread, and read the token from the application context.
 */
package com.galratra.app.xielifang.push

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.JPushEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.AppManager
import qsos.library.base.utils.ToastUtils
import qsos.library.netservice.Api
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.module.common.view.utils.MenuEnum

class PushReceiver : BroadcastReceiver() {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    private val taskService: ApiTask = ApiEngine.getInstance("https://api.example:8081/").create(ApiTask::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        // With no logged-in user every broadcast is ignored, which also keeps the later token
        // reads from running without a session.
        if (UserEntity.isLogin) {
            when (intent.action) {
                "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                }
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                    showMessage(intent, context)
                }
            }
        }

    }

    private fun showMessage(intent: Intent, context: Context) {
        // A null extras bundle skips everything with no toast. A missing EXTRA key makes
        // JSONObject throw, which is caught. A missing content field gives an empty string, for
        // which Gson returns null. Both of these cases end in the toast.
        intent.extras?.apply {
            // Missing extras, no content or content that is not a message all end in the toast.
            val pushEntity = try {
                Gson().fromJson(JSONObject(getString("cn.jpush.android.EXTRA")).optString("content"), JPushEntity::class.java)
            } catch (e: Exception) { null }
            if (pushEntity != null) {
                markMessage(pushEntity)
            } else {
                ToastUtils.showToast(context, "消息解析错误")
            }
        }

    }

    @SuppressLint("CheckResult")
    private fun markMessage(msg: JPushEntity) {

        // The !! checks run before subscribing and outside the try in showMessage, so a null token
        // or messageId throws from onReceive. subscribeOn takes effect wherever it is placed, so
        // the request runs on a new thread while observeOn moves both callbacks to the main
        // thread. The result body is not inspected, and any successful response navigates.
        service.markMessage(token = BaseApplication.getAppContext()!!.token!!, msgIds = msg.messageId!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer { _: BaseResult<String> ->
                    startActivity(msg)
                }, Consumer { _: Throwable ->
                    val activity = AppManager.getAppManager().currentActivity()
                    // The toast uses whichever activity AppManager reports as current, not the
                    // receiver's context.
                    ToastUtils.showToast(activity, "未知错误")
                })
    }

    @SuppressLint("CheckResult")
    private fun startActivity(pushEntity: JPushEntity) {
        // 按消息类型确定菜单标签，-1 表示只展示消息
        var i = when (pushEntity.type) {
            1 -> {
                10
            }
            101, 102, 103 -> {
                5//投标记录
            }
            201, 202 -> {
                9//合同管理
            }
            21, 22, 23, 24 -> {
                11//行政任务
            }
            301, 302, 303, 304, 305 -> {
                8//成本
            }
            31, 32, 33, 34 -> {
                6//仓库
            }
            4, 41, 42 -> {
                4
            }
            401 -> {
                7//现场日记
            }
            51, 52, 53, 54, 55 -> {
                //财务
                -1
            }
            501, 502, 503 -> {
                12//质检管理
            }
            1000 -> {
                3
            }
            else -> -1
        }

        when (i) {
            -1 -> {
                //都不匹配到 只是消息 展示消息
                ARouter.getInstance().build("/work/message_detail_activity").withString("messageId", pushEntity.messageId).navigation()
            }
            3 -> {
                // Tag 3 (type 1000) treats processId as a task id and fetches the task first. The
                // body is discarded, so the call only chooses between the task screen and, on any
                // error, the message detail screen. The menu tag is set only on success.
                taskService.getTaskDetail(token = BaseApplication.getAppContext()!!.token!!, taskId = pushEntity.processId!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(Consumer { _: BaseResult<TaskEntity> ->
                            MenuEnum.setCurrentMenuTag(i)
                            ARouter.getInstance().build("/task/task_detail_activity")
                                    .withString("task_id", pushEntity.processId)
                                    .withString("project_id", pushEntity.projectId)
                                    .withString("group", "${pushEntity.type}").navigation()
                        }, Consumer { _: Throwable ->
                            //获取任务失败，就跳转到消息界面
                            ARouter.getInstance().build("/work/message_detail_activity").withString("messageId", pushEntity.messageId).navigation()
                        })
            }
            else -> {
                // All remaining tags set the menu tag at once and open the same task detail route,
                // but pass processId as associationId rather than task_id.
                MenuEnum.setCurrentMenuTag(i)
                ARouter.getInstance().build("/task/task_detail_activity")
                        .withString("associationId", pushEntity.processId)
                        .withString("project_id", pushEntity.projectId)
                        .withString("group", "${pushEntity.type}").navigation()
            }
        }
    }

}
