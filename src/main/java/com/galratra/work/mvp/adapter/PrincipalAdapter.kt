/*
 * Shows receivers in one of two row styles, and the type string chooses the style for the whole
 * list. The value "simple" gives a plain name row, and anything else gives a principal row. The
 * layout resource id serves as the view type, so getItemViewType, getLayoutId and getHolder all
 * agree on one number. Row clicks go to an optional callback set by the caller.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.galratra.work.R
import com.galratra.work.mvp.holder.PrincipalHolder
import com.galratra.work.mvp.holder.SimpleNameHolder

import java.util.ArrayList

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class PrincipalAdapter(staffList: ArrayList<ReceiverEntity>) : BaseAdapter<ReceiverEntity>(staffList) {
    private var onItemClickListener: ((View, Int) -> Unit)? = null

    var type: String? = null

    override fun getArrayList(): ArrayList<ReceiverEntity> = data

    // The view type is the layout id itself
    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<ReceiverEntity> {
        // Any view type other than the simple layout id gets a PrincipalHolder.
        return if (viewType == R.layout.common_item_simple_tv) SimpleNameHolder(view) else PrincipalHolder(view)
    }

    /**
     * Position is ignored, so every row shares one style.
     */
    override fun getItemViewType(position: Int): Int {
        return if ("simple" == type)
            R.layout.common_item_simple_tv
        else
            R.layout.work_item_principal
    }

    override fun onViewClick(view: View, position: Int) {
        // Nothing happens while no listener is set.
        onItemClickListener?.invoke(view, position)
    }

    fun setOnItemClickListener(onItemClickListener: ((View, Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The property's own JVM setter is already named setType, hence the different JVM name for
     * this duplicate setter.
     */
    @JvmName("setTypeFun")
    fun setType(value: String?) {
        type = value
    }
}
