/*
 * Drives the statistics overview screen: getData fetches one StatisticsEntity through
 * StatisticsModel on a new thread. On the main thread it turns that entity into four
 * StatisticsItem cards, which the view receives as one list. Errors become a toast chosen by
 * exception type plus a call to the view's onError, and each subscription is passed to
 * addSubscribe.
 */
package com.galratra.statistics.presenter

import com.galratra.statistics.R
import com.galratra.statistics.contract.StatisticsContract
import com.galratra.statistics.model.StatisticsModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.mine.StatisticsItem
import qsos.library.base.entity.statistics.StatisticsEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException

class StatisticsPresenter(view: StatisticsContract.View) :
    StatisticsContract.AbstractPresenter() {
    

    init {
        mView = view
        mModel = StatisticsModel()
    }

    override fun getData() {
        mModel?.data()!!.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : ApiObserver<StatisticsEntity>() {
                override fun onNext(data: StatisticsEntity) {
                    super.onNext(data)
                    // The list order is fixed: a first item with itemCount 0 and no values, then
                    // the project, task and staff cards.
                    val list = ArrayList<StatisticsItem>()
                    val item1 = StatisticsItem().apply {
                        this.itemCount = 0
                    }
                    // itemCount matches the number of value pairs each card sets: 2 here and for
                    // tasks, 3 for staff, 0 for the first item.
                    val item2 = StatisticsItem().setCardBg(R.drawable.statistics_card_project)
                        .setItemName_2("项目统计")
                    item2.itemCount = 2
                    item2.value1String = "进行中"
                    item2.value1 = data.unFinishProject
                    item2.value2String = "已竣工"
                    item2.value2 = data.finishProject
                    // totalCount is copied from the server, not summed; with unFinishProject 3,
                    // finishProject 5 and totalProject 9, the card shows 3, 5 and 9.
                    item2.totalCount = data.totalProject

                    val item3 = StatisticsItem().setCardBg(R.drawable.statistics_card_task)
                        .setItemName_2("任务统计")
                    item3.itemCount = 2
                    item3.value1String = "未完成"
                    item3.value1 = data.unFinishTask
                    item3.value2String = "已完成"
                    item3.value2 = data.finishTask
                    item3.totalCount = data.totalTask

                    val item4 = StatisticsItem().setCardBg(R.drawable.statistics_card_people)
                        .setItemName_2("人员统计")
                    // The staff card is the only one with a third value, taken from auditUser, and
                    // its total comes from totalUser.
                    item4.itemCount = 3
                    item4.value1String = "正常"
                    item4.value1 = data.unfreeze
                    item4.value2String = "冻结"
                    item4.value2 = data.freeze
                    item4.value3String = "待审"
                    item4.value3 = data.auditUser
                    item4.totalCount = data.totalUser

                    list.add(item1)
                    list.add(item2)
                    list.add(item3)
                    list.add(item4)
                    mView?.setData(list)
                }

                // Same error handling as the other presenters: the toast text is chosen by
                // exception type, then the view's onError is called.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    if (e is ApiException) {
                        mView?.showToast(e.displayMessage)

                    } else if (e is ServerException) {
                        mView?.showToast(e.msg)
                    } else {
                        mView?.showToast(e.message)
                    }
                    mView?.onError(e)
                }
            }).also { addSubscribe(it) }
    }
}
