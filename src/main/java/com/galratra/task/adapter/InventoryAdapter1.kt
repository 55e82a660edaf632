/*
 * Binds attachment rows, each showing the file name, an icon chosen from the file's extension and,
 * optionally, the file type name. Taps on the row and on the type label go to onItemClickListener,
 * and taps on the delete text go to onDeleteClickLister, each with the bound position. The
 * listeners are read when the tap happens, so they can be set after binding. withType decides
 * whether the type label and its arrow are shown.
 */
package com.galratra.task.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galratra.task.R
import qsos.library.base.entity.work.FileEntity
import qsos.library.widget.view.BaseRecyclerViewAdapter
import qsos.library.widget.view.RecyclerViewHolder
import qsos.module.common.view.utils.FileTypeUtils

class InventoryAdapter1(context: Context, data: MutableList<FileEntity>) : BaseRecyclerViewAdapter<FileEntity>(context, data, R.layout.task_item_attachment) {
    var withType: Boolean? = false
    private var onItemClickListener: ((View, Int) -> Unit)? = null
    private var onDeleteClickLister: ((View, Int) -> Unit)? = null
    override fun onBindData(holder: RecyclerViewHolder?, bean: FileEntity?, position: Int) {
        // Holders are marked not recyclable, so each row keeps its own views and the click
        // listeners attached to them.
        holder!!.setIsRecyclable(false)
        holder.itemView.run {
            findViewById<TextView>(R.id.task_tv_delete_attachment).run {
                tag = position
                // The delete listener is attached only on the first bind of this view, so the
                // position it passes is the one captured then. tag is refreshed on every bind.
                if (!hasOnClickListeners()) {
                    setOnClickListener { v -> onDeleteClickLister?.invoke(v, position) }
                }
            }
            setOnClickListener { v -> onItemClickListener?.invoke(v, position) }
            // withType must be non-null here or the !! throws. INVISIBLE hides the type views but
            // keeps their space in the row.
            if (!withType!!) {
                findViewById<TextView>(R.id.task_tv_attachment_type).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.task_tv_attachment_type_right).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.task_tv_attachment_type).run {
                    text = bean?.fileTypeName
                    setOnClickListener { v -> onItemClickListener?.invoke(v, position) }
                }
            }
            findViewById<TextView>(R.id.task_tv_file_name).text = bean?.fileName
            // A null bean passes a null extension to FileTypeUtils.
            findViewById<ImageView>(R.id.task_img_hint).setImageResource(FileTypeUtils.getDrawableResByFileExtension(bean?.file?.extension))
        }
    }

    fun setOnItemClickListener(onItemClickListener: ((View, Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnDeleteClickListener(onDeleteClickLister: ((View, Int) -> Unit)?) {
        this.onDeleteClickLister = onDeleteClickLister
    }

    /**
     * The JvmName is needed because the withType property already generates a JVM setter named
     * setWithType taking Boolean?, and the two would clash.
     */
    @JvmName("setWithTypeFun")
    fun setWithType(value: Boolean?) {
        withType = value
    }
}
