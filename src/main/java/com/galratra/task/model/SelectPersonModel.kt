/*
 * Looks up people for selection lists: message receivers through the general Api client and
 * project joiners through the work client. Each method forwards its arguments along with the
 * session token and returns the server's ReceiverEntity list as an Observable from
 * ObservableService.
 */
package com.galratra.task.model

import com.galratra.task.contract.SelectPersonContract
import io.reactivex.Observable
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class SelectPersonModel : SelectPersonContract.Model {

    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)
    private val workService: ApiWork = ApiEngine.getInstance("https://api.example:8081/").create(ApiWork::class.java)

    /**
     * The paging and keyword arguments may be null and are passed on as given.
     */
    override fun msgReceiverList(
        projectId: String?, companyId: String?,
        limit: Int?, page: Int?, keyword: String?
    ): Observable<ArrayList<ReceiverEntity>> {
        return ObservableService.setObservable(service.getMessageReceiverList(
            BaseApplication.appContext!!.token!!,
            projectId, companyId, limit, page, keyword
        ))
    }

    /**
     * Unlike joinerListCompany, this method takes companyType and isHead from the caller.
     */
    override fun joinerList(
        projectId: String?, selectType: String?,
        companyType: String?, isHead: Int?
    ): Observable<ArrayList<ReceiverEntity>> {
        return ObservableService.setObservable(workService.getPrincipalListByProId(
            BaseApplication.appContext!!.token!!, projectId, selectType, companyType, isHead
        ))
    }

    override fun joinerListCompany(
        projectId: String?, companyId: String?, selectType: String?, keyword: String?,
        limit: Int?, page: Int?, sort: String?, orderField: String?
    ): Observable<ArrayList<ReceiverEntity>> {
        // companyType comes from the logged-in UserEntity rather than from a parameter, so results
        // follow the current user's company type. The argument order here also differs from the
        // method's own parameter order.
        return ObservableService.setObservable(workService.getPrincipalList(
            BaseApplication.appContext!!.token!!, projectId,
            UserEntity.entity.companyType, selectType, companyId, keyword,
            limit, page, sort, orderField
        ))
    }

}
