/*
 * Runs a sign-in screen that shows the user's live position on an AMap map, checks whether a sign
 * record already exists, and lets the user submit a remark with an optional photo. Startup goes
 * initView → GPS check → requestPermission → init → setUpMap, which registers this activity as the
 * map's LocationSource so that activate starts the location client. Each fix reaches
 * onLocationChanged, which draws the accuracy circle and marker and stores the address in the
 * shared form map. The sign button adds remark, company and project to form, and uploads the
 * picked photo first when there is one; presenter callbacks then update or restore the views.
 * Lifecycle methods forward to the MapView, and onPause stops location and resets mFirstFix.
 */
package com.galratra.work.mvp.view.activity

import android.animation.Animator
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.dalnebex.rximagepicker.core.RxImagePicker
import com.dalnebex.rximagepicker_extension.MimeType
import com.dalnebex.rximagepicker_extension_wechat.WechatConfigrationBuilder
import com.galratra.work.R
import com.galratra.work.mvp.contract.ProjectSignContract
import com.galratra.work.mvp.presenter.ProjectSignPresenter
import com.galratra.work.mvp.utils.SensorEventHelper

import qsos.component.crop.UriToPathUtils
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.SignEntity
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.KeyboardStateObserver
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.AnimatorUtils

import timber.log.Timber

/**
 * <p>
 * 签到
 */
@Route(group = "work", path = "/work/project_sign_activity")
class ProjectSignActivity : BaseModuleActivity<ProjectSignPresenter>(), ProjectSignContract.View, AMapLocationListener, LocationSource, View.OnClickListener {
    /**
     * Set once in init after permission is granted; until then every map call goes through a safe
     * call and does nothing.
     */
    private var aMap: AMap? = null
    private var mCircle: Circle? = null
    /**
     * True after the first successful fix has drawn the circle and marker and zoomed in; onPause
     * resets it, so the first fix after a resume zooms to level 18 again.
     */
    private var mFirstFix = false
    /**
     * Created in activate and released in deactivate; null means no client is running, which
     * activate checks so that it never builds a second one.
     */
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    private var mLocMarker: Marker? = null
    private var mSensorHelper: SensorEventHelper? = null

    /**
     * Holds the view returned by AnimatorUtils.showAnimator, which is passed back in on the next
     * title click.
     */
    private var tvProjectName: TextView? = null
    /**
     * Blocks a new title animation while one is running; the listener clears it on end or cancel.
     */
    private var isAnimatorStart = false

    // 选择图片
    private var rxImagePicker: WxImagePicker? = null
    /**
     * Kept from initData so initView can hand it to MapView.onCreate.
     */
    private var savedInstanceState: Bundle? = null
    /**
     * Filled by imageCliped; a non-null uri makes the sign click upload the photo before
     * committing.
     */
    private val mSelectPhoto = FileEntity()
    /**
     * Request body built up across callbacks: location from onLocationChanged, remark, companyId
     * and projectId from onClick, fileEntityForms from postFileSucceed.
     */
    private val form = hashMapOf<String, Any?>()

