/*
 * Declares the MVP contract for creating a task with attachments, a task type and an emergency
 * level. The Model requests an AliFileOssAuthorize token, uploads files through listeners, loads
 * task types and posts the form, returning the created TaskEntity. The presenter methods return
 * nothing, so results come back through the View callbacks. View.checkData returns a Boolean for
 * validating the input, and startPostTask takes the uploaded file list, which may be null.
 */
package com.galratra.task.contract

import android.content.Context

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.entity.task.TaskTypeEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface AddTaskContract {

    interface View : BaseView {
        fun checkData(): Boolean //验证内容数据

        fun startPostTask(fileList: ArrayList<FileEntity>?)  //上传附件

        fun postTaskSucceed(value: TaskEntity)  //提交成功

        fun postTaskFailed(err: Throwable)

        fun setTaskType(typeList: ArrayList<TaskTypeEntity>)  //设置工作-选择器数据

        fun setEmergencyList(emergencyList: ArrayList<String>)
    }

    interface Model : BaseModel {
        fun postTaskForm(body: HashMap<String, Any>): Observable<TaskEntity>

        fun requestSecurityToken(): Observable<AliFileOssAuthorize>

        /**
         * Upload results come back through the listeners, not an Observable, so they arrive outside
         * any Rx chain and cannot be disposed with it.
         */
        fun uploadFileList(
            context: Context, ossService: OssService, attachList: ArrayList<FileEntity>, listener: (ArrayList<FileEntity>) -> Unit,
            errListener: (Throwable) -> Unit
        )

        fun getTaskType(companyId: String?, projectId: String?): Observable<ArrayList<TaskTypeEntity>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * This form map allows null values, but Model.postTaskForm takes HashMap<String, Any>.
         * Because HashMap is invariant, an implementation cannot pass this map straight through
         * and has to build a non-null copy first.
         */
        internal abstract fun addTaskForm(body: HashMap<String, Any?>)
        internal abstract fun uploadAttachment(attachList: ArrayList<FileEntity>)
        internal abstract fun getTaskType(companyId: String?, projectId: String?)
        internal abstract fun getEmergencyTypeList()
    }
}
