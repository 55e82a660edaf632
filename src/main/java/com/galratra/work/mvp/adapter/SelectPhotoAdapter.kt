/*
 * Lists picked photo files, and the last row acts as the trigger for picking more. A click on the
 * delete icon in any row sends that row's FileEntity to the removal callback. A click elsewhere on
 * the last row sends the adapter itself to the gallery callback, so the caller can add files to
 * it. Other clicks do nothing.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.galratra.work.R
import com.galratra.work.mvp.holder.ItemSelectPhotoHolder

import java.util.ArrayList

import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class SelectPhotoAdapter(selectPhotos: ArrayList<FileEntity>) : BaseAdapter<FileEntity>(selectPhotos) {

    private var mRemovedListener: ((FileEntity) -> Unit)? = null
    var mListener: ((SelectPhotoAdapter) -> Unit)? = null

    override fun getArrayList(): ArrayList<FileEntity> = data

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.work_item_photo
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<FileEntity> {
        return ItemSelectPhotoHolder(view)
    }

    override fun onViewClick(view: View, position: Int) {
        if (view.id == R.id.work_iv_del) {
            mRemovedListener?.invoke(getItem(position)!!)
        } else if (position == itemCount - 1) {
            mListener?.invoke(this)
        }
    }


    fun setOpenGalleryListener(listener: (SelectPhotoAdapter) -> Unit) {
        this.mListener = listener
    }

    fun setRemoveClickListener(listener: (FileEntity) -> Unit) {
        this.mRemovedListener = listener
    }
}
