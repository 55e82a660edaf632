/*
 * Loads past sign-in info for a given user, company and time. The token comes from the app
 * context, and the Api call is wrapped with ObservableService.setObservable.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.HistoryAttendanceContract
import io.reactivex.Observable
import qsos.library.base.entity.app.SignInfoEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

/**
 * 历史签到
 */
class HistoryAttendanceModel : HistoryAttendanceContract.Model {

    private val service: Api = ApiEngine.getInstance("https://server.example:8081/").create(Api::class.java)

    /**
     * The ids and time are passed as given, nulls included. Only the token is required: a missing
     * app context or token throws NullPointerException.
     */
    override fun signInfo(userId: String?, companyId: String?, time: String?): Observable<SignInfoEntity> {
        return ObservableService.setObservable(service.getMyClockInfo(BaseApplication.appContext?.token!!, userId, companyId, time))
    }

}
