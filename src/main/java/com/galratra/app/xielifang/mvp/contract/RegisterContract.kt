/*
 * MVP contract for registration. The model verifies a phone with a Boolean result, requests a code
 * by phone and type, loads the companies to choose from, and registers with phone, company id,
 * real name and password. The presenter mirrors these with nullable inputs but takes no code type,
 * and adds isOutOfTime. The view receives the code, the company list, a phoneExist signal, and
 * success or error callbacks for the code request and for registration.
 */
package com.galratra.app.xielifang.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface RegisterContract {

    interface View : BaseView {

        fun setCode(code: String)

        fun requestCodeError(it: Throwable)

        fun registerSuccess()

        fun registerError(error: Throwable)

        fun phoneExist()

        fun setCompanyList(comList: ArrayList<CompanyEntity>)
    }

    interface Model : BaseModel {

        fun verifyPhone(phone: String): Observable<BaseResult<Boolean>>

        fun getCode(phone: String, type: Int): Observable<BaseResult<CaptchaResponse>>

        fun getCompanyList(): Observable<ArrayList<CompanyEntity>>

        fun register(phone: String?, companyId: String?, realName: String?, password: String?): Observable<BaseResult<String>>
    }

    abstract class AbstractPresenter : BasePresenter<RegisterContract.View, RegisterContract.Model>() {

        abstract fun requestCode(phone: String?)

        abstract fun verifyPhone(phone: String?)

        abstract fun register(phone: String?, companyId: String?, realName: String?, password: String?)

        abstract fun getCompanyList()
        // 短信验证码是否过期
        abstract fun isOutOfTime(): Boolean
    }
}
