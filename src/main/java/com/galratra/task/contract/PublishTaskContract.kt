/*
 * Declares an empty MVP contract whose View, Model and presenter only tie the base types together.
 */
package com.galratra.task.contract

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface PublishTaskContract {

    interface View : BaseView

    interface Model : BaseModel

    abstract class AbstractPresenter : BasePresenter<View, Model>()
}
