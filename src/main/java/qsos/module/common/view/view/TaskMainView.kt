/*
 * Contract for a shared task screen that can hide its add-task image and react to clicks on its
 * search image.
 */
package qsos.module.common.view.view

import qsos.module.common.view.widget.RightSearchView

/**
 * 任务共同界面
 */
interface TaskMainView {

    fun hiddenAddTaskImg(isHidden: Boolean)

    /**
     * Null clears the listener.
     */
    fun setOnSearchImgClickListener(listener: (((RightSearchView) -> Unit, () -> Unit, () -> Unit) -> Unit)?)
}
