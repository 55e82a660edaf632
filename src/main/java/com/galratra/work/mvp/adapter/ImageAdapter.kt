/*
 * Shows FileEntity images in work_item_image rows through ImageHolder and hands each tap to a
 * caller-supplied callback instead of routing itself.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.galratra.work.R
import com.galratra.work.mvp.holder.ImageHolder

import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class ImageAdapter(imgList: ArrayList<FileEntity>) : BaseAdapter<FileEntity>(imgList) {
    override fun getArrayList(): ArrayList<FileEntity> {
        return data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<FileEntity> {
        return ImageHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.work_item_image
    }

    /**
     * If no listener is set, or null was set, the tap is silently dropped.
     */
    override fun onViewClick(view: View, position: Int) {
        onItemClickListener?.invoke(view, position)
    }

    /**
     * Holds at most one callback, and each call to setOnItemClickListener replaces the previous
     * one.
     */
    private var onItemClickListener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((View, Int) -> Unit)?) {
        onItemClickListener = listener
    }
}
