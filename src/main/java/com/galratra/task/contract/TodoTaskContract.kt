/*
 * Minimal MVP contract whose View only accepts a String through setData; the Model declares no
 * methods of its own.
 */
package com.galratra.task.contract

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface TodoTaskContract {
    interface View : BaseView {
        fun setData(data: String)
    }

    abstract class AbstractPresenter : BasePresenter<TodoTaskContract.View, TodoTaskContract.Model>()

    interface Model : BaseModel
}
