/*
 * Holds a HomeItem row but binds nothing, because setData leaves the view untouched.
 */
package com.galratra.mine.holder

import android.view.View
import qsos.library.base.entity.mine.HomeItem
import qsos.library.base.mvp.BaseHolder

class HomeHolder(itemView: View) : BaseHolder<HomeItem>(itemView) {
    override fun setData(data: HomeItem, position: Int) {
    }
}
