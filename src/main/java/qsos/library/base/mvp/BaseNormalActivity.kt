/*
 * Base activity that makes the status bar transparent with dark icons and registers itself with
 * AppManager. It also subscribes to the default EventBus. A MessageEvent with code 1 closes the
 * activity through finishThis. The bus registration made in onCreate is undone in onDestroy.
 */
package qsos.library.base.mvp

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.samluys.statusbar.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.reactivestreams.Subscription
import qsos.library.base.R
import qsos.library.base.entity.MessageEvent
import qsos.library.base.utils.AppManager
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.ToastUtils

abstract class BaseNormalActivity : AppCompatActivity() {
    /**
     * 获取上下文
     */
    var mContext: Context? = null
        protected set

    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be assigned before the register call below, because that call passes mContext,
        // which is this same activity.
        this.mContext = this
        // 沉浸式状态栏
        StatusBarUtils.transparencyBar(this, false)
        // bar字体颜色为黑色
        StatusBarUtils.StatusBarIconDark(this)
        AppManager.getAppManager().addActivity(this)
        //注册订阅者
        EventBus.getDefault().register(mContext)
    }

    open fun finishThis() {
        AppManager.getAppManager().finishActivity(this)
    }

    open fun showToast(msg: String?) {
        // A null or empty message shows the unknown string resource instead.
        ToastUtils.showToast(mContext!!, if (msg.isNullOrEmpty()) getString(R.string.unknown) else msg!!)
    }

    open fun showToast(strResId: Int) {
        showToast(BaseUtils.getString(mContext!!, strResId))
    }

    open fun onNetworkUnavailable() {

    }

    //普通事件
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun messageEvent(messageEvent: MessageEvent) {
        // With POSTING, this runs on the thread that posted the event. Events with any other code
        // are ignored.
        if (messageEvent.code == 1) {
            finishThis()
        }
    }

    override fun onDestroy() {
        subscription?.cancel()
        // This unregisters before super.onDestroy, so no further events reach this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
