/*
 * Loads picker images with Glide: the image at path is centre-cropped and resized to width by
 * height, with a placeholder drawable shown until it loads.
 */
package qsos.library.widget.utils

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import qsos.component.rxpicker.utils.RxPickerImageLoader
import qsos.library.widget.R

class GlideImageLoader : RxPickerImageLoader {
    override fun display(imageView: ImageView?, path: String?, width: Int, height: Int) {
        val options = RequestOptions()
                .placeholder(R.drawable.ic_preview_image)
                .centerCrop()
                .override(width, height)

        // A null imageView throws here.
        Glide.with(imageView!!.context)
                .load(path)
                .apply(options)
                .into(imageView)
    }
}
