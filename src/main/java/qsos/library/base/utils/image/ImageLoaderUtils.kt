/*
 * Each public call ends in the six-argument load. That load picks fitCenter or centerCrop, uses a
 * nonzero placeholder as both the loading and the error image, and attaches the listener only when
 * it is a Glide RequestListener.
 */
package qsos.library.base.utils.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

/**
 * Loads pictures into image views through Glide, with a placeholder while loading or on failure.
 */
object ImageLoaderUtils {

    /**
     * The listener is untyped, and a value that is not a RequestListener is ignored.
     */
    fun display(context: Context, imageView: ImageView, url: String?, placeholder: Int = 0, listener: Any? = null) {
        load(context, imageView, url, placeholder, false, listener)
    }

    fun display(context: Context, imageView: ImageView, uri: Uri?, placeholder: Int = 0, listener: Any? = null) {
        load(context, imageView, uri, placeholder, false, listener)
    }

    fun displayFitCenter(context: Context, imageView: ImageView, url: String?) {
        load(context, imageView, url, 0, true)
    }

    private fun load(context: Context, imageView: ImageView, model: Any?, placeholder: Int, fitCenter: Boolean) {
        // The same as the full load with no listener.
        load(context, imageView, model, placeholder, fitCenter, null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(context: Context, imageView: ImageView, model: Any?, placeholder: Int, fitCenter: Boolean, listener: Any?) {
        var options = if (fitCenter) RequestOptions().fitCenter() else RequestOptions().centerCrop()
        // A placeholder of 0 means no loading or error image is set.
        if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
        // Type arguments are erased, so any RequestListener passes the cast whatever its drawable
        // type; a null model is handed to Glide as it is.
        Glide.with(context).load(model).apply(options).listener(listener as? RequestListener<Drawable>).into(imageView)
    }
}
