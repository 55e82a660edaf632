/*
 * Binds a list of entities to a RecyclerView through holders built by subclasses, which supply the
 * layout id and holder for each view type. Creating a holder records the parent's context and
 * wires the holder's clicks back to this adapter and then to the item click listener, if one is
 * set. Binding passes the item at each position to its holder. The toast helpers need that
 * recorded context, so they work only after at least one holder has been created. A static helper
 * lets each attached holder release itself.
 */
package qsos.library.base.mvp

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import qsos.library.base.entity.BaseEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.ToastUtils

abstract class BaseAdapter<T : BaseEntity>(val data: ArrayList<T>) : RecyclerView.Adapter<BaseHolder<T>>(),
        BaseHolder.OnViewClickListener {

    /**
     * Set on each holder creation, and null until the first one.
     */
    var mContext: Context? = null
        protected set
    /**
     * Keeps only the most recently created holder.
     */
    private var mHolder: BaseHolder<T>? = null
    private var mOnItemClickListener: OnRecyclerViewItemClickListener<T>? = null

    interface OnRecyclerViewItemClickListener<T> {

        fun onItemClick(view: View, viewType: Int, data: T, position: Int)
    }

    abstract fun getArrayList(): ArrayList<T>

    abstract fun getHolder(view: View, viewType: Int): BaseHolder<T>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false)
        mHolder = getHolder(view, viewType)
        // Every holder reports its view clicks back to this adapter, and then to the item click
        // listener when one is set.
        mHolder!!.setOnItemClickListener(object : BaseHolder.OnViewClickListener {
            override fun onViewClick(view: View, position: Int) {
                this@BaseAdapter.onViewClick(view, position)
                // The item and its view type are looked up by the position the holder reports at
                // click time, so that position must still be in range of data.
                mOnItemClickListener?.onItemClick(view, getItemViewType(position), data[position], position)
            }
        })
        return mHolder as BaseHolder<T>
    }

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        holder.setData(data[position], position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    abstract fun getLayoutId(viewType: Int): Int

    fun getItem(position: Int): T? {
        // The return type allows null, but an out-of-range position throws rather than returning
        // null.
        return data[position]
    }

    fun showToast(msg: String) {
        // The non-null assertion throws if no holder has been created yet.
        ToastUtils.showToast(mContext!!, msg)
    }

    fun showToast(strResId: Int) {
        ToastUtils.showToast(mContext!!, BaseUtils.getString(mContext!!, strResId))
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener<T>) {
        mOnItemClickListener = listener
    }

    companion object {

        /**
         * Walks the attached children from last to first and calls onRelease on each one that is a
         * BaseHolder; holders that are not attached as children are not visited. A null view does
         * nothing.
         */
        fun releaseAllHolder(recyclerView: RecyclerView?) {
            if (null == recyclerView) {
                return
            }
            for (i in recyclerView.childCount - 1 downTo 0) {
                val view = recyclerView.getChildAt(i)
                val viewHolder = recyclerView.getChildViewHolder(view)
                if (viewHolder is BaseHolder<*>) {
                    viewHolder.onRelease()
                }
            }
        }
    }

    /**
     * The JVM name keeps these functions from clashing with the getters generated for the mContext
     * and data properties.
     */
    @JvmName("getMContextFun")
    fun getMContext(): Context? = mContext

    @JvmName("getDataFun")
    fun getData(): ArrayList<T> = data
}
