/*
 * Model for the attendance home screen. Its data() method has an empty body.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.AttendanceContract

/**
 * 考勤首页
 */
class AttendanceModel : AttendanceContract.Model {

    override fun data() {

    }
}
