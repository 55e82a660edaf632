/*
 * Application subclass whose onCreate adds nothing beyond the inherited BaseApplication startup.
 */
package com.galratra.statistics

import qsos.library.base.mvp.BaseApplication

class StatisticsApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
    }
}
