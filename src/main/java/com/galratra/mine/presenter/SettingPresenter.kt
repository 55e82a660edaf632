/*
 * Settings presenter that measures cache size, requests runtime permissions and fetches the app
 * version. Cache size is computed synchronously by walking a directory tree. Permissions go
 * through RxPermissions and the version through SettingModel; both asynchronous results reach the
 * view, and their subscriptions are registered with addSubscribe.
 */
package com.galratra.mine.presenter

import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.mine.contract.SettingContract
import com.galratra.mine.model.SettingModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import qsos.library.netservice.http.ApiObserver

class SettingPresenter(view: SettingContract.View) : SettingContract.AbstractPresenter() {

    init {
        mView = view
        mModel = SettingModel()
    }

    /**
     * Sums file lengths in bytes, depth first. For example, a directory holding a 100-byte file
     * and a subfolder with a 50-byte file gives 100 + 50 = 150. If path names a regular file,
     * listFiles returns null, so the result is 0.
     */
    override fun calculateCacheSize(path: String): Long {
        var size: Long = 0
        // A missing or unreadable directory counts as empty
        val files = File(path).listFiles() ?: return 0
        for (file in files) {
            if (file.isDirectory) {
                size += calculateCacheSize(file.path)
            } else {
                size += file.length()
            }
        }
        return size
    }

    override fun requestPermission(rxPermissions: RxPermissions, vararg permissions: String) {
        // RxPermissions emits true only when every requested permission is granted, so the view
        // gets one combined answer, and an error is reported as false.
        val observer = rxPermissions.request(*permissions)
                .subscribeWith(
                        object : ApiObserver<Boolean>() {
                            public override fun onNext(data: Boolean) {
                                super.onNext(data)
                                mView?.requestPermissionResult(data)
                            }

                            public override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.requestPermissionResult(false)
                            }
                        })
        addSubscribe(observer)
    }

    override fun getVersionData() {
        val observer = mModel!!.versionData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(
                        object : ApiObserver<Any>() {
                            public override fun onNext(data: Any) {
                                super.onNext(data)
                                mView?.setVersionData()
                            }

                            public override fun onError(e: Throwable) {
                                super.onError(e)
                            }
                        })
        addSubscribe(observer)
    }
}
