/*
 * Drives the attendance screen: checking location permission, loading the clock configuration and
 * sending a clock-in. When the view has a context, requestPermission reports through
 * requestPermissionResult. It grants at once below API 23 or when the permission is already held,
 * and otherwise asks through RxPermissions. getClockConfig and clockIn call TodayAttendanceModel
 * on a new thread and deliver results on the main thread. Failures from both go to the view's
 * shared onError.
 */
package com.galratra.work.mvp.presenter

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity

import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.work.mvp.contract.TodayAttendanceContract
import com.galratra.work.mvp.model.TodayAttendanceModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.app.ClockConfig
import qsos.library.netservice.http.ApiObserver

class TodayAttendancePresenter(view: TodayAttendanceContract.View) :
    TodayAttendanceContract.AbstractPresenter() {

    init {
        mView = view
        mModel = TodayAttendanceModel()
    }

    override fun requestPermission(rxPermissions: RxPermissions?) {
        // Without a context nothing happens and the view never receives a result, so a caller
        // waiting on requestPermissionResult must have a context attached first.
        if(mView?.mContext!=null){
            val context = mView?.mContext!!
            if (Build.VERSION.SDK_INT >= 23) {
                val permission = Manifest.permission.ACCESS_COARSE_LOCATION
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // The cast requires the context to be an AppCompatActivity; the rationale
                    // toast is only a hint, and the request below runs whether or not it is shown.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context as AppCompatActivity, permission)) {
                        mView?.showToast("自Android 6.0开始需要打开位置权限")
                    }
                    // rxPermissions is used only in this branch and must be non-null here, because
                    // the !! on the next line throws otherwise.
                    val observable = rxPermissions?.request(permission)
                    val observer = observable!!.subscribeWith(object :
                        ApiObserver<Boolean>() {
                        override fun onNext(data: Boolean) {
                            super.onNext(data)
                            mView?.requestPermissionResult(data)
                        }

                        // An error is reported as a denial, so the view receives false rather than
                        // the exception.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            mView?.requestPermissionResult(false)
                        }
                    })
                    addSubscribe(observer)
                }else{
                    mView?.requestPermissionResult(true)
                }
            }else{
                mView?.requestPermissionResult(true)
            }
        }
    }

    override fun getClockConfig(companyId: String?, userId: String?) {
        val observable = mModel?.clockConfig(companyId, userId)!!
        val observer = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<ClockConfig>(){
                override fun onNext(data: ClockConfig) {
                    super.onNext(data)
                    mView?.setClockConfig(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onError(e)
                }
            })
        addSubscribe(observer)
    }

    /**
     * The map goes to the model as it is, with whatever keys the model's request expects, and a
     * success hands back the resulting Attendance record.
     */
    override fun clockIn(map: HashMap<String, Any>) {
        val observable = mModel?.clockIn(map)!!
        val observer = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<ClockConfig.Attendance>(){
                override fun onNext(data: ClockConfig.Attendance) {
                    super.onNext(data)
                    mView?.clockInResult(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onError(e)
                }
            })
        addSubscribe(observer)
    }
}
