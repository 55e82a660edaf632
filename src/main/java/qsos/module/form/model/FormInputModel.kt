/*
 * Form-input model that reads and writes form items through the FormDatabase singleton, returning
 * RxJava types so callers choose the threads.
 */
package qsos.module.form.model

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Flowable

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.module.form.contract.FormInputContract
import qsos.module.form.db.FormDatabase

class FormInputModel : FormInputContract.Model {

    /**
     * fromAction defers the DAO update until subscription, and it runs on the subscriber's
     * scheduler.
     */
    override fun upData(context: Context, value: Value): Completable {
        return Completable.fromAction {
            FormDatabase.getInstance(context).formItemValueDao.update(
                value
            )
        }
    }

    /**
     * Returns the DAO's Flowable by primary id.
     */
    override fun getData(context: Context, formItemPrimaryId: Int): Flowable<FormItem> {
        return FormDatabase.getInstance(context).formItemDao.getFormItemByIdF(formItemPrimaryId)
            .doOnNext { }
    }
}
