/*
 * Loads the attachment file types and scopes the query to a company or to a project depending on
 * the menu the screen was opened from.
 */
package com.galratra.task.model

import com.galratra.task.contract.AttachmentContract
import io.reactivex.Observable
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService
import qsos.module.common.view.utils.MenuEnum

class AttachmentModel : AttachmentContract.Model {

    private val service: ApiTask = ApiEngine.getInstance("https://api.example:8081/").create(ApiTask::class.java)

    override fun data() { }

    override fun getFileType(menuEnum: MenuEnum?): Observable<ArrayList<FileTypeEntity>> {
        var companyId: String? = null
        // Company menus send the user's company id and no project id, and task menus send the
        // ProjectEntity id and no company id; any other value, including null, sends neither.
        // Example: CHILD_TASK_COMPANY sets companyId and leaves projectId null.
        val projectId = when (menuEnum) {
            MenuEnum.TASK_COMPANY, MenuEnum.CHILD_TASK_COMPANY -> null.apply {
                companyId = UserEntity.entity.companyId
            }
            MenuEnum.TASK, MenuEnum.CHILD_TASK -> ProjectEntity.entity.id
            else -> null
        }
        return ObservableService.setObservable(service.getFileTypeList(
                BaseApplication.appContext!!.token!!,
                1,
                1, projectId, null, null, companyId, null, null, null
        ))
    }
}
