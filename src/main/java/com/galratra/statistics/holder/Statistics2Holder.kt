/*
 * Fills a two-column statistics card. Each column gets a caption and a number from the item's
 * first and second fields, and the item name and total count are shown as well. A non-null card_bg
 * sets the card's background.
 */
package com.galratra.statistics.holder

import android.view.View
import android.widget.TextView
import com.galratra.statistics.R
import qsos.library.base.entity.mine.StatisticsItem
import qsos.library.base.mvp.BaseHolder

/**
 * 统计两列
 */
class Statistics2Holder(itemView: View) :
    BaseHolder<StatisticsItem>(itemView) {


    override fun setData(data: StatisticsItem, position: Int) {
        // When card_bg is null, the view's current background is left unchanged.
        if (data.card_bg != null) {
            itemView.setBackgroundResource(data.card_bg!!)
        }
        val tvTitle1 = itemView.findViewById<TextView>(R.id.statistics_tv_title_1)
        tvTitle1.text = data.value1String
        val tvTitle2 = itemView.findViewById<TextView>(R.id.statistics_tv_title_2)
        tvTitle2.text = data.value2String

        val tvCount1 = itemView.findViewById<TextView>(R.id.statistics_tv_count_1)
        tvCount1.text = data.value1.toString()
        val tvCount2 = itemView.findViewById<TextView>(R.id.statistics_tv_count_2)
        tvCount2.text = data.value2.toString()

        val tvItemType = itemView.findViewById<TextView>(R.id.statistics_tv_item_type)
        tvItemType.text = data.itemName

        // The total is shown as the item supplies it, not summed from the two columns here.
        val tvTotalCount = itemView.findViewById<TextView>(R.id.statistics_tv_total_count)
        tvTotalCount.text = data.totalCount.toString()
    }
}
