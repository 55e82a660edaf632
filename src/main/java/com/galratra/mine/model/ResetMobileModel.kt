package com.galratra.mine.model

import com.galratra.mine.contract.ResetMobileContract
import io.reactivex.Observable
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine

class ResetMobileModel : ResetMobileContract.Model {
    override fun requestCode(): Observable<CaptchaResponse> {

        throw NotImplementedError()
    }

    private val service = ApiEngine.getInstance("http://app.example:8081/").create(Api::class.java)
}
