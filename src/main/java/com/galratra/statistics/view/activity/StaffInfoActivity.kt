/*
 * Loads one staff member's profile from the statistics service and fills a set of labelled rows
 * with it. The user id and score arrive as routing extras; the router injection sets them and
 * initData reads them from the intent again. onCreate runs initData before initView, and initView
 * starts the request, so userId is set before getData reads it. The request runs on a new thread
 * and delivers on the main thread, with a loading dialog shown until either outcome closes it. The
 * subscription is kept so onDestroy can dispose it if the activity goes away before the response
 * arrives.
 */
package com.galratra.statistics.view.activity

import android.app.Dialog
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.statistics.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.statistics_activity_staff_info.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.netservice.ApiStatistics
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.dialog.DialogUtils

/**
 * 查看人员信息
 */
@Route(path = "/statistics/staff_info_activity", group = "statistics")
class StaffInfoActivity : BaseNormalActivity() {

    /**
     * Built per activity instance from the API engine; getData's profile request goes through it.
     */
    private val service = ApiEngine.getInstance("https://statistics.example:8081/").create(ApiStatistics::class.java)
    private var dialog: Dialog? = null
    /**
     * Holds the in-flight profile request; disposing it in onDestroy stops its callbacks from
     * reaching views of a destroyed activity.
     */
    private var disposable: Disposable? = null

    @JvmField
    @Autowired(name = "user_id")
    var userId: String? = null

    /**
     * Shown as given in the achievement row; stays 0 when no score extra is passed.
     */
    @JvmField
    @Autowired(name = "score")
    var score = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.statistics_activity_staff_info)
        statistics_toolbar.setNavigationOnClickListener { finishThis() }
        initData()
        initView()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun initData() {
        // Reads the same keys as the router injection; without extras the fields keep whatever
        // values they already hold.
        if (intent.extras != null) {
            userId = intent.extras.getString("user_id")
            score = intent.extras.getInt("score")
        }
    }

    private fun initView() {
        statistics_toolbar.setNavigationOnClickListener { finishThis() }
        getData()
    }

    private fun getData() {
        dialog = DialogUtils.createLoadingDialog(this, "加载中...")
        disposable = ObservableService.setObservable(
            service.getUserInfo(
                BaseApplication.getAppContext()!!.token!!,
                UserEntity.getEntity().companyId!!,
                userId!!
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe({
                setData(it)
                DialogUtils.closeDialog(dialog)
            }, {
                // On error the dialog is closed first, then the toast text is chosen by exception
                // type: displayMessage for API errors, msg for server errors, otherwise the
                // throwable's own message.
                DialogUtils.closeDialog(dialog)
                it.printStackTrace()
                when (it) {
                    is ApiException -> showToast(it.displayMessage)
                    is ServerException -> showToast(it.msg)
                    else -> showToast(it.message)
                }
            })
    }

    private fun setData(entity: UserEntity) {
        ImageLoaderUtils.display(
                this@StaffInfoActivity,
                statistics_img_head,
                entity.avatar,
                R.drawable.common_default_head
        )
        // Each empty or null text field falls back to the placeholder "无" instead of showing a
        // blank row.
        statistics_item_name.setTvValue(if (entity.trueName.isNullOrEmpty()) "无" else entity.trueName)
        // Only a gender of exactly 1 gets the first label; every other value shows the second.
        statistics_item_sex.setTvValue(if (entity.gender == 1) "男" else "女")
        statistics_item_phone.setTvValue(if (entity.mobile.isNullOrEmpty()) "无" else entity.mobile)
        statistics_item_qq.setTvValue(if (entity.qqNumber.isNullOrEmpty()) "无" else entity.qqNumber)
        statistics_item_email.setTvValue(if (entity.email.isNullOrEmpty()) "无" else entity.email)
        // Company is taken from the signed-in user's entity, not from the fetched profile.
        statistics_item_company.setTvValue(if (UserEntity.getEntity().company.isNullOrEmpty()) "无" else UserEntity.getEntity().company)
        // The ?. chain makes a missing area or city count as empty, so only a present city name
        // replaces the placeholder.
        statistics_item_address.setTvValue(
            if (entity.area?.city?.city.isNullOrEmpty()) "无" else entity.area?.city?.city
        )
        statistics_item_achievement.setTvValue(score.toString())
        statistics_item_achievement.setOnClickListener {
            // Opens the performance screen for the fetched entity's id, passed under the staff_id
            // key.
            ARouter.getInstance().build("/mine/more_performance_activity").withString("staff_id", entity.id).navigation()
        }
    }

}
