/*
 * Declares the MVP contract that loads, caches, fills in and submits process forms. The model
 * reaches the network through Observables. It reaches local storage through Completable and
 * Flowable values that need a Context, and it uploads attachments through plain callbacks. The
 * presenter's methods mirror most of the model's but drop the Context, OssService and extra
 * arguments, so the presenter has to supply them. Results come back to the view through paired
 * success and failure callbacks, such as commitFormSuccess with onErrorCommitForm, and
 * taskEndSuccess with taskEndFailed.
 */
package qsos.module.form.contract

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.FormEntity
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.library.base.utils.OssService
import qsos.module.common.view.utils.MenuEnum

/**
 * 表单相关Mvp
 */
interface FormContract {

    interface View : BaseView {

        fun setData(data: ProcessEntity)

        fun onErrorLoadForm(err: Throwable)

        /**
         * Returns a Boolean rather than reporting errors through a callback, so a caller can check
         * the form synchronously before deciding to submit.
         */
        fun checkForm(): Boolean

        /**
         * 提交表单
         */
        fun postData()

        fun uploadAttachmentList()

        /**
         * The list is nullable, so this can be called without any uploaded files, while
         * uploadFileList's listener always hands over a non-null list.
         */
        fun startPostForm(fileList: ArrayList<FileEntity>?)

        fun commitFormSuccess(value: String)

        fun onErrorCommitForm(err: Throwable)

        /**
         * 设置完工信息
         */
        fun taskEndFailed(it: Throwable)

        fun taskEndSuccess(result: String)

        fun setCheckPeople(peopleList: ArrayList<CheckPeopleEntity>)

        fun setTotalCheck(planList: List<CheckPlanItem>, type: String)

        fun getTotalCheckFailed(it: Throwable)
    }

    interface Model : BaseModel {

        /**
         * The MenuEnum tag picks which form is loaded, and the form arrives as a bare
         * ProcessEntity.
         */
        fun formList(tag: MenuEnum): Observable<ProcessEntity>

        fun totalCheck(type: String): Observable<ArrayList<CheckPlanItem>>

        fun checkPeople(): Observable<ArrayList<CheckPeopleEntity>>

        /**
         * Unlike formList and rectificationFormList, this and the meeting, coordinate and
         * company-meeting loaders wrap the form in BaseResult, so their subscribers must unwrap
         * it.
         */
        fun checkRecordFormList(checkType: String): Observable<BaseResult<ProcessEntity>>

        fun rectificationFormList(rectificationType: String): Observable<ProcessEntity>

        fun meetingFormList(meetingType: String): Observable<BaseResult<ProcessEntity>>

        fun coordinateFormList(coordinateType: String): Observable<BaseResult<ProcessEntity>>

        fun companyMeetingFormList(type: String): Observable<BaseResult<ProcessEntity>>

        /**
         * The same MenuEnum tag used for loading is passed back here together with a form type
         * string, and the Observable emits the server's reply as a String.
         */
        fun postForm(table: ProcessEntity, tag: MenuEnum, formType: String): Observable<String>

        fun postCheckForm(form: ProcessEntity): Observable<String>

        fun postRectificationForm(table: ProcessEntity, formType: String?): Observable<String>

        /**
         * 根据taskInstanceId ，获取对应的动态表单
         */
        fun getDynamicForm(taskInstanceId: String): Observable<ProcessEntity>

        /**
         * 根据taskInstanceId，获取主控项、一般项等结果表单
         */
        fun getProcessForm(
            taskInstanceId: String,
            executionStatus: String,
            type: String
        ): Observable<ProcessEntity>

        /**
         * insert and deleteForm complete without a value, and getFormDB streams the stored
         * FormEntity as a Flowable, so a subscriber can receive more than one emission.
         */
        fun insert(context: Context, form: ProcessEntity): Completable

        fun deleteForm(context: Context, form: FormEntity): Completable

        fun getFormDB(context: Context, formId: Int): Flowable<FormEntity>

        /**
         * insertFormItem and insertValue return nothing, so a caller gets neither a completion
         * signal nor an error from them, and the presenter declares no counterpart for either.
         */
        fun insertFormItem(context: Context, formItem: FormItem)

        fun insertValue(context: Context, formItemValue: Value)

        /**
         * Reports through callbacks instead of an Observable: listener receives the uploaded
         * FileEntity list, and errorCallback receives a Throwable that may be null.
         */
        fun uploadFileList(
            ossService: OssService,
            attachList: ArrayList<Value>,
            listener: (uploadList: ArrayList<FileEntity>) -> Unit,
            errorCallback: (error: Throwable?) -> Unit
        )

        fun completeInstance(form: ProcessEntity): Observable<String>

        /**
         * Takes an untyped key-value map, whereas the presenter's taskEnd takes only a task id, so
         * the presenter has to build the map.
         */
        fun taskEnd(map: HashMap<String,Any>): Observable<String>
    }

    /**
     * All methods are internal, so only code in the same module can call or override them.
     */
    abstract class AbstractPresenter : BasePresenter<View, Model>() {

        internal abstract fun getFormList(tag: MenuEnum)

        internal abstract fun getTotalCheck(type: String)

        internal abstract fun getCheckPeople()

        internal abstract fun getCheckRecordFormList(checkType: String)

        internal abstract fun getMeetingFormList(meetingType: String)

        internal abstract fun getRectificationFormList(formType: String)

        internal abstract fun getCoordinateFormList(coordinateType: String)

        internal abstract fun getCompanyMeetingFormList(type: String)

        internal abstract fun postForm(form: ProcessEntity, tag: MenuEnum, formType: String)

        internal abstract fun postCheckForm(form: ProcessEntity)

        internal abstract fun postRectificationForm(form: ProcessEntity, formType: String?)

        internal abstract fun getDynamicForm(taskInstanceId: String)

        /**
         * Takes only the task instance id, while the model's getProcessForm also needs
         * executionStatus and type, so the presenter chooses those two values.
         */
        internal abstract fun getProcessForm(taskInstanceId: String)

        /**
         * Takes a no-argument listener, so a caller learns only that the insert's Completable
         * finished and gets no error from this signature.
         */
        internal abstract fun insert(form: ProcessEntity, listener: () -> Unit)

        internal abstract fun deleteForm(form: FormEntity)

        internal abstract fun getFormDB(formId: Int)

        internal abstract fun uploadAttachment(attachList: ArrayList<Value>)

        internal abstract fun completeInstance(form: ProcessEntity)

        internal abstract fun taskEnd(taskId: String)
    }

}
