/*
 * Wires an AttendanceContract view to a fresh AttendanceModel at construction, and issues no
 * requests of its own.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.AttendanceContract
import com.galratra.work.mvp.model.AttendanceModel

/**
 * 考勤//考勤
 */
class AttendancePresenter: AttendanceContract.AbstractPresenter {

    constructor(view: AttendanceContract.View){
        mView = view
        mModel = AttendanceModel()
    }

    override fun getData() {

    }
}
