/*
 * Loads a clock-in configuration and submits a clock-in through the general Api interface rather
 * than ApiWork, with the session token read from BaseApplication at each call.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.TodayAttendanceContract

import io.reactivex.Observable

import qsos.library.base.entity.app.ClockConfig
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class TodayAttendanceModel : TodayAttendanceContract.Model {

    private val service = ApiEngine.getInstance("https://work.example:8081/").create(Api::class.java)

    override fun clockConfig(companyId: String?, userId: String?): Observable<ClockConfig> {
        return ObservableService.setObservable(
            service.getClockConfig(
                BaseApplication.appContext?.token!!,
                companyId,
                userId
            )
        )
    }

    /**
     * The map is passed through unchanged as the clock-in body. A null appContext or token makes
     * !! throw before the request.
     */
    override fun clockIn(map: HashMap<String, Any>): Observable<ClockConfig.Attendance> {
        return ObservableService.setObservable(
            service.clockIn(
                BaseApplication.appContext?.token!!,
                map
            )
        )
    }
}
