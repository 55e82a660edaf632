/*
 * Holds one statistics card with three counts and a total, all defaulting to 0, plus default
 * Chinese labels for the card and each count; card_bg starts null and itemCount defaults to 2.
 */
package qsos.library.base.entity.mine

import qsos.library.base.entity.BaseEntity

class StatisticsItem : BaseEntity {
    var value1 : Int? = 0
    var value2 : Int? = 0
    var value3 : Int? = 0
    var totalCount : Int? = 0
    var itemName : String? = "项目统计"
    var value1String : String? = "未开始"
    var value2String : String? = "进行中"
    var value3String : String? = "已完成"
    var card_bg : Int? = null
    var itemCount : Int? = 2

    /**
     * Both setters return this so calls chain, as in
     * StatisticsItem().setCardBg(id).setItemName_2(name).
     */
    fun setCardBg(resId : Int) : StatisticsItem {
        card_bg = resId
        return this
    }

    fun setItemName_2(name : String?) : StatisticsItem {
        itemName = name
        return this
    }
}
