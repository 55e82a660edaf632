/*
 * Requests a verification code for the signed-in user's current mobile number. The captcha form
 * takes its phone from UserEntity's stored entity and is sent through the shared Observable
 * wrapper.
 */
package com.galratra.mine.model

import com.galratra.mine.contract.ResetMobileContract
import io.reactivex.Observable
import qsos.library.base.entity.app.CaptchaForm
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.UserEntity
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ResetMobileModel : ResetMobileContract.Model {
    override fun requestCode(): Observable<CaptchaResponse> {
        // A captcha for the signed-in user's own mobile (type 0, as for a password reset).
        val form = CaptchaForm().apply { phone = UserEntity.getEntity().mobile }
        return ObservableService.setObservable(service.getCode(form))
    }

    /**
     * Property initializers run during construction, so service is ready before requestCode can be
     * called, even though it is declared below it.
     */
    private val service = ApiEngine.getInstance("https://app.example:8081/").create(Api::class.java)
}
