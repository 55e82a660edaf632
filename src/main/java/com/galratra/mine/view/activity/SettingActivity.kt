/*
 * Drives a settings screen where the user toggles message notifications, sees and clears the app's
 * cache size, checks for a new version, signs out or opens password reset. initView fills the
 * version and mobile rows, asks the presenter for write-storage permission and draws the
 * notification switch. The cache size is first shown only when requestPermissionResult reports
 * success. Every clickable row goes to the single onClick dispatch. The notification flag is kept
 * in SettingProperty and read back each time the switch icon is redrawn.
 */
package com.galratra.mine.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.mine.R
import com.galratra.mine.contract.SettingContract
import com.galratra.mine.presenter.SettingPresenter

import java.io.File

import kotlinx.android.synthetic.main.mine_activity_setting.*

import org.greenrobot.eventbus.EventBus

import qsos.library.base.entity.MessageEvent
import qsos.library.base.entity.app.SettingProperty
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.JgPushUtils
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.UpdateUtils

@Route(group = "mine", path = "/mine/setting_activity")
class SettingActivity : BaseModuleActivity<SettingPresenter>(), SettingContract.View, View.OnClickListener {

    override fun getLayoutId(): Int? {
        return R.layout.mine_activity_setting
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onCreatePresenter(): SettingPresenter? {
        return SettingPresenter(this)
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finishThis()
            }

        })
        setOnClickListener()
        // Flags 0 request no extra package details; only versionName is used here.
        mine_item_check_version.setTvValue(packageManager.getPackageInfo(packageName, 0).versionName)
        mine_item_reset_mobile.setTvValue(UserEntity.entity.mobile)

        // The cache label is not filled here; it waits for the permission result below.
        mPresenter?.requestPermission(permission!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        setMsgSwitch()
    }

    /**
     * When result is false the cache label keeps whatever text the layout gives it.
     */
    override fun requestPermissionResult(result: Boolean) {
        if (result) {
            val cacheSize = mPresenter?.calculateCacheSize(BaseUtils.getAppPath())
            mine_tv_cache_size.setText(BaseUtils.convertCacheSizeLong2String(cacheSize!!))
        }
    }

    private fun setOnClickListener() {
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finishThis()
            }
        })
        mine_img_msg_navigation.setOnClickListener(this)
        mine_cache_layout.setOnClickListener(this)
        mine_item_check_version.setOnClickListener(this)
        mine_tv_sign_out.setOnClickListener(this)
        mine_item_reset_mobile.setOnClickListener(this)
        mine_item_set_password.setOnClickListener(this)
    }

    override fun getData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_img_msg_navigation -> {
                // The stored flag is flipped first and then read back, so the push state and the
                // icon both see the new value: stored true becomes false, the push state is set to
                // false and setMsgSwitch draws drawable_close.
                SettingProperty.setOpenMsgNotification(!SettingProperty.getOpenMsgNotification()!!)
                JgPushUtils.setPushState(this, SettingProperty.getOpenMsgNotification()!!)
                setMsgSwitch()
            }
            R.id.mine_cache_layout -> {
                // Clearing happens only after confirmation; the negative callback does nothing
                // beyond the dialog closing.
                MaterialDialog.Builder(mContext!!)
                        .title("确认清除?")
                        .positiveText(R.string.make_sure)
                        .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                clearCache()
                                // Measured again after clearCache so the label shows the size left
                                // on disk rather than the size before clearing.
                                val cacheSize = mPresenter?.calculateCacheSize(BaseUtils.getAppPath())
                                mine_tv_cache_size.setText(BaseUtils.convertCacheSizeLong2String(cacheSize!!))
                            }
                        })
                        .negativeText(R.string.cancel)
                        .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                        .onNegative(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                            }
                        })
                        .show()
            }
            R.id.mine_item_check_version -> {
                // Of these callbacks only onNoUpdate gives the user feedback; a failed check just
                // prints its stack trace, and a cancelled or failed download is silent.
                UpdateUtils.checkVersion(this, object : UpdateUtils.UpdateCallback {

                    override fun onDownloadCancel() {

                    }

                    override fun onDownloadFailed() {

                    }

                    override fun onNoUpdate() {
                        showToast(R.string.newest)
                    }

                    override fun onCheckFailed(e: Exception?) {
                        e?.printStackTrace()
                    }

                })
            }

            R.id.mine_tv_sign_out -> {
                MaterialDialog.Builder(mContext!!)
                        .title("确认退出?")
                        .positiveText(R.string.make_sure)
                        .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                // Sign-out order: user, company and project state are cleared and
                                // the push alias removed before the event is posted and the login
                                // screen opens, so anything reacting to the event or the login
                                // screen sees the cleared state.
                                UserEntity.entity.clear()
                                UserEntity.entity.clearCompany()
                                ProjectEntity.entity.clear()
                                JgPushUtils.clearAlias(mContext!!)
                                // Event code 1 with both remaining arguments null is the sign-out
                                // signal posted on the default bus.
                                EventBus.getDefault().post(MessageEvent(1, null, null))

                                ARouter.getInstance().build("/app/login_activity").navigation()
                                // This screen closes after the login route is started.
                                finishThis()
                            }
                        })
                        .negativeText(R.string.cancel)
                        .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                        .onNegative(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                            }
                        })
                        .show()
            }

            R.id.mine_item_reset_mobile -> {
                // This row only shows a toast; nothing is changed or opened.
                showToast("开发中")

            }

            R.id.mine_item_set_password -> {
                // setType is passed as 2 in the extras of the reset-password route.
                ARouter.getInstance().build("/app/reset_pwd_activity").withInt("setType", 2).navigation()

            }
        }
    }

    /**
     * Called at start and after every toggle, so the icon always mirrors the stored flag.
     */
    private fun setMsgSwitch() {
        if (SettingProperty.getOpenMsgNotification()!!) {
            mine_img_msg_navigation.setImageResource(R.drawable.drawable_open)
        } else {
            mine_img_msg_navigation.setImageResource(R.drawable.drawable_close)
        }
    }

    override fun setVersionData() {

    }

    /**
     * 清除缓存
     */
    override fun clearCache() {
        // After the app data is cleared, a media-scanner broadcast is sent for the SD path so the
        // media index can be updated to match what is left on disk.
        BaseUtils.clearAppData()
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(File(BaseUtils.getSDPath()))
        intent.data = uri
        mContext?.sendBroadcast(intent)
    }

}
