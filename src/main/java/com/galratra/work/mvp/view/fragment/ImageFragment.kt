/*
 * Displays one zoomable image taken from a URL string or, when no URL is set, from imgUri. The URL
 * can come from the router argument, from setImgUrl before the fragment is shown, or from loadImg
 * later. hasInit records whether the view exists, so a URL given before onViewCreated is only
 * stored and is shown once the view is ready.
 */
package com.galratra.work.mvp.view.fragment

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bm.library.PhotoView
import com.galratra.work.R
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.module.common.view.view.ImageFragmentView

/**
 * 图片查看器
 */
@Route(group = "work", path = "/work/image_fragment")
class ImageFragment : Fragment(), ImageFragmentView {

    @Autowired(name = "img_url")
    @JvmField
    var imgUrl: String? = null

    /**
     * Returns the fragment itself, so the URL can be set in the same expression that creates it.
     */
    fun setImgUrl(url: String): ImageFragment {
        this.imgUrl = url
        return this
    }

    private var hasInit = false
    var imgUri: Uri? = null

    private var mParentView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        mParentView = if (mParentView == null) {
            inflater.inflate(R.layout.work_frg_image, container, false)
        } else mParentView
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hasInit = true
        view!!.findViewById<PhotoView>(R.id.work_img_detail).enable()
        // A non-null imgUrl wins over imgUri. With both null, nothing is loaded.
        when {
            imgUrl != null -> {
                imgUrl?.let { ImageLoaderUtils.display(requireContext(), view!!.findViewById<PhotoView>(R.id.work_img_detail), it, R.drawable.dialog_loading, null) }
            }
            imgUri != null -> {
                imgUri?.let { ImageLoaderUtils.display(requireContext(), view!!.findViewById<PhotoView>(R.id.work_img_detail), it, R.drawable.dialog_loading, null) }
            }
        }
    }

    override fun loadImg(imgUrl: String) {
        this.imgUrl = imgUrl
        // Before onViewCreated the URL is only kept, and onViewCreated displays it then.
        if (hasInit) {
            ImageLoaderUtils.display(requireContext(), view!!.findViewById<PhotoView>(R.id.work_img_detail), imgUrl, R.drawable.dialog_loading, null)
        }
    }

    override fun onDestroy() {
        // Cleared so that loadImg no longer touches the view after destruction.
        hasInit = false
        super.onDestroy()
    }
}
