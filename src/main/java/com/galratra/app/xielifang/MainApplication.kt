/*
 * After the base class's onCreate, it sets up RxPicker with a Glide-based image loader, then calls
 * DocUtils.init and JgPushUtils.init with this application.
 */
package com.galratra.app.xielifang

import qs.os.tbsdoc.DocUtils

import qsos.component.rxpicker.RxPicker
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.JgPushUtils
import qsos.library.widget.utils.GlideImageLoader

class MainApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        RxPicker.init(GlideImageLoader())
        DocUtils.init(this)
        JgPushUtils.init(this)
    }
}
