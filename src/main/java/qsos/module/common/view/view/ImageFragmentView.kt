/*
 * Contract for a screen that displays a single image loaded from a URL.
 */
package qsos.module.common.view.view

/**
 * 图片Fragment
 */
interface ImageFragmentView {
    fun loadImg(imgUrl: String)
}
