/*
 * Holder bound to a StatisticsItem whose setData ignores the item and leaves the view as inflated.
 */
package com.galratra.statistics.holder

import android.view.View
import qsos.library.base.entity.mine.StatisticsItem
import qsos.library.base.mvp.BaseHolder

class StatisticsHeadHolder(itemView: View) :
    BaseHolder<StatisticsItem>(itemView) {


    override fun setData(data: StatisticsItem, position: Int) {
    }
}
