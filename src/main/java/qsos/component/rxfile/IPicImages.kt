/*
 * MVP view contract that receives a list of Bitmap images through setFiles.
 */
package qsos.component.rxfile

import android.graphics.Bitmap

import qsos.library.base.mvp.BaseView

interface IPicImages : BaseView {
    /**
     * 设置图片列表
     *
     * @param files 图片List
     */
    fun setFiles(files: List<Bitmap>)
}
