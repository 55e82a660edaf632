/*
 * Requests the company's process count for the home page, sending the session token and the
 * current user's company id. The API call is wrapped with ObservableService so a presenter can
 * subscribe to it.
 */
package com.galratra.task.model

import com.galratra.task.contract.TaskMainContract
import io.reactivex.Observable
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

/**
 * 主页Model层
 */
class TaskMainModel : TaskMainContract.Model {

    private val service: ApiWork

    init {
        service = ApiEngine.getInstance("https://task-api.example:8081/").create(ApiWork::class.java)
    }

    /**
     * 获取企业流程数量
     */
    override fun companyProcessNumber(isCreated: Boolean): Observable<ProcessNumberEntity> {
        // isCreated becomes true or null, never false. The app context and its token are
        // force-unwrapped, so either one being null throws before any request is made.
        return ObservableService.setObservable(
            service.processNumber(
                BaseApplication.appContext!!.token!!,
                null,
                UserEntity.getEntity().companyId,
                if (isCreated) true else null
            )
        )
    }
}
