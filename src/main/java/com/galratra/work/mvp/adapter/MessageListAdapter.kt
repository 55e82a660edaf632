/*
 * Shows MessageEntity rows whose layout and holder depend on which message menu is current in the
 * shared MenuEnum state, not on the item itself. getItemViewType maps the current menu to one of
 * three layout ids, getLayoutId passes the id on, and getHolder picks the matching holder. Taps go
 * to one optional callback.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.galratra.work.R
import com.galratra.work.mvp.holder.ContractMsgHolder
import com.galratra.work.mvp.holder.MessageItemHolder
import com.galratra.work.mvp.holder.SysMsgHolder

import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.view.utils.MenuEnum

class MessageListAdapter(msgList: ArrayList<MessageEntity>) : BaseAdapter<MessageEntity>(msgList) {
    override fun getArrayList(): ArrayList<MessageEntity> {
        return data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<MessageEntity> {
        if (viewType == R.layout.work_item_msg) {
            return MessageItemHolder(view)
        } else if (viewType == R.layout.work_item_msg_sys) {
            return SysMsgHolder(view)
        } else if (viewType == R.layout.work_item_msg_contract) {
            return ContractMsgHolder(view)
        }
        return MessageItemHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the global enum is read, so every row shares one type at a time. For example, with
        // SYS_MSG_COMPANY all rows use work_item_msg_sys, and any menu outside the three pairs
        // falls back to work_item_msg.
        when (MenuEnum.currentEnum) {
            MenuEnum.BREAK_NEWS, MenuEnum.BREAK_NEWS_COMPANY -> {
                return R.layout.work_item_msg
            }
            MenuEnum.SYS_MSG, MenuEnum.SYS_MSG_COMPANY -> {
                return R.layout.work_item_msg_sys
            }
            MenuEnum.CONTRACT_MSG, MenuEnum.CONTRACT_MSG_COMPANY -> {
                return R.layout.work_item_msg_contract
            }
            else -> {
                return R.layout.work_item_msg
            }
        }
    }

    /**
     * Every branch returns the view type itself as the layout id.
     */
    override fun getLayoutId(viewType: Int): Int {
        when (viewType) {
            R.layout.work_item_msg -> return R.layout.work_item_msg
            R.layout.work_item_msg_sys -> return R.layout.work_item_msg_sys
            R.layout.work_item_msg_contract -> return R.layout.work_item_msg_contract
            else -> return viewType
        }
    }

    /**
     * Taps on every message type, not only system ones, go to this single callback, and with none
     * set the tap is ignored.
     */
    override fun onViewClick(view: View, position: Int) {
        onSysMsgClickListener?.invoke(view, position)
    }

    private var onSysMsgClickListener: ((View, Int) -> Unit)? = null

    fun setOnSysMsgClickListener(listener: ((View, Int) -> Unit)?) {
        onSysMsgClickListener = listener
    }
}
