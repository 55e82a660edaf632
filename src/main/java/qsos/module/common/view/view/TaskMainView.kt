package qsos.module.common.view.view

import qsos.module.common.view.widget.RightSearchView

/**
 * 任务共同界面
 */
interface TaskMainView {

    fun hiddenAddTaskImg(isHidden: Boolean)

    /**
     * Null clears the listener; each of the three callbacks may be null.
     */
    fun setOnSearchImgClickListener(listener: (((RightSearchView) -> Unit, () -> Unit, () -> Unit) -> Unit)?)
}
