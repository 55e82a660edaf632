/*
 * Declares the types for a paged, filterable message list. The Model's msgList takes limit and
 * page plus nullable date range, project, sending company, status and keyword filters, and a
 * required type. The View receives each page through setData and is told when loading completes,
 * when an error occurs and which message id was marked.
 */
package com.galratra.work.mvp.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface MessageListContract {

    interface Model : BaseModel {
        fun msgList(limit: Int, page: Int, beginT: String?, endT: String?, projectId: String?, sendCompanyId: String?, status: Int?, keyword: String?, type: Int): Observable<ArrayList<MessageEntity>>
        fun markMsg(msgId: String): Observable<String>
    }

    interface View : BaseView {
        fun setData(msgList: ArrayList<MessageEntity>)
        fun checkDetailByGroup(entity: MessageEntity?)
        fun onLoadComplete()
        fun onError(it: Throwable)
        fun onMsgMarked(msgId: String)
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Mirrors msgList argument for argument and in the same order, so a new filter has to be
         * added to both signatures.
         */
        internal abstract fun getMsgList(limit: Int, page: Int, beginT: String?, endT: String?, projectId: String?, sendCompanyId: String?, status: Int?, keyword: String?, type: Int)
        internal abstract fun markMessage(msgId: String)
        /**
         * No Model method takes associationId or group; the matching View callback,
         * checkDetailByGroup, accepts a nullable MessageEntity.
         */
        internal abstract fun getProcessInfo(associationId: String, group: String)
    }

}
