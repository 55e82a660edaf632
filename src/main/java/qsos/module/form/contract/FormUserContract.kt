/*
 * Declares the MVP contract for picking users in a form item. The model returns users as Value
 * objects, but the view's showUsers takes UserEntity objects, so the presenter has to convert
 * between them.
 */
package qsos.module.form.contract

import android.content.Context

import io.reactivex.Flowable
import io.reactivex.Observable

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.module.form.bean.UserEntity

interface FormUserContract {
    interface View : BaseView {
        fun getValues(): List<Value>

        fun showUsers(users: List<UserEntity>)

        fun setDB(formItem: FormItem)
    }

    interface Model : BaseModel {
        fun getUsers(context: Context, form_limit_type: String?, key: String?): Observable<List<Value>>

        fun getDB(context: Context, formItemPrimaryId: Int): Flowable<FormItem>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        /**
         * Takes the whole FormItem, while the model wants a nullable limit-type string, so the
         * presenter derives that argument from the item; key is nullable as in the model.
         */
        abstract fun getUsers(formItem: FormItem, key: String?)

        abstract fun getDB(formItemId: Int)
    }
}
