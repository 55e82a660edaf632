/*
 * Fetches one day's clock-in records for the current user and company. clockInfo reads the login
 * token and user ids from shared app state and passes the Api call through
 * ObservableService.setObservable.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.AttendanceDetailContract
import io.reactivex.Observable
import java.util.ArrayList
import qsos.library.base.entity.app.ClockConfig
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

/**
 * 考勤详情
 */
class AttendanceDetailModel : AttendanceDetailContract.Model {

    private val service: Api = ApiEngine.getInstance("https://server.example:8081/").create(Api::class.java)

    /**
     * The time parameter should hold a date only, because the request appends midnight: a value D
     * is sent as "D 00:00:00". The token, user id and company id must already be set, or the !!
     * operators throw NullPointerException.
     */
    override fun clockInfo(time: String): Observable<ArrayList<ClockConfig.Attendance>> {
        return ObservableService.setObservable(
                service.getClockInfo(
                    BaseApplication.appContext!!.token!!,
                    UserEntity.entity.id!!,
                    UserEntity.entity.companyId!!,
                    "$time 00:00:00"
                )
        )
    }


}
