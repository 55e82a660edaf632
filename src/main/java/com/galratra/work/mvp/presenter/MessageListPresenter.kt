/*
 * Loads a filtered, paged list of messages into the list view and marks single messages as read on
 * the server. Both requests follow the same Rx pattern: work runs on a new thread, results arrive
 * on the main thread, and the disposable is kept through addSubscribe. mView is read only when a
 * callback fires, so a view that has gone away simply receives nothing. Marking reports back with
 * the same msgId it was called with, so the view learns which entry changed.
 */
package com.galratra.work.mvp.presenter

import com.galratra.work.mvp.contract.MessageListContract
import com.galratra.work.mvp.model.MessageListModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.task.MessageEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class MessageListPresenter(view: MessageListContract.View) : MessageListContract.AbstractPresenter() {

    init {
        mView = view
        mModel = MessageListModel()
    }

    /**
     * Left empty, so calling it has no effect.
     */
    override fun getProcessInfo(associationId: String, group: String) {}

    override fun getMsgList(limit: Int, page: Int, beginT: String?, endT: String?, projectId: String?, sendCompanyId: String?,
                            status: Int?, keyword: String?, type: Int) {
        // limit and page are passed to the model together with the nullable filters exactly as
        // given. type is the only filter that cannot be null. The !! throws if the model call
        // yields null.
        mModel?.msgList(limit, page, beginT, endT, projectId, sendCompanyId, status, keyword, type)!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiObserver<ArrayList<MessageEntity>>() {

                    override fun onNext(data: ArrayList<MessageEntity>) {
                        super.onNext(data)
                        // An empty result hands the view a new empty ArrayList instead of the
                        // received one, so in that case the view never holds a reference to the
                        // response list.
                        if (data.isEmpty()) {
                            mView?.apply {
                                setData(arrayListOf())
                            }
                        } else {
                            mView?.apply {
                                setData(data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        // Unlike the detail screen, list errors always call the view's onError
                        // first and then also show a toast, with no special case for code 505.
                        mView?.onError(e)
                        when (e) {
                            is ApiException -> {
                                mView?.apply {
                                    showToast(e.displayMessage)
                                }
                            }
                            is ServerException -> {
                                mView?.apply {
                                    showToast(e.msg)
                                }
                            }
                            else -> {
                                mView?.apply {
                                    showToast(e.message)
                                }
                            }
                        }
                    }
                })
                .apply {
                    addSubscribe(this)
                }
    }

    override fun markMessage(msgId: String) {
        // The String delivered on success is ignored. Only the fact that the call succeeded leads
        // to onMsgMarked.
        mModel?.markMsg(msgId)!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(object : ApiObserver<String>() {
                    override fun onNext(data: String) {
                        super.onNext(data)
                        mView?.apply {
                            onMsgMarked(msgId)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        when (e) {
                            is ApiException -> {
                                // Code 505 is treated as success here, and the view gets
                                // onMsgMarked(msgId) exactly as from onNext. Any other
                                // ApiException code shows displayMessage and sends no onMsgMarked.
                                if (e.code != 505) {
                                    mView?.apply {
                                        showToast(e.displayMessage)
                                    }
                                } else {
                                    mView?.apply {
                                        onMsgMarked(msgId)
                                    }
                                }
                            }
                            is ServerException -> {
                                // Server and other errors only show a toast, and the view is never
                                // told through a callback that marking failed.
                                mView?.apply {
                                    showToast(e.msg)
                                }
                            }
                            else -> {
                                mView?.apply {
                                    showToast(e.message)
                                }
                            }
                        }
                    }
                })
                .apply {
                    addSubscribe(this)
                }
    }

}
