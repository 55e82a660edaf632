/*
 * Fetches the receivers listed as principals for a project through ApiWork. They are filtered by
 * select type, company type and a head flag.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.PrincipalListContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class PrincipalListModel : PrincipalListContract.Model {

    private val service: ApiWork = ApiEngine.getInstance("https://server.example:8081/").create(ApiWork::class.java)

    /**
     * All four filters are nullable and are forwarded unchanged. Only the token must be present,
     * or !! throws NullPointerException. The receivers are returned wrapped by
     * ObservableService.setObservable.
     */
    override fun principalList(
        projectId: String?,
        selectType: String?,
        companyType: String?,
        isHead: Int?
    ): Observable<ArrayList<ReceiverEntity>> {
        return ObservableService.setObservable(
            service.getPrincipalListByProId(
                BaseApplication.appContext?.token!!,
                projectId,
                selectType,
                companyType,
                isHead
            )
        )
    }
}
