/*
 * Holder for a staff entry whose setData leaves the row view unchanged.
 */
package com.galratra.statistics.holder

import android.view.View
import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.mvp.BaseHolder

class SearchHolder(itemView: View) :
    BaseHolder<StaffEntity>(itemView) {

    override fun setData(data: StaffEntity, position: Int) {
    }
}
