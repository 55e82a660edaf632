/*
 * Supplies task counts for the overview screen. The requested type decides whether the count is
 * taken by company or by the current project, and each API call is wrapped with ObservableService.
 * Coordination counts take an explicit project id instead. Every request carries the session token
 * from the application context, which must already be set.
 */
package com.galratra.task.model

import com.galratra.task.contract.TaskOverviewContract
import io.reactivex.Observable
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.TaskCountEntity
import qsos.library.base.entity.task.TaskOverviewItem
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

/**
 * 任务概览
 */
class TaskOverviewModel : TaskOverviewContract.Model {

    private val apiTask: ApiTask

    init {
        apiTask = ApiEngine.getInstance("https://task-api.example:8081/").create(ApiTask::class.java)
    }

    /**
     * 获取任务概览列表数据
     */
    override fun taskOverViewList(): Observable<List<TaskOverviewItem>> {
        TODO("not implemented")
    }

    /**
     * 获取任务数量
     *
     * @param type 任务类型
     */
    override fun taskCount(type: String): Observable<TaskCountEntity> {
        // The type picks the scope. "companyTask" queries company-wide and sends "task" as the
        // type. "companyMeeting" queries company-wide and passes the type through unchanged. Any
        // other string queries the current project, with companyId set to null.
        return when (type) {
            "companyTask" -> {
                ObservableService.setObservable(apiTask.getTaskNumber(
                        BaseApplication.appContext!!.token!!,
                        null,
                        UserEntity.getEntity().companyId,
                        "task"
                ))
            }
            "companyMeeting" -> {
                ObservableService.setObservable(apiTask.getTaskNumber(
                        BaseApplication.appContext!!.token!!,
                        null,
                        UserEntity.getEntity().companyId,
                        type
                ))
            }
            else -> {
                // ProjectEntity must hold a project id here. A null id throws before the request
                // is built.
                ObservableService.setObservable(apiTask.getTaskNumber(
                        BaseApplication.appContext!!.token!!,
                        ProjectEntity.getEntity().id!!,
                        null,
                        type
                ))
            }
        }
    }

    /**
     * 协调任务数量
     *
     * @param projectId 项目Id
     */
    override fun coordinateCount(projectId: String): Observable<TaskCountEntity> {
        return ObservableService.setObservable(apiTask.getCoordinateNumber(BaseApplication.appContext!!.token!!, projectId))
    }
}
