/*
 * Binds a receiver entity into a single-text row that shows its principal name.
 */
package com.galratra.work.mvp.holder

import android.view.View
import android.widget.TextView

import com.galratra.work.R

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseHolder

class SimpleNameHolder(itemView: View) : BaseHolder<ReceiverEntity>(itemView) {

    override fun setData(data: ReceiverEntity, position: Int) {
        (itemView.findViewById<TextView>(R.id.common_tv_search_name)).text = data.principalName
    }

}
