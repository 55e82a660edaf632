/*
 * Loads candidate users from the form API and the stored form item from the local database.
 */
package qsos.module.form.model

import android.content.Context

import io.reactivex.Flowable
import io.reactivex.Observable

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.netservice.ApiForm
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService
import qsos.module.form.contract.FormUserContract
import qsos.module.form.db.FormDatabase

class FormUserModel : FormUserContract.Model {

    private val service = ApiEngine.getInstance("https://form-api.example:8081/").create(
        ApiForm::class.java
    )

    /**
     * The network call is wrapped by ObservableService.setObservable; the context argument is not
     * used here.
     */
    override fun getUsers(
        context: Context,
        form_limit_type: String?,
        key: String?
    ): Observable<List<Value>> {
        return ObservableService.setObservable(service.finsUsers(form_limit_type, key))
    }

    /**
     * Each emitted item gets its values reloaded from the database by item.id; if form_item_value
     * is null the safe call skips the assignment and the item passes through unchanged.
     */
    override fun getDB(context: Context, formItemPrimaryId: Int): Flowable<FormItem> {
        // The item by its primary id, with the people already picked for it (its values).
        return FormDatabase.getInstance(context).formItemDao.getFormItemByIdF(formItemPrimaryId)
            .doOnNext { item ->
                item.form_item_value?.values = FormDatabase.getInstance(context).getFormItemValues(item.id)
            }
    }
}
