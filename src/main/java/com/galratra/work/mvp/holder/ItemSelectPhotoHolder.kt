/*
 * Binds one cell of a photo picker. An entry without a uri becomes the add cell with an add
 * background, and an entry with a uri shows its image and a delete icon.
 */
package com.galratra.work.mvp.holder

import android.view.View
import android.widget.ImageView

import com.galratra.work.R

import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils

/**
 *<pre>
 *    desc : 选择图片的选项视图holder
 * </pre>
 */
class ItemSelectPhotoHolder(itemView: View) : BaseHolder<FileEntity>(itemView) {

    override fun setData(data: FileEntity, position: Int) {
        // A null uri marks the add cell, not a chosen photo.
        if (data.uri == null) {
            itemView.findViewById<ImageView>(R.id.work_item_iv_img).setBackgroundResource(R.drawable.common_add)
            itemView.findViewById<ImageView>(R.id.work_iv_del).visibility = View.INVISIBLE
            // Clears any image set by an earlier binding of this view.
            itemView.findViewById<ImageView>(R.id.work_item_iv_img).setImageDrawable(null)
        } else {
            itemView.findViewById<ImageView>(R.id.work_iv_del).visibility = View.VISIBLE
            ImageLoaderUtils.display(context, itemView.findViewById(R.id.work_item_iv_img), data.uri)
            itemView.findViewById<ImageView>(R.id.work_iv_del).setOnClickListener { v -> onClick(v) }
        }
        // Cell clicks and delete-icon clicks both go to onClick, told apart by the view passed.
        itemView.setOnClickListener { v -> onClick(v) }
    }
}
