/*
 * Shows one file's image in the item's ImageView. It loads url when present and fileUrl otherwise.
 */
package com.galratra.work.mvp.holder

import android.view.View
import android.widget.ImageView

import com.galratra.work.R

import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils

class ImageHolder(itemView: View) : BaseHolder<FileEntity>(itemView) {

    override fun setData(data: FileEntity, position: Int) {
        // A null or empty url falls back to fileUrl.
        ImageLoaderUtils.display(context, itemView.findViewById<ImageView>(R.id.work_item_img), if (data.url.isNullOrEmpty()) data.fileUrl else data.url, R.drawable.drawable_loading)
        // Clears any background, so only the loaded picture shows.
        itemView.findViewById<ImageView>(R.id.work_item_img).background = null
    }
}
