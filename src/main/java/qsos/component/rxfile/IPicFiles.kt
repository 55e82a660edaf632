/*
 * MVP view contract that receives the list of picked files.
 */
package qsos.component.rxfile

import java.io.File

import qsos.library.base.mvp.BaseView

interface IPicFiles : BaseView {
    /**
     * 设置Files
     *
     * @param files 文件List
     */
    fun setFiles(files: List<File>)
}
