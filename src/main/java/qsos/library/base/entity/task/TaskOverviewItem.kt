/*
 * Holds one task-overview entry: type, title, count, image and hint flag. It is filled by a
 * constructor or by chained setters that return the same instance.
 */
package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity

/**
 * 任务概览模块
 */
class TaskOverviewItem @JvmOverloads
constructor(var type: Int? = 2) : BaseEntity {

    // Reading returns "标题" while unset, so callers never get null.
    var name: String? = null // 标题
        get() = if (field == null) "标题" else field

    // Starts at 2 and reads as 0 only after being set to null.
    var count: Int? = 2 // 数量
        get() = if (field == null) 0 else field

    var position: Int? = -1 // 数组下标

    var index: Int? = null // 顺序

    var imgUrl: String? = null
    var imgSrc: Int? = null
    var showHint = false // 说明文字
    var imgHint: Int? = null // 自定义说明文字图标

    // Delegates the type to the primary constructor, then sets name and index.
    constructor(type: Int?, name: String?, index: Int?) : this(type) {
        this.name = name
        this.index = index
    }

    // Returns this so calls chain, e.g. TaskOverviewItem(1).setPosition_2(3).showHint().
    fun setPosition_2(pos: Int?): TaskOverviewItem {
        position = pos
        return this
    }

    fun setImgUrl_2(url: String?): TaskOverviewItem {
        imgUrl = url
        return this
    }

    fun setImgSrc_2(src: Int?): TaskOverviewItem {
        imgSrc = src
        return this
    }

    fun showHint(): TaskOverviewItem {
        showHint = true
        return this
    }

    fun setCount(count: Int): TaskOverviewItem {
        this.count = count
        return this
    }
}
