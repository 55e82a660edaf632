/*
 * Loads paged project lists and the company's departments. projectList combines its own limit,
 * page and keyword with search filters held in ProjectSearchEntity and the company id from
 * UserEntity. The company id must be set beforehand, while each search filter is optional.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.ProjectListContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.Department
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.ProjectSearchEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ProjectListModel : ProjectListContract.Model {

    private val api: ApiWork = ApiEngine.getInstance("https://server.example:8081/").create(ApiWork::class.java)!!

    /**
     * The type and status parameters are not read. Type and status come from ProjectSearchEntity
     * instead. Each unset filter (department, attribution, state or sort) is sent as null.
     */
    override fun projectList(
        type: Int?,
        status: Int?,
        limit: Int,
        page: Int,
        keyword: String?
    ): Observable<ArrayList<ProjectEntity>> {
        return ObservableService.setObservable(
            api.getProjectListByPage(
                BaseApplication.appContext!!.token!!,
                companyId = UserEntity.entity.companyId!!,
                departmentId = ProjectSearchEntity.department?.id,
                type = ProjectSearchEntity.attribution?.mType,
                status = ProjectSearchEntity.state?.mStatus,
                limit = limit,
                page = page,
                keyword = keyword,
                orderField = ProjectSearchEntity.sort?.mOrderFile
            )
        )
    }

    /**
     * Here companyId is sent without a null check, unlike in projectList, and the third argument
     * is null.
     */
    override fun departmentList(): Observable<ArrayList<Department>> {
        return ObservableService.setObservable(
            api.departmentList(BaseApplication.appContext!!.token!!,UserEntity.entity.companyId,null)
        )
    }
}
