/*
 * Drives the sign-in screen: committing a sign form, querying sign records, uploading a file
 * through the app's OSS service, requesting permissions, and picking and cropping an image.
 * Network calls run on a new thread with callbacks on the main thread, and their disposables go to
 * addSubscribe. uploadFile reports through callbacks instead of an Rx chain. The image path runs
 * in this order: openGallery asks for camera and storage permission, opens the picker and measures
 * the chosen file. Files over the size limit go through clipeImage, which crops to 3:2. Every
 * branch ends by passing a Uri or null to view.imageCliped.
 */
package com.galratra.work.mvp.presenter

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.work.mvp.contract.ProjectSignContract
import com.galratra.work.mvp.model.ProjectSignModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import qsos.component.crop.Crop
import qsos.component.crop.UriToPathUtils
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.SignEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException

class ProjectSignPresenter(view: ProjectSignContract.View) : ProjectSignContract.AbstractPresenter() {


    init {
        this.mView = view
        this.mModel = ProjectSignModel()
    }

    override fun commitSignInfo(form: HashMap<String, Any>) {
        val disposable = mModel!!
                .commitSignData(form)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<Any>() {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        mView?.commitSignSucceed(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Code 505 counts as a successful commit
                        if (e is ApiException && e.code == 505) {
                            // The view gets the Int 1 in place of response data, so
                            // commitSignSucceed must accept any value.
                            mView?.commitSignSucceed(1)
                            return
                        }
                        mView?.commitSignFailed(e)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The nullable filters go to the model unchanged, and the record list is passed straight to
     * the view.
     */
    override fun getCheckSignInfo(companyId: String?, userId: String?, projectId: String?, time: Long?) {
        val disposable = mModel!!
                .checkSignInfo(companyId, userId, projectId, time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<ArrayList<SignEntity>>() {
                    override fun onNext(data: ArrayList<SignEntity>) {
                        super.onNext(data)
                        mView?.setCheckSignInfo(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getCheckSignInfoFailed(e)
                    }
                })
        addSubscribe(disposable)
    }

    override fun uploadFile(entity: FileEntity) {
        // This needs a non-null view context and a non-null ossService on the application context,
        // because both are forced with !!. On success the uploaded FileEntity is returned to the
        // view.
        mModel?.uploadFile(
                mView?.mContext!!,
                BaseApplication.getAppContext()?.ossService!!,
                entity,
                {file:FileEntity ->
                    mView?.postFileSucceed(file)
                },{request: PutObjectRequest?, clientException: Throwable?, serviceException: ServiceException? ->
                    if(clientException!=null) mView?.postFileFailed(clientException)
                    // The two checks are independent, so if both a client and a service exception
                    // are present, postFileFailed is called twice.
                    if(serviceException!=null) mView?.postFileFailed(serviceException)
                })
    }

    override fun requestPermission(rxPermissions: RxPermissions, vararg permission: String) {
        // RxPermissions emits a single Boolean for the whole request, which is true only when
        // every listed permission is granted. No schedulers are set here, so the callbacks run on
        // the thread where RxPermissions emits.
        val disposable = rxPermissions
                .request(*permission)
                .subscribeWith(object:ApiObserver<Boolean>() {
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        mView?.requestPermissionResult(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        mView?.requestPermissionResult(false)
                    }
                })
        addSubscribe(disposable)
    }

    override fun openGallery(rxPermissions: RxPermissions, imagePicker: WxImagePicker?, config: ICustomPickerConfiguration) {
        val disposable = rxPermissions
                .request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribeWith(object: ApiObserver<Boolean>() {
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        if (data) {
                            // The picker stream is registered as its own disposable inside the
                            // permission callback. Once permission is granted, imagePicker and the
                            // view context must both be non-null.
                            addSubscribe(imagePicker?.openGallery(mView?.mContext!!, config)!!.subscribeWith(object : ApiObserver<Result>() {
                                override fun onNext(data: Result) {
                                    super.onNext(data)
                                    // The Uri is turned into a file path so that the size and
                                    // existence checks below can use it.
                                    val file = File(UriToPathUtils.getRealPathFromUri(mView?.mContext, data.uri))
                                    // Images larger than 200 KB are cropped first
                                    if (file.length() > 1024 * 200) {
                                        // The limit is 1024 * 200 = 204800 bytes. A 300000-byte
                                        // image is sent to clipeImage, and a 150000-byte image is
                                        // used as picked.
                                        clipeImage(data.uri)
                                    } else {
                                        // File.length() returns 0 for a file that does not exist,
                                        // so a missing file falls into this branch and is reported
                                        // as null.
                                        if (file.exists()) mView?.imageCliped(data.uri)
                                        else mView?.imageCliped(null)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    e.printStackTrace()
                                    mView?.showToast("Failed: $e")
                                }
                            }))
                        } else {
                            // A denied permission is reported the same way as a failed
                            // requestPermission, and the picker is never opened.
                            mView?.requestPermissionResult(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        mView?.requestPermissionResult(false)
                    }
                })

        addSubscribe(disposable)
    }

    override fun clipeImage(uri: Uri) {
        // The crop writes to a cache Uri derived from the source and is fixed at a 3:2 aspect.
        val crop = Crop.of(uri, UriToPathUtils.createCacheUri(mView?.mContext, uri))
                .withAspect(3, 2)
        // The view context must be an AppCompatActivity, because the cast is unchecked and start
        // needs an activity. The result Intent is observed on the main thread.
        val disposable = crop.start((mView?.mContext as AppCompatActivity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: ApiObserver<Intent>() {
                    override fun onNext(data: Intent) {
                        super.onNext(data)
                        if (Crop.isSuccess(data)) {
                            val resultUri = Crop.getOutput(data)
                            // Even when the crop reports success, the output is passed on only if
                            // its resolved path exists on disk.
                            val path = UriToPathUtils.getRealPathFromUri(mView?.mContext!!, resultUri)
                            val file = File(path)
                            if (file.exists()) {
                                mView?.imageCliped(resultUri)
                            }else{
                                mView?.imageCliped(null)
                            }
                        } else {
                            // Crop errors are routed through this observer's own onError to show a
                            // toast. The view then still receives null, so it is not left waiting
                            // for a result.
                            onError(Crop.getError(data))
                            mView?.imageCliped(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        mView?.showToast("Failed: "+e.toString())
                    }
                })
        addSubscribe(disposable)
    }
}
