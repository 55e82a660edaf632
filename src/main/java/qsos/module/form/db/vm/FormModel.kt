/*
 * View model that holds one form, keyed by its primary id, as LiveData. The first read of form
 * starts a one-shot database load. Callers may also push a form in directly with setForm.
 */
package qsos.module.form.db.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import qsos.library.base.entity.FormEntity
import qsos.module.form.db.FormDatabase

class FormModel(application: Application, private val formId: Int) : AndroidViewModel(application) {
    private val mForm = MutableLiveData<FormEntity>()

    val form: LiveData<FormEntity>
        get() {
            // Any read made while the value is still null starts another load, so early repeated
            // reads can each query.
            if (mForm.value == null) {
                loadForm()
            }
            return mForm
        }

    fun setForm(form: FormEntity) {
        // Direct assignment must happen on the main thread, unlike postValue.
        mForm.value = form
    }

    /**
     * 获取表
     */
    private fun loadForm() {
        // firstElement takes only the first emission, so later table changes are not picked up.
        // postValue is used because the emission may arrive off the main thread.
        FormDatabase.getInstance(getApplication()).formDao.getFormByPrimaryId(formId).firstElement()
            .subscribe { mForm.postValue(it) }
    }
}
