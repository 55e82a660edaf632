/*
 * Builds the project statistics request: the session token and the current user's company id are
 * read at call time and sent with the optional time filter, and the result is wrapped by
 * ObservableService.setObservable.
 */
package com.galratra.statistics.model

import com.galratra.statistics.contract.ProjectStatisticsContract

import io.reactivex.Observable

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.statistics.ProjectStatisticsEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiStatistics
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ProjectStatisticsModel : ProjectStatisticsContract.Model {

    private val service: ApiStatistics =
        ApiEngine.getInstance("https://statistics.example:8081/").create(ApiStatistics::class.java)

    override fun data(time: String?): Observable<ArrayList<ProjectStatisticsEntity>> {
        // A null app context, token or company id throws NullPointerException here, before any
        // request is built.
        val token = BaseApplication.getAppContext()!!.token!!
        val companyId = UserEntity.getEntity().companyId!!
        return ObservableService.setObservable(service.getProjectOverView(token, companyId, time))
    }
}
