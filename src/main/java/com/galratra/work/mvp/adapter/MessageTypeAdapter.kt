/*
 * Adapts a list of message categories into rows from one layout, each bound by MessageTypeHolder.
 * A click turns the row position and the current type string into a MenuEnum value. It stores that
 * value through MenuEnum.setCurrentEnum and then opens the task list route, so the opened screen
 * reads its category from that stored value, not from a navigation argument.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.holder.MessageTypeHolder

import java.util.ArrayList

import qsos.library.base.entity.task.NewMessageEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.view.utils.MenuEnum

class MessageTypeAdapter(msgTypeList: ArrayList<NewMessageEntity>) : BaseAdapter<NewMessageEntity>(msgTypeList) {

    /**
     * Only the exact string "message" picks the first entry of each MenuEnum pair. Null or any
     * other value picks the company entry.
     */
    var type: String? = null

    override fun getArrayList(): ArrayList<NewMessageEntity> = data

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.work_item_msg_bar
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<NewMessageEntity> {
        return MessageTypeHolder(view)
    }

    override fun onViewClick(view: View, position: Int) {

        // Positions 0 and 1 are fixed, and every later position falls to the contract pair. For
        // example, position 4 with type "message" gives CONTRACT_MSG.
        val menuEnum = when (position) {
            0 -> if (type == "message") MenuEnum.BREAK_NEWS else MenuEnum.BREAK_NEWS_COMPANY
            1 -> if (type == "message") MenuEnum.SYS_MSG else MenuEnum.SYS_MSG_COMPANY
            else -> if (type == "message") MenuEnum.CONTRACT_MSG else MenuEnum.CONTRACT_MSG_COMPANY
        }
        MenuEnum.setCurrentEnum(menuEnum)
        ARouter.getInstance().build("/task/list_activity").navigation()
    }

    /**
     * The property already produces a JVM setter named setType, so this function needs another JVM
     * name to avoid a clash. It does the same assignment.
     */
    @JvmName("setTypeFun")
    fun setType(value: String?) {
        type = value
    }
}
