/*
 * Handles profile changes by uploading a new avatar file through OssService and sending edited
 * profile fields to the server. The upload reports through the given callback, while the field
 * update returns an Observable that carries the server's BaseResult.
 */
package com.galratra.mine.model

import com.galratra.mine.contract.UserInfoContract
import io.reactivex.Observable
import java.util.HashMap
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.Api
import qsos.library.netservice.http.ApiEngine

class UserInfoModel : UserInfoContract.Model {

    private val service = ApiEngine.getInstance("https://app.example:8081/").create(Api::class.java)

    override fun uploadHeader(ossService: OssService, entity: FileEntity, callback: OssService.UploadCallback) {
        // The single file is wrapped in a one-element list to fit beginUpload's list parameter.
        ossService.beginUpload(arrayListOf(entity), callback)
    }

    override fun modifyUserInfo(form: HashMap<String, Any>): Observable<BaseResult<Any>> {
        // form maps field names to their new values and is sent as given. A null context or token
        // throws here.
        return service.changeUserInfo(BaseApplication.getAppContext()!!.token!!, form)
    }

}
