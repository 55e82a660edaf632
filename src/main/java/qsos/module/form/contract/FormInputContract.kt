/*
 * Declares the MVP contract for editing one form item. The presenter reads the item by its primary
 * id as a Flowable from the model and passes it to the view's setData. It writes a changed Value
 * back through upData, which completes without a result, and the model calls need a Context the
 * presenter has to supply.
 */
package qsos.module.form.contract

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Flowable

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface FormInputContract {
    interface View : BaseView {
        fun setData(formItem: FormItem)
    }

    interface Model : BaseModel {
        fun getData(context: Context, formItemPrimaryId: Int
        ): Flowable<FormItem>

        fun upData(context: Context, value: Value): Completable
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getData(formItemId: Int)

        abstract fun upData(value: Value)
    }
}
