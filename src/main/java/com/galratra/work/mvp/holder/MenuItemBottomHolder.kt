/*
 * Footer row of the menu list; its layout needs no data, so binding does nothing.
 */
package com.galratra.work.mvp.holder

import android.view.View

import qsos.library.base.entity.work.MenuItem
import qsos.library.base.mvp.BaseHolder

/**
 *<pre>
 *desc : 菜单项尾部视图holder
 *</pre>
 */
class MenuItemBottomHolder(itemView: View) : BaseHolder<MenuItem>(itemView) {
    override fun setData(data: MenuItem, position: Int) {}
}