    /**
     * Called when the map turns off its location source and also from onPause; nulling the client
     * lets a later activate build a fresh one.
     */
    override fun deactivate() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    /**
     * The listener argument is not stored; fixes come back through onLocationChanged because this
     * activity is set as the client's listener.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            mLocationClient?.setLocationListener(this)
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

            mLocationClient?.setLocationOption(mLocationOption)
            mLocationClient?.startLocation()
        }
    }

    /**
     * Re-enables the relocation button first, so every callback, failures included, ends the
     * "positioning" state set in onClick.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        findViewById<TextView>(R.id.work_tv_re_location).isEnabled = true
        findViewById<TextView>(R.id.work_tv_re_location).text = getString(R.string.work_relocation)
        // When GPS or the network is off, the text shows the failure and the client is stopped;
        // the relocation button starts it again.
        if (!BaseUtils.isGpsEnabled(mContext!!)) {
            showToast(R.string.gps_unavailable)
            findViewById<TextView>(R.id.work_tv_location).text = getString(R.string.locate_failed)
            mLocationClient?.stopLocation()
            return
        }
        if (!BaseUtils.isNetworkAvailable(mContext!!)) {
            findViewById<TextView>(R.id.work_tv_location).text = getString(R.string.locate_failed)
            mLocationClient?.stopLocation()
            return
        }

        if (amapLocation != null) {
            // In the AMap location SDK, errorCode 0 marks a successful fix; any other code goes to
            // the error branch.
            if (amapLocation.errorCode == 0) {
                val lng = LatLng(amapLocation.latitude, amapLocation.longitude)
                findViewById<TextView>(R.id.work_tv_location).text = amapLocation.address
                // Overwritten on each successful fix, so a submit sends the latest address; the
                // key is absent until some fix succeeds.
                form["location"] = amapLocation.address
                // On the first fix, addCircle and addMarker create the map objects, the marker is
                // handed to the sensor helper, and the camera zooms to 18.
                if (!mFirstFix) {
                    mFirstFix = true
                    addCircle(lng, amapLocation.accuracy.toDouble())// 添加定位精度圆
                    addMarker(lng)// 添加定位图标
                    mSensorHelper?.setCurrentMarker(mLocMarker)// 定位图标旋转
                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 18f))
                } else {
                    // Later fixes only move and resize the existing objects, and changeLatLng pans
                    // without changing the zoom.
                    mCircle?.center = lng
                    mCircle?.radius = amapLocation.accuracy.toDouble()
                    mLocMarker?.position = lng
                    //这里设定的是一直在地图中心点
                    aMap?.moveCamera(CameraUpdateFactory.changeLatLng(lng))
                }
            } else {
                // For example, error code 7 with info "x" produces the text "定位失败,7: x", which is
                // logged and shown as a toast.
                val errText = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                Timber.e("AmapErr$errText")
                showToast(errText)
                findViewById<TextView>(R.id.work_tv_location).text = getString(R.string.locate_failed)
            }
        }
    }

    override fun getLayoutId(): Int? = R.layout.work_activity_project_sign

    override fun onCreatePresenter(): ProjectSignPresenter? {
        return ProjectSignPresenter(this)
    }

    /**
     * The picker created here is later passed to the presenter by openGallery.
     */
    override fun initData(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
        rxImagePicker = RxImagePicker.create(WxImagePicker::class.java)
    }

    /**
     * Wires the toolbar and keyboard listener, creates the MapView, starts the GPS/permission
     * path, and then always calls getData, whatever the GPS outcome.
     */
    override fun initView() {
        findViewById<CommonToolbar>(R.id.work_common_toolbar).setRightOnClickListener {
            ARouter.getInstance().build("/work/sign_statistics_activity").navigation()
        }
        // 修改返回按钮点击事件
        findViewById<CommonToolbar>(R.id.work_common_toolbar).setNavigationOnClickListener {
            finishThis()
        }

        // 键盘显隐监听
        KeyboardStateObserver.getKeyboardStateObserver(mContext as BaseNormalActivity)
            .setKeyboardVisibilityListener(object : KeyboardStateObserver.OnKeyboardVisibilityListener {
                // While the keyboard is up, the sign button and photo are hidden; onKeyboardHide
                // sets both back to VISIBLE, which also overrides the INVISIBLE image set by
                // setCheckSignInfo.
                override fun onKeyboardShow() {
                    findViewById<TextView>(R.id.work_tv_sign).visibility = View.GONE
                    findViewById<ImageView>(R.id.work_img).visibility = View.GONE
                }

                override fun onKeyboardHide() {
                    findViewById<TextView>(R.id.work_tv_sign).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.work_img).visibility = View.VISIBLE
                }
            })

        // Must run before init reads the map; the other MapView lifecycle calls are forwarded in
        // onResume, onPause, onDestroy and onSaveInstanceState.
        findViewById<MapView>(R.id.work_map_view).onCreate(savedInstanceState)  // 此方法必须重写

        if (BaseUtils.isGpsEnabled(mContext!!)) {
            requestPermission()
        } else {
            // The first lambda continues to the permission request; the second only shows a toast,
            // which leaves aMap unset.
            BaseUtils.openGps(mContext!!,
                {
                    requestPermission()
                },
                {
                    showToast(R.string.gps_unavailable)
                })
        }

