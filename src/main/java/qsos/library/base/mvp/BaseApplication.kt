/*
 * Sets up the process-wide state when the app starts: it stores itself as the shared application
 * instance, registers crash collection, starts ARouter and calls init with this context on each of
 * several entity types. It also keeps a login token, a permission list and an OSS service. The OSS
 * service is built only when initOssService is called, from whatever credentials
 * AliFileOssAuthorize.entity holds at that moment, so that call must come after those credentials
 * are in place.
 */
package qsos.library.base.mvp

import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.pgyersdk.crash.PgyCrashManager

import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.app.SettingProperty
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.OssService

open class BaseApplication : Application() {

    /**
     * Reading the token gives an empty string while none has been set.
     */
    var token: String? = null
        get() =  field ?: ""

    val permissionList = ArrayList<String>()
    var ossService: OssService? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned before the other setup steps, so code run during them can already reach this
        // instance through the companion.
        appContext = this

        PgyCrashManager.register()//蒲公英错误收集

        ARouter.init(this)

        val context: Context = this
        UserEntity.init(context)
        CompanyEntity.init(context)
        ProjectEntity.init(context)
        MessageEntity.init(context)
        AliFileOssAuthorize.init(context)
        CaptchaResponse.init(context)
        SettingProperty.init(context)
    }

    fun initOssService() {
        // Any previous service is replaced by a new one on each call.
        ossService = OssService(
                this@BaseApplication,
                AliFileOssAuthorize.entity.accessId,
                AliFileOssAuthorize.entity.accessKey,
                AliFileOssAuthorize.entity.endpoint,
                AliFileOssAuthorize.entity.bucket
        )

        // The safe call skips client setup only if the constructor above did not produce a
        // service.
        ossService?.initOSSClient(
                AliFileOssAuthorize.entity.accessKeyId,
                AliFileOssAuthorize.entity.accessKeySecret,
                AliFileOssAuthorize.entity.securityToken
        )
    }



    companion object {
        /**
         * The JVM name keeps the generated getter from clashing with getAppContext below, and the
         * private setter means only onCreate assigns it.
         */
        @get:JvmName("appContextValue")
        var appContext: BaseApplication? = null
            private set

        fun getAppContext(): BaseApplication? = appContext
    }

}
