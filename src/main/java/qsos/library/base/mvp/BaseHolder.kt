/*
 * Base view holder for a recycler list row. Subclasses bind one entity to the row through setData.
 * A tap anywhere on the row is passed to an optional listener, together with the row's current
 * adapter position.
 */
package qsos.library.base.mvp

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import qsos.library.base.entity.BaseEntity

abstract class BaseHolder<T : BaseEntity>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val context: Context = itemView.context
    private var mOnViewClickListener: OnViewClickListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    abstract fun setData(data: T, position: Int)

    open fun onRelease() {
        this.mOnViewClickListener = null
    }

    /**
     * This is internal, so only this module can attach the listener. onRelease detaches it again.
     */
    internal fun setOnItemClickListener(listener: OnViewClickListener) {
        this.mOnViewClickListener = listener
    }

    override fun onClick(view: View) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed or
        // rebound.
        mOnViewClickListener?.onViewClick(view, adapterPosition)
    }

    interface OnViewClickListener {
        fun onViewClick(view: View, position: Int)
    }

    @JvmName("getContextFun")
    fun getContext(): Context = context
}
