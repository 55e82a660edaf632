/*
 * Backs the password-reset flow: request a captcha code, then submit the reset form. Both calls go
 * straight to the service with no token and no ObservableService step, so callers receive the
 * BaseResult wrapper and read its fields themselves.
 */
package com.galratra.app.xielifang.mvp.model

import com.galratra.app.xielifang.mvp.contract.ForgetPwdContract

import io.reactivex.Observable

import java.util.HashMap

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.CaptchaForm
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine

class ForgetPwdModel : ForgetPwdContract.Model {
    private val service: Api = ApiEngine.getInstance("https://api.example:8081/").create(Api::class.java)

    override fun requestCode(form: CaptchaForm): Observable<BaseResult<CaptchaResponse>> {
        return service.getCode(form)
    }

    override fun resetPwd(form: HashMap<String, Any>): Observable<BaseResult<String>> {
        return service.resetPwd(form)
    }
}
