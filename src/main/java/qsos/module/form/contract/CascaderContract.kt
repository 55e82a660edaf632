/*
 * Declares the MVP contract for a cascading selector. The presenter's getCascaderData takes a
 * limit type, the model's getCascader turns that type into an Observable of String, and the view's
 * setCascaderData takes no arguments.
 */
package qsos.module.form.contract

import io.reactivex.Observable

import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface CascaderContract {
    interface View : BaseView {
        fun setCascaderData()
    }

    interface Model : BaseModel {
        fun getCascader(
            limitType: String
        ): Observable<String>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * 获取级联选择器的数据
         */
        abstract fun getCascaderData(
            limitType: String
        )
    }
}
