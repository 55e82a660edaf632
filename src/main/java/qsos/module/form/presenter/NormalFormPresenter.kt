/*
 * Presenter for ordinary forms that uploads attachments, posts a filled form and completes a
 * process instance through FormModel, reporting each outcome to the view. uploadAttachment
 * forwards the upload result to startPostForm. postForm stamps the current company and project
 * onto the form before sending it. Both posting paths treat an ApiException with code 505 as a
 * successful submission, and both track their observer with addSubscribe.
 */
package qsos.module.form.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.utils.MenuEnum
import qsos.module.form.contract.NormalFormContract
import qsos.module.form.model.FormModel

/**
 * 普通表单中枢层
 *
 */
class NormalFormPresenter(view: NormalFormContract.View) : NormalFormContract.AbstractPresenter() {

    init {
        mView = view
        mModel = FormModel()
    }

    /**
     * 上传附件
     */
    override fun uploadAttachment(attachList: ArrayList<Value>) {
        // Needs ossService on the application context, or the !! throws. The first callback
        // receives the upload result and the second the error, which is asserted non-null before
        // it reaches the view.
        mModel?.uploadFileList(BaseApplication.appContext?.ossService!!, attachList, {
            mView?.startPostForm(it)
        }, {
            mView?.onError(it!!)
        })
    }

    /**
     * 提交表单
     */
    override fun postForm(form: ProcessEntity, tag: MenuEnum, formType: String) {

        // These ids are overwritten on every call from the current UserEntity and ProjectEntity,
        // so any values the caller set are replaced.
        form.applicationCompanyId = UserEntity.getEntity().companyId
        form.projectId = ProjectEntity.getEntity().id
        val observer = mModel!!.postForm(form, tag, formType).subscribeWith(object : ApiObserver<String>() {

            override fun onStart() {
                super.onStart()
                mView?.showProgress()
            }

            override fun onNext(data: String) {
                super.onNext(data)
                mView?.onPostSucceed(data)
            }

            override fun onError(ex: ApiException) {
                super.onError(ex)
                // A 505 is shown as a success and returns early, so the view's onError is not
                // reached. Any other code shows its display message and then calls onError.
                if (505 == ex.code) {
                    mView?.onPostSucceed("提交成功")
                    return
                }else{
                    mView?.showToast(ex.displayMessage)
                }
                mView?.onError(ex)
            }

            override fun onComplete() {
                super.onComplete()
                mView?.closeProgress()
            }
        })
        addSubscribe(observer)
    }

    override fun completeInstance(form: ProcessEntity) {
        // The !! throws if mModel is null. The work runs on a new thread and its callbacks run on
        // the main thread.
        val observer = mModel?.completeInstance(form)!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<String>() {
                    override fun onNext(data: String) {
                        super.onNext(data)
                        mView?.onPostSucceed("提交成功")
                    }

                    // This override takes any Throwable. An ApiException with code 505 counts as
                    // success, as in postForm. An ApiException with another code shows its
                    // displayMessage, a ServerException shows msg and anything else shows its
                    // message. Every non-505 path ends by passing the error to the view.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        if(e is ApiException){
                            e.apply {
                                if(code == 505){
                                    mView?.onPostSucceed("提交成功")
                                    return
                                }
                                mView?.showToast(displayMessage)
                            }
                        }else if( e is ServerException){
                            mView?.showToast(e.msg)
                        }else {
                            mView?.showToast(e.message)
                        }
                        mView?.onError(e)
                    }
                })
        addSubscribe(observer)
    }

}
