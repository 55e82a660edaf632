/*
 * Declares a settings contract. Version data comes from the model's Observable, the cache size is
 * computed from a path, and a permission request reports a Boolean to requestPermissionResult.
 */
package com.galratra.mine.contract

import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface SettingContract {
    interface View : BaseView {
        fun setVersionData()
        fun clearCache()
        fun requestPermissionResult(result: Boolean)
    }

    interface Model : BaseModel {
        fun versionData(): Observable<Any>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>(){
        /**
         * These members are internal, so only code in this module can call them.
         */
        internal abstract fun getVersionData()
        internal abstract fun calculateCacheSize(path: String): Long
        internal abstract fun requestPermission(rxPermissions: RxPermissions, vararg permissions: String)
    }
}
