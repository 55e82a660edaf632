/*
 * Declares the MVP contract for submitting the handling of a task with attachments. The Model
 * uploads files through listener callbacks and posts the handling form, which returns a String.
 * The presenter methods return nothing, and the View has startPostHandle, postHandleSuccess and
 * postHandleFailed to receive each stage.
 */
package com.galratra.task.contract

import android.content.Context

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface HandleTaskContract {

    interface View : BaseView {
        fun postHandleFailed(err: Throwable)
        fun postHandleSuccess(value: String)
        fun startPostHandle(fileList: ArrayList<FileEntity>?)
    }

    interface Model : BaseModel {
        /**
         * This has the same callback-based upload as AddTaskContract; the listener receives the
         * resulting file list, and errListener a failure.
         */
        fun uploadFileList(
            context: Context, ossService: OssService, attachList: ArrayList<FileEntity>, listener: (ArrayList<FileEntity>) -> Unit,
            errListener: (Throwable) -> Unit
        )

        /**
         * Unlike AddTaskContract's post, this form map allows null values, so the presenter's map
         * has the same type and can be passed on unchanged.
         */
        fun postHandleForm(form: HashMap<String, Any?>): Observable<String>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun postHandleForm(form: HashMap<String, Any?>)
        internal abstract fun uploadAttachment(attachList: ArrayList<FileEntity>)
    }
}