        getData()
    }

    /**
     * Checks only coarse location. If it is granted, init runs at once; otherwise on API 23+ the
     * presenter asks for it and the answer arrives in requestPermissionResult. Below API 23 a
     * missing permission only shows a toast.
     */
    private fun requestPermission() {
        if (ContextCompat.checkSelfPermission(mContext!!,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPresenter?.requestPermission(permission!!,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
            } else {
                showToast(R.string.permissions_request_failed)
            }
        } else {
            init()
        }
    }

    /**
     * May run on each permission grant; the aMap null check keeps setUpMap to a single call, while
     * a new sensor helper is created and registered each time.
     */
    private fun init() {
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.work_map_view).map
            setUpMap()
        }
        // Created here. onPause nulls it, and onResume creates it again once the map is set up.
        mSensorHelper = SensorEventHelper(this)
        if (mSensorHelper != null) {
            mSensorHelper?.registerSensorListener()
        }
    }

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        // 设置定位监听
        aMap?.setLocationSource(this)
        // 是否显示定位按钮
        aMap?.uiSettings?.isMyLocationButtonEnabled = true
        // 显示定位层并且可以触发定位
        aMap?.isMyLocationEnabled = true
        aMap?.setMyLocationType(4)
    }

    /**
     * Queries today's sign record using the current time in milliseconds; results arrive in
     * setCheckSignInfo or getCheckSignInfoFailed. When offline, only the relocation button gets a
     * click listener.
     */
    override fun getData() {
        if (BaseUtils.isNetworkAvailable(mContext!!)) {
            mPresenter?.getCheckSignInfo(UserEntity.entity.companyId,
                UserEntity.entity.id,
                ProjectEntity.entity.id,
                System.currentTimeMillis())
        } else {
            showToast(R.string.network_unavailable)
            findViewById<TextView>(R.id.work_tv_re_location).setOnClickListener(this)
        }
    }

    /**
     * Only data[0] is read. An empty list means no sign exists yet: the remark field grows to
     * dp_120 and the click listeners are attached. A non-empty list shows the record read-only and
     * attaches no listeners.
     */
    override fun setCheckSignInfo(data: ArrayList<SignEntity>) {
        if (data.isEmpty()) {
            findViewById<AppCompatEditText>(R.id.work_et_remark).height =
                BaseUtils.getDimens(mContext!!, R.dimen.dp_120)
            setOnClickListener()
        } else {
            findViewById<AppCompatEditText>(R.id.work_et_remark).isEnabled = false
            findViewById<AppCompatEditText>(R.id.work_et_remark).setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
            findViewById<AppCompatEditText>(R.id.work_et_remark).setText(data[0].remark)
            findViewById<AppCompatEditText>(R.id.work_et_remark).hint = ""
            findViewById<TextView>(R.id.work_tv_sign).isEnabled = false
            findViewById<TextView>(R.id.work_tv_sign).text = getString(R.string.work_signed)
            findViewById<TextView>(R.id.work_tv_sign).setBackgroundResource(R.drawable.common_bg_btn_grey)
            // Shows the first attached file; with no files the image becomes INVISIBLE, which
            // keeps its layout space.
            if (data[0].getFileEntityForms()!!.isNotEmpty()) {
                ImageLoaderUtils.display(mContext!!, findViewById(R.id.work_img), data[0].getFileEntityForms()!![0].fileUrl)
            } else {
                findViewById<ImageView>(R.id.work_img).visibility = View.INVISIBLE
            }
        }
    }

    override fun getCheckSignInfoFailed(error: Throwable) {
        showToast(R.string.work_failed_to_get_sign_info)
    }

    /**
     * Locks the same views as the already-signed state and also disables the image, so no new
     * photo can be picked; result is not read.
     */
    override fun commitSignSucceed(result: Any) {
        findViewById<AppCompatEditText>(R.id.work_et_remark).hint = ""
        findViewById<AppCompatEditText>(R.id.work_et_remark).isEnabled = false
        findViewById<AppCompatEditText>(R.id.work_et_remark).setTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
        findViewById<TextView>(R.id.work_tv_sign).isEnabled = false
        findViewById<ImageView>(R.id.work_img).isEnabled = false
        findViewById<TextView>(R.id.work_tv_sign).text = getString(R.string.work_signed)
        findViewById<TextView>(R.id.work_tv_sign).setBackgroundResource(R.drawable.common_bg_btn_grey)
    }

    /**
     * The message is chosen by exception type. The button returns to "submit" for a retry, while
     * form and mSelectPhoto keep their values for that retry.
     */
    override fun commitSignFailed(error: Throwable) {
        when (error) {
            is ApiException -> showToast(error.displayMessage)
            is ServerException -> showToast(error.msg)
            else -> showToast(error.message)
        }
        findViewById<TextView>(R.id.work_tv_sign).isEnabled = true
        findViewById<TextView>(R.id.work_tv_sign).text = getString(com.galratra.work.R.string.submit)
        findViewById<TextView>(R.id.work_tv_sign).alpha = 1f
    }

    /**
     * Builds a spec for one image with four per row, then hands the permission holder, the picker
     * from initData and the spec to the presenter.
     */
    override fun openGallery() {
        val spec = WechatConfigrationBuilder(MimeType.ofImage(), false) // mimeType

            .maxSelectable(1) //单张或者多张

            .countable(true) // 选择照片旁边显示数字 true 1 2 3 ,false 表示对号
            .spanCount(4) //设置图片列表显示的每行图片数量
            .countable(false)
            .build()
        mPresenter?.openGallery(permission!!, rxImagePicker, spec)
    }

    /**
     * A null uri only shows a toast and leaves any earlier selection in place. Otherwise the uri,
     * real path and current file type are stored so the next sign click uploads the photo.
     */
    override fun imageCliped(data: Uri?) {
        if (data == null) {
            showToast("图片选择失败")
            return
        }

        mSelectPhoto.uri = data//原始图片的uri
        mSelectPhoto.filePath = UriToPathUtils.getRealPathFromUri(mContext, data)//原始图片的路径
        mSelectPhoto.fileTypeId = FileTypeEntity.entity?.id
        mSelectPhoto.fileTypeName = FileTypeEntity.entity?.typeName

        ImageLoaderUtils.display(mContext!!, findViewById(R.id.work_img), data)
    }

    /**
     * Second step of a submit with a photo: the uploaded entity is wrapped in a one-element list
     * under fileEntityForms, then the form is committed.
     */
    override fun postFileSucceed(entity: FileEntity) {
        val list = arrayListOf<FileEntity>()
        list.add(entity)
        form["fileEntityForms"] = list
        mPresenter?.commitSignInfo(form as HashMap<String, Any>)
    }

    /**
     * Restores the sign button just as commitSignFailed does; the form is not committed.
     */
    override fun postFileFailed(error: Throwable) {
        when (error) {
            is ApiException -> showToast(error.displayMessage)
            is ServerException -> showToast(error.msg)
            else -> showToast(error.message)
        }
        findViewById<TextView>(R.id.work_tv_sign).isEnabled = true
        findViewById<TextView>(R.id.work_tv_sign).text = getString(com.galratra.work.R.string.submit)
        findViewById<TextView>(R.id.work_tv_sign).alpha = 1f
    }

    /**
     * Called only from setCheckSignInfo when no sign exists; a toolbar center click is forwarded
     * to onClick, where its id falls to the else branch.
     */
    private fun setOnClickListener() {
        findViewById<TextView>(R.id.work_tv_sign).setOnClickListener(this)
        findViewById<ImageView>(R.id.work_img).setOnClickListener(this)
        findViewById<TextView>(R.id.work_tv_re_location).setOnClickListener(this)
        findViewById<CommonToolbar>(R.id.work_common_toolbar).setOnCenterClickListener {
            onClick(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_tv_sign -> {
                // Only GPS is checked here, not whether a fix has succeeded, so the form carries a
                // location only if onLocationChanged has stored one.
                if (!BaseUtils.isGpsEnabled(mContext!!)) {
                    showToast(R.string.gps_unavailable)
                    return
                }
                // Disabled and dimmed to 0.5 until a success or failure callback from the
                // presenter resets it.
                findViewById<TextView>(R.id.work_tv_sign).isEnabled = false
                findViewById<TextView>(R.id.work_tv_sign).text = getString(R.string.submitting)
                findViewById<TextView>(R.id.work_tv_sign).alpha = 0.5f

                form["remark"] = findViewById<AppCompatEditText>(R.id.work_et_remark).text.toString()
                form["companyId"] = UserEntity.entity.companyId         //公司
                form["projectId"] = ProjectEntity.entity.id           //项目

                // With no photo, the form is committed directly; with a photo, uploadFile runs
                // first and the commit continues in postFileSucceed.
                if (mSelectPhoto.uri == null) {
                    mPresenter?.commitSignInfo(form as HashMap<String, Any>)
                } else {
                    mPresenter?.uploadFile(mSelectPhoto)//有图片
                }
            }
            R.id.work_img -> openGallery()
            // Disabled until the next onLocationChanged; if deactivate has already cleared the
            // client, the safe call starts nothing.
            R.id.work_tv_re_location -> {
                findViewById<TextView>(R.id.work_tv_re_location).isEnabled = false
                findViewById<TextView>(R.id.work_tv_re_location).text = getString(R.string.work_positioning)
                mLocationClient?.startLocation()
            }
            else -> {
                // Also reached by the toolbar center click; it animates the project name, and the
                // flag stops overlapping runs.
                if (isAnimatorStart) return
                isAnimatorStart = true
                tvProjectName = AnimatorUtils.showAnimator(tvProjectName, ProjectEntity.taskProjectName, mContext!!, R.id.work_common_toolbar,
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            isAnimatorStart = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            isAnimatorStart = false
                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }
                    })
            }
        }
    }

    override fun getReload() = false

    /**
     * Continues the path from requestPermission: a grant sets up the map, and a refusal only shows
     * a toast.
     */
    override fun requestPermissionResult(result: Boolean) {
        if (result) {
            init()
        } else {
            showToast(R.string.permissions_request_failed)
        }
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        // Forwards the resume to the MapView before the sensor helper is rebuilt.
        findViewById<MapView>(R.id.work_map_view).onResume()
        // onPause clears mSensorHelper, so it is created again here once the map is set up.
        if (mSensorHelper == null && aMap != null) {
            mSensorHelper = SensorEventHelper(this)
        }
        if (mSensorHelper != null) {
            mSensorHelper?.registerSensorListener()
        }
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        // Unregisters the sensor, detaches the marker from it and drops the helper, then pauses
        // the map and stops location.
        super.onPause()
        if (mSensorHelper != null) {
            mSensorHelper?.unRegisterSensorListener()
            mSensorHelper?.setCurrentMarker(null)
            mSensorHelper = null
        }
        findViewById<MapView>(R.id.work_map_view).onPause()
        // Stops and destroys the location client, so activate has to create a new one after the
        // resume.
        deactivate()
        // Makes the first fix after a resume re-zoom to 18, although addCircle and addMarker reuse
        // the existing objects.
        mFirstFix = false
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        // Destroys the marker and the MapView; the client is usually already null here because
        // onPause ran deactivate.
        super.onDestroy()
        mLocMarker?.destroy()
        findViewById<MapView>(R.id.work_map_view).onDestroy()
        mLocationClient?.onDestroy()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets the MapView save its own state into the same bundle.
        findViewById<MapView>(R.id.work_map_view).onSaveInstanceState(outState)
    }

    /**
     * 添加精度圈
     */
    private fun addCircle(latlng: LatLng, radius: Double) {
        // Keeps a single circle, like addMarker. Later calls only move and resize it.
        if (mCircle != null) {
            mCircle?.center = latlng
            mCircle?.radius = radius
            return
        }
        // Builds the circle once, with a 1-pixel stroke; the radius is the fix accuracy in metres,
        // so an accuracy of 30 draws a 30 m circle.
        val options = CircleOptions()
        options.strokeWidth(1f)
        options.fillColor(FILL_COLOR)
        options.strokeColor(STROKE_COLOR)
        options.center(latlng)
        options.radius(radius)
        mCircle = aMap?.addCircle(options)
    }

    /**
     * 添加定位图标
     */
    private fun addMarker(latlng: LatLng) {
        // The marker is added only once; later fixes move it directly in onLocationChanged.
        if (mLocMarker != null) {
            return
        }
        val options = MarkerOptions()
        options.icon(
            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.navi_map_gps_locked))
        )
        // Centers the icon on the position, so rotation by the sensor helper turns it around the
        // fix point.
        options.anchor(0.5f, 0.5f)
        options.position(latlng)
        mLocMarker = aMap?.addMarker(options)
        mLocMarker?.title = LOCATION_MARKER_FLAG
    }

    companion object {

        private val LOCATION_MARKER_FLAG = "我的位置"

        /**
         * Alpha 180 of 255 makes the stroke about 71% opaque; the fill's alpha of 10 is about 4%,
         * so the map stays visible inside the circle.
         */
        private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
        private val FILL_COLOR = Color.argb(10, 0, 0, 180)
    }
}
