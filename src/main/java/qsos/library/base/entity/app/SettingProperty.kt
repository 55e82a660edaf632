/*
 * Keeps app-wide settings, currently the message-push toggle, cached in memory and persisted in
 * private SharedPreferences. init must run before the getter or setter, since both dereference the
 * preferences with !! and would throw otherwise.
 */
package qsos.library.base.entity.app

import android.content.Context
import android.content.SharedPreferences

/**
 * 保存一些全局的数据
 */
object SettingProperty{

    private var sharedPreferences : SharedPreferences? = null

    /**
     * Null means not yet loaded; the getter fills it on first read.
     */
    private var openMsgNotification: Boolean? = null
    /**
     * 初始化
     */
    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences(SettingProperty::class.java.name, Context.MODE_PRIVATE)
    }

    /**
     * 设置是否开启消息推送，未设置时默认开启
     */
    fun setOpenMsgNotification(openMsgNotification: Boolean?) {
        SettingProperty.openMsgNotification = openMsgNotification
        sharedPreferences!!.edit().putBoolean("openMsgNotification", openMsgNotification?: true).apply()
    }
    /**
     * 获取是否开启消息推送，获取不到时默认开启
     */
    fun getOpenMsgNotification(): Boolean? {
        if (openMsgNotification == null) {
            setOpenMsgNotification(sharedPreferences!!.getBoolean("openMsgNotification", true))
        }
        return openMsgNotification
    }
}
