/*
 * Lists process nodes. The isExecutor flag is passed into each NodeHolder when it is created, and
 * taps on rows do nothing.
 */
package com.galratra.task.adapter

import android.view.View
import com.galratra.task.R
import com.galratra.task.holder.NodeHolder
import java.util.ArrayList
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class NodeAdapter(nodeList: ArrayList<NodeEntity>) : BaseAdapter<NodeEntity>(nodeList) {
    /**
     * Read only in getHolder, so a change affects only holders created afterwards. If it is null
     * when a holder is created, the !! throws.
     */
    var isExecutor: Boolean? = false
    override fun getArrayList(): ArrayList<NodeEntity> {
        return super.getData()!!
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<NodeEntity> {
        return NodeHolder(view, isExecutor!!)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.task_item_node
    }

    override fun onViewClick(view: View, position: Int) {

    }

    /**
     * Renamed on the JVM so it does not clash with the setter generated for the isExecutor
     * property.
     */
    @JvmName("setExecutorFun")
    fun setExecutor(value: Boolean?) {
        isExecutor = value
    }
}
