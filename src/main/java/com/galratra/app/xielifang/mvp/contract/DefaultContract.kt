/*
 * Empty MVP contract: its view, model and abstract presenter declare no members beyond their base
 * types.
 */
package com.galratra.app.xielifang.mvp.contract

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface DefaultContract{
    interface View: BaseView {
    }
    interface Model : BaseModel {
    }
    abstract class AbstractPresenter: BasePresenter<View, Model>() {
    }
}
