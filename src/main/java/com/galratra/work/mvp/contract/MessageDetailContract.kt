/*
 * Defines the types for a single message. The Model loads a MessageEntity by id, marks a message
 * by id and downloads attached files through OssService. The View takes the loaded message through
 * setMsgDetail and a list of FileEntity images through setData.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService

interface MessageDetailContract {

    interface Model : BaseModel {
        fun msgDetail(msgId: String): Observable<MessageEntity>
        /**
         * Emits a String result; no callback in this View takes it.
         */
        fun markMsg(msgId: String): Observable<String>
        fun downloadFile(ossService: OssService, fileUrl: String, file: File, downloadCallback: OssService.DownloadCallback)
    }

    interface View : BaseView {
        fun setMsgDetail(entity: MessageEntity)
        fun setData(imgList: ArrayList<FileEntity>)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getMsgDetail(msgId: String)
        internal abstract fun markMessage(msgId: String)
        /**
         * Has no parameters, and no Model method here returns FileEntity, so the list passed to
         * View.setData is not a direct Model result.
         */
        internal abstract fun getImgList()
        /**
         * Drops the Model's OssService argument, so the presenter subclass provides it.
         */
        internal abstract fun downloadFile(fileUrl: String, file: File, downloadCallback: OssService.DownloadCallback)
    }

}
