/*
 * Supplies the installed app's version name to the settings presenter as a one-item Observable.
 */
package com.galratra.mine.model

import com.galratra.mine.contract.SettingContract
import io.reactivex.Observable
import qsos.library.base.mvp.BaseApplication

class SettingModel : SettingContract.Model {
    override fun versionData(): Observable<Any> {
        // The installed app's version name.
        val ctx = BaseApplication.getAppContext()!!
        // The package lookup runs when versionData is called, not on subscription, so it happens
        // on the caller's thread.
        return Observable.just(ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName)
    }
}
