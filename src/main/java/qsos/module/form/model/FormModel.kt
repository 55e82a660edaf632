/*
 * Sends, loads and stores the app's business forms. Remote calls choose an endpoint on formService
 * or taskService from three inputs: the menu tag, the signed-in user's companyType from
 * UserEntity, and a form-type string. Each call then attaches the app token, and most also attach
 * the current ProjectEntity id. Replies passed through ObservableService.setObservable come back
 * as Observable<T> instead of Observable<BaseResult<T>>, as formList and checkRecordFormList show
 * by calling the same startCheckForm. checkRecordFormList, meetingFormList, companyMeetingFormList
 * and coordinateFormList return the raw BaseResult stream. Local copies go through FormDatabase,
 * where insert writes a form's table first and then upserts each item by primaryId, and
 * uploadFileList sends attachments through OssService and reports only by callback.
 */
package qsos.module.form.model

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.FormEntity
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.AliFileOssAuthorize
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.OssService
import qsos.library.netservice.ApiForm
import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService
import qsos.module.common.view.utils.MenuEnum
import qsos.module.form.contract.FormContract
import qsos.module.form.db.FormDatabase

/**
 * Keeps no mutable state of its own. Each call reads the token, user and project singletons when
 * it runs, so a change of user or project takes effect on the next call without a new FormModel.
 */
class FormModel : FormContract.Model {

    /**
     * Proxy for the form endpoints. It is built once per FormModel from ApiEngine and used by
     * every remote method except taskEnd.
     */
    private val formService = ApiEngine.getInstance("https://form-api.example:8081/").create(ApiForm::class.java)
    /**
     * Second proxy on the same base address, used only by taskEnd.
     */
    private val taskService = ApiEngine.getInstance("https://form-api.example:8081/").create(ApiTask::class.java)

    /**
     * Picks the submit endpoint in three steps (menu tag, then UserEntity companyType, then
     * formType) and returns the reply unwrapped to a String. Every branch reads the token through
     * ?. followed by !!. A missing app context or a null token therefore throws
     * NullPointerException while the arguments are built, before formService is called.
     */
    override fun postForm(
        table: ProcessEntity,
        tag: MenuEnum,
        formType: String
    ): Observable<String> {
        return when (tag) {
            // A construction user sends "check_plan" to commitCheckForm and any other formType to
            // constructionCommitCheckRecordForm. For example, companyType "construction" with
            // formType "check_record" goes to the construction record endpoint.
            MenuEnum.CHECK -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    if (formType == "check_plan") {
                        ObservableService.setObservable(
                            formService.commitCheckForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    } else {
                        ObservableService.setObservable(
                            formService.constructionCommitCheckRecordForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                } else {
                    // For users who are not construction, formType is ignored. "supervision" goes
                    // to the supervision record endpoint, and any other companyType, null
                    // included, falls back to commitCheckForm.
                    if (UserEntity.getEntity().companyType == "supervision") {
                        ObservableService.setObservable(
                            formService.supervisionCommitCheckRecordForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    } else {
                        ObservableService.setObservable(
                            formService.commitCheckForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                }
            }
            // MEETING and MEETING_COMPANY share the same endpoint choice and differ only in the
            // project id that is sent.
            MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {

                // The caller's own ProcessEntity is changed in place, so after a MEETING_COMPANY
                // submit its projectId stays null for the caller too.
                if (tag == MenuEnum.MEETING_COMPANY) {
                    table.projectId = null
                }

                // Only construction users split by formType. Every other companyType, including
                // null, goes to the supervision meeting endpoint whatever formType is.
                when (UserEntity.getEntity().companyType) {
                    "construction" -> {
                        // Only the exact string "record_meeting" reaches the record endpoint. Any
                        // other formType, such as "add_meeting", uses
                        // commitConstructionMeetingForm.
                        if (formType == "record_meeting") {
                            ObservableService.setObservable(
                                formService.commitConstructionRecordMeetingForm(
                                    BaseApplication.getAppContext()?.token!!,
                                    table
                                )
                            )
                        } else {
                            ObservableService.setObservable(
                                formService.commitConstructionMeetingForm(
                                    BaseApplication.getAppContext()?.token!!,
                                    table
                                )
                            )
                        }
                    }
                    else -> {
                        ObservableService.setObservable(
                            formService.commitSupervisionMeetingForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                }
            }
            // Construction users choose among three coordination endpoints by formType, and all
            // other company types use the unit endpoint.
            MenuEnum.COORDINATE -> {
                when (UserEntity.getEntity().companyType) {
                    "construction" -> {
                        // For example, "arrange_coordinate" goes to
                        // groupCommitArrangeCoordinateForm, while an unrecognised formType such as
                        // "coordinate" falls to groupCommitCoordinateForm.
                        when (formType) {
                            "record_coordinate" -> {
                                ObservableService.setObservable(
                                    formService.commitRecordCoordinateForm(
                                        BaseApplication.getAppContext()?.token!!,
                                        table
                                    )
                                )
                            }
                            "arrange_coordinate" -> {
                                ObservableService.setObservable(
                                    formService.groupCommitArrangeCoordinateForm(
                                        BaseApplication.getAppContext()?.token!!, table
                                    )
                                )
                            }
                            else -> {
                                ObservableService.setObservable(
                                    formService.groupCommitCoordinateForm(
                                        BaseApplication.getAppContext()?.token!!,
                                        table
                                    )
                                )
                            }
                        }
                    }
                    else -> {
                        ObservableService.setObservable(
                            formService.unitCommitCoordinateForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                }
            }
            // Correction forms use one endpoint regardless of companyType or formType.
            MenuEnum.CORRECTION -> {
                ObservableService.setObservable(
                    formService.commitCorrectionForm(
                        BaseApplication.getAppContext()?.token!!,
                        table
                    )
                )
            }
            MenuEnum.MEASURE -> {
                TODO()
            }
            // Construction users map four formType strings to four endpoints, and
            // "rectification_lj_sg" is sent through supervisionCommitRectificationForm. Other
            // users send "rectification_back" to the back endpoint and anything else to the plain
            // supervision rectification endpoint.
            MenuEnum.RECTIFICATION -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    when (formType) {
                        "rectification_lj_jl" -> {
                            ObservableService.setObservable(
                                formService.constructionCommitRectificationForm_lj_jl(
                                    BaseApplication.getAppContext()?.token!!, table
                                )
                            )
                        }
                        "rectification_lj_sg" -> {
                            ObservableService.setObservable(
                                formService.supervisionCommitRectificationForm(
                                    BaseApplication.getAppContext()?.token!!, table
                                )
                            )
                        }
                        "rectification_xq_jl" -> {
                            ObservableService.setObservable(
                                formService.constructionCommitRectificationForm_xq_jl(
                                    BaseApplication.getAppContext()?.token!!, table
                                )
                            )
                        }
                        "rectification_xq_sg" -> {
                            ObservableService.setObservable(
                                formService.constructionCommitRectificationForm(
                                    BaseApplication.getAppContext()?.token!!, table
                                )
                            )
                        }
                        else -> TODO()
                    }
                } else {
                    if (formType == "rectification_back") {
                        ObservableService.setObservable(
                            formService.supervisionCommitRectificationBackForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    } else {
                        ObservableService.setObservable(
                            formService.supervisionCommitRectificationForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                }
            }
            // Penalize forms split only into construction and every other company type, null
            // included.
            MenuEnum.PUNISH -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    ObservableService.setObservable(
                        formService.constructionCommitPenalizeForm(
                            BaseApplication.getAppContext()?.token!!,
                            table
                        )
                    )
                } else {
                    ObservableService.setObservable(
                        formService.supervisionCommitPenalizeForm(
                            BaseApplication.getAppContext()?.token!!,
                            table
                        )
                    )
                }
            }
            // Payout forms have three routes: construction, supervision, and an execute endpoint
            // for any other companyType, null included.
            MenuEnum.PAYOUT -> {
                when (UserEntity.getEntity().companyType) {
                    "construction" -> {
                        ObservableService.setObservable(
                            formService.constructionCommitPayoutForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                    "supervision" -> {
                        ObservableService.setObservable(
                            formService.supervisionCommitPayoutForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                    else -> {
                        ObservableService.setObservable(
                            formService.executeCommitPayoutForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                }
            }
            // Alteration uses the same three-way split as payout, with execute as the fallback.
            MenuEnum.ALTERATION -> {
                when (UserEntity.getEntity().companyType) {
                    "construction" -> {
                        ObservableService.setObservable(
                            formService.constructionCommitAlterationForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                    "supervision" -> {
                        ObservableService.setObservable(
                            formService.supervisionCommitAlterationForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                    else -> {
                        ObservableService.setObservable(
                            formService.executeCommitAlterationForm(
                                BaseApplication.getAppContext()?.token!!,
                                table
                            )
                        )
                    }
                }
            }
            // A task's form (task types 10 and 11 send form_type "rectification" or "back").
            MenuEnum.TASK -> postRectificationForm(table, formType)
            else -> TODO()
        }
    }

    /**
     * Submits a check record without a menu tag. Construction users go to the construction record
     * endpoint and all others, null companyType included, go to the supervision one. Unlike the
     * CHECK branch of postForm, nothing here reaches commitCheckForm.
     */
    override fun postCheckForm(form: ProcessEntity): Observable<String> {
        return if (UserEntity.getEntity().companyType == "construction") {
            ObservableService.setObservable(
                formService.constructionCommitCheckRecordForm(
                    BaseApplication.getAppContext()?.token!!,
                    form
                )
            )
        } else {
            ObservableService.setObservable(
                formService.supervisionCommitCheckRecordForm(
                    BaseApplication.getAppContext()?.token!!,
                    form
                )
            )
        }
    }

    /**
     * Forwards the caller's map unchanged through taskService. Its keys come entirely from the
     * caller, and the reply is unwrapped to a String.
     */
    override fun taskEnd(map: HashMap<String, Any>): Observable<String> {
        return ObservableService.setObservable(
            taskService.taskEnd(
                BaseApplication.getAppContext()?.token!!,
                map
            )
        )
    }

    /**
     * Reached from postForm for TASK. Only the exact string "rectification" goes to the plain
     * rectification endpoint; "back", null or any other value goes to the back endpoint.
     */
    override fun postRectificationForm(table: ProcessEntity, formType: String?): Observable<String> {
        return if (formType == "rectification") {
            ObservableService.setObservable(
                formService.supervisionCommitRectificationForm(
                    BaseApplication.getAppContext()?.token!!,
                    table
                )
            )
        } else {
            ObservableService.setObservable(
                formService.supervisionCommitRectificationBackForm(
                    BaseApplication.getAppContext()?.token!!,
                    table
                )
            )
        }
    }

    /**
     * Deferred: the DAO delete runs only when the returned Completable is subscribed, on whatever
     * thread that subscription uses. A failing delete reaches the subscriber as onError.
     */
    override fun deleteForm(context: Context, form: FormEntity): Completable {
        return Completable.fromAction {
            FormDatabase.getInstance(context).getFormDao().delete(form)
        }
    }

    /**
     * Streams the stored form with this primary id. For each emitted form it loads that form's
     * items by its id and assigns them to form_item, so subscribers receive the form with its
     * items already attached. The emitted form's id must be non-null.
     */
    override fun getFormDB(context: Context, formId: Int): Flowable<FormEntity> {
        return FormDatabase
            .getInstance(context)
            .getFormDao()
            .getFormByPrimaryId(formId)
            .doOnNext {
                // The item query runs synchronously inside doOnNext, on the thread that emits the
                // DAO's Flowable. It is repeated on every emission, so each re-emission gets a
                // fresh item list.
                it.form_item = FormDatabase
                    .getInstance(context)
                    .getFormItemDao()
                    .getFormItemByFormId(it.id!!)
            }
            .doOnNext {
                it.form_item!!.forEach {
                }
            }
    }

    /**
     * Loads a blank form for the current project by menu tag, unwrapped from BaseResult. Every
     * branch needs the token and a non-null ProjectEntity id. CHECK and CORRECTION ignore
     * companyType. MEETING, COORDINATE and PUNISH split construction from everyone else. PAYOUT
     * and ALTERATION split three ways, as in postForm.
     */
    override fun formList(tag: MenuEnum): Observable<ProcessEntity> {
        return when (tag) {
            MenuEnum.CHECK -> {
                ObservableService.setObservable(
                    formService.startCheckForm(
                        BaseApplication.getAppContext()?.token!!,
                        ProjectEntity.getEntity().id!!
                    )
                )
            }
            MenuEnum.MEETING -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    ObservableService.setObservable(
                        formService.startConstructionMeetingForm(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                } else {
                    ObservableService.setObservable(
                        formService.startSupervisionMeetingForm(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                }
            }
            MenuEnum.COORDINATE -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    ObservableService.setObservable(
                        formService.groupGetCoordinateForm(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                } else {
                    ObservableService.setObservable(
                        formService.unitGetCoordinateForm(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                }
            }
            MenuEnum.CORRECTION -> {
                ObservableService.setObservable(
                    formService.startCorrectionForm(
                        BaseApplication.getAppContext()?.token!!,
                        ProjectEntity.getEntity().id!!
                    )
                )
            }
            MenuEnum.MEASURE -> {
                TODO()
            }
            MenuEnum.RECTIFICATION -> {
                TODO()
            }
            MenuEnum.PUNISH -> {
                if (UserEntity.getEntity().companyType == "construction") {
                    ObservableService.setObservable(
                        formService.constructionStartPenalizeForm(
                            BaseApplication.getAppContext()?.token!!, projectId = ProjectEntity.getEntity().id!!
                        )
                    )
                } else {
                    ObservableService.setObservable(
                        formService.supervisionStartPenalizeForm(
                            BaseApplication.getAppContext()?.token!!, projectId = ProjectEntity.getEntity().id!!
                        )
                    )
                }
            }
            MenuEnum.PAYOUT -> {
                when (UserEntity.getEntity().companyType) {
                    "construction" -> {
                        ObservableService.setObservable(
                            formService.constructionStartPayoutForm(
                                BaseApplication.getAppContext()?.token!!,
                                projectId = ProjectEntity.getEntity().id!!
                            )
                        )
                    }
                    "supervision" -> {
                        ObservableService.setObservable(
                            formService.supervisionStartPayoutForm(
                                BaseApplication.getAppContext()?.token!!,
                                projectId = ProjectEntity.getEntity().id!!
                            )
                        )
                    }
                    else -> {
                        ObservableService.setObservable(
                            formService.executeStartPayoutForm(
                                BaseApplication.getAppContext()?.token!!,
                                projectId = ProjectEntity.getEntity().id!!
                            )
                        )
                    }
                }
            }
            MenuEnum.ALTERATION -> {
                when (UserEntity.getEntity().companyType) {
                    "construction" -> {
                        ObservableService.setObservable(
                            formService.constructionStartAlterationForm(
                                BaseApplication.getAppContext()?.token!!,
                                projectId = ProjectEntity.getEntity().id!!
                            )
                        )
                    }
                    "supervision" -> {
                        ObservableService.setObservable(
                            formService.supervisionStartAlterationForm(
                                BaseApplication.getAppContext()?.token!!,
                                projectId = ProjectEntity.getEntity().id!!
                            )
                        )
                    }
                    else -> {
                        ObservableService.setObservable(
                            formService.executeStartAlterationForm(
                                BaseApplication.getAppContext()?.token!!,
                                projectId = ProjectEntity.getEntity().id!!
                            )
                        )
                    }
                }
            }
            else -> TODO()
        }
    }

    /**
     * Returns the raw BaseResult stream, so the caller reads status and data itself. Construction
     * users get the plan form for "check_plan" and the construction record form otherwise. All
     * other users get the supervision record form, whatever checkType is.
     */
    override fun checkRecordFormList(checkType: String): Observable<BaseResult<ProcessEntity>> {
        return if (UserEntity.getEntity().companyType == "construction") {
            if (checkType == "check_plan") {
                formService.startCheckForm(
                    BaseApplication.getAppContext()?.token!!,
                    ProjectEntity.getEntity().id!!
                )
            } else {
                formService.constructionStartCheckRecordForm(
                    BaseApplication.getAppContext()?.token!!,
                    ProjectEntity.getEntity().id!!
                )
            }
        } else {
            formService.supervisionStartCheckRecordForm(
                BaseApplication.getAppContext()?.token!!,
                ProjectEntity.getEntity().id!!
            )
        }
    }

    /**
     * Uses construction endpoints whatever companyType is. Exactly "add_meeting" loads the
     * new-meeting form, and any other string loads the meeting-record form.
     */
    override fun meetingFormList(meetingType: String): Observable<BaseResult<ProcessEntity>> {
        return if (meetingType == "add_meeting") {
            formService.startConstructionMeetingForm(
                BaseApplication.getAppContext()?.token!!,
                ProjectEntity.getEntity().id!!
            )
        } else {
            formService.startConstructionRecordMeetingForm(
                BaseApplication.getAppContext()?.token!!,
                ProjectEntity.getEntity().id!!
            )
        }
    }

    /**
     * Keyed by the user's companyId instead of a project id, so it needs no current project but
     * does need a non-null companyId. type is sent to the server unchanged.
     */
    override fun companyMeetingFormList(type: String): Observable<BaseResult<ProcessEntity>> {
        return formService.startCompanyMeetingForm(
            BaseApplication.getAppContext()?.token!!,
            UserEntity.getEntity().companyId!!, type
        )
    }

    /**
     * Chooses by coordinateType alone, with no companyType check. Strings other than
     * "record_coordinate" and "arrange_coordinate" load groupGetCoordinateForm, the same endpoint
     * formList uses for construction users.
     */
    override fun coordinateFormList(coordinateType: String): Observable<BaseResult<ProcessEntity>> {
        return when (coordinateType) {
            "record_coordinate" -> {
                formService.startRecordCoordinateForm(
                    BaseApplication.getAppContext()?.token!!,
                    ProjectEntity.getEntity().id!!
                )
            }
            "arrange_coordinate" -> {
                formService.groupStartArrangeCoordinateForm(
                    BaseApplication.getAppContext()?.token!!,
                    ProjectEntity.getEntity().id!!
                )
            }
            else -> {
                formService.groupGetCoordinateForm(
                    BaseApplication.getAppContext()?.token!!,
                    ProjectEntity.getEntity().id!!
                )
            }
        }
    }

    /**
     * Construction users map four rectification types to four start endpoints; for example,
     * "rectification_xq_sg" goes to constructionStartRectificationBackForm. Other users get the
     * immediate form only for "rectification_now" and the back form for any other string.
     */
    override fun rectificationFormList(rectificationType: String): Observable<ProcessEntity> {
        return if (UserEntity.getEntity().companyType == "construction") {
            when (rectificationType) {
                "rectification_lj_jl" -> {
                    ObservableService.setObservable(
                        formService.constructionStartRectificationForm_lj_jl(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                }
                "rectification_lj_sg" -> {
                    ObservableService.setObservable(
                        formService.supervisionStartRectificationForm(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                }
                "rectification_xq_jl" -> {
                    ObservableService.setObservable(
                        formService.constructionStartRectificationForm_xq_jl(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                }
                "rectification_xq_sg" -> {
                    ObservableService.setObservable(
                        formService.constructionStartRectificationBackForm(
                            BaseApplication.getAppContext()?.token!!,
                            ProjectEntity.getEntity().id!!
                        )
                    )
                }
                else -> TODO()
            }
        } else {
            if (rectificationType == "rectification_now") {
                ObservableService.setObservable(
                    formService.supervisionStartRectificationForm(
                        BaseApplication.getAppContext()?.token!!,
                        ProjectEntity.getEntity().id!!
                    )
                )
            } else {
                ObservableService.setObservable(
                    formService.supervisionStartRectificationBackForm(
                        BaseApplication.getAppContext()?.token!!,
                        ProjectEntity.getEntity().id!!
                    )
                )
            }
        }
    }

    /**
     * Sends the task instance id together with the current project id, so ProjectEntity must hold
     * a non-null id.
     */
    override fun getDynamicForm(taskInstanceId: String): Observable<ProcessEntity> {
        return ObservableService.setObservable(
            formService.getDynamicForm(
                BaseApplication.getAppContext()?.token!!,
                taskInstanceId, ProjectEntity.getEntity().id!!
            )
        )
    }

    /**
     * Reads no ProjectEntity, unlike getDynamicForm, so no project id has to be set. The three
     * strings are sent to the server unchanged.
     */
    override fun getProcessForm(
        taskInstanceId: String,
        executionStatus: String,
        type: String
    ): Observable<ProcessEntity> {
        return ObservableService.setObservable(
            formService.getProcessForm(
                BaseApplication.getAppContext()?.token!!,
                taskInstanceId,
                executionStatus,
                type
            )
        )
    }

    /**
     * Sends the whole ProcessEntity through completeInstance and returns the reply unwrapped to a
     * String.
     */
    override fun completeInstance(form: ProcessEntity): Observable<String> {
        return ObservableService.setObservable(
            formService.completeInstance(
                BaseApplication.getAppContext()?.token!!,
                form
            )
        )
    }

    /**
     * Upsert keyed by primaryId: it inserts when the DAO finds no row with that id and updates
     * otherwise. primaryId must be non-null. The call runs synchronously on the caller's thread;
     * from insert, that is the thread subscribing to its Completable.
     */
    override fun insertFormItem(context: Context, formItem: FormItem) {
        if (FormDatabase.getInstance(context).getFormItemDao()
                .getFormItemByPrimaryId(formItem.primaryId!!) == null
        ) {
            FormDatabase.getInstance(context).getFormItemDao().insert(formItem)
        } else {
            FormDatabase.getInstance(context).getFormItemDao().update(formItem)
        }
    }

    /**
     * Same upsert pattern as insertFormItem, applied to a single item value and keyed by that
     * value's primaryId, which must be non-null.
     */
    override fun insertValue(context: Context, formItemValue: Value) {
        if (FormDatabase.getInstance(context).getFormItemValueDao()
                .getValueById(formItemValue.primaryId!!) == null
        ) {
            FormDatabase.getInstance(context).getFormItemValueDao().insert(formItemValue)
        } else {
            FormDatabase.getInstance(context).getFormItemValueDao().update(formItemValue)
        }
    }

    /**
     * Deferred save of a whole form: nothing is written until subscription. The table row is
     * inserted first, then each item receives form_id from form.table.id and is upserted. A null
     * table or a null form_item list makes the Completable fail with NullPointerException, which
     * fromAction reports through onError.
     */
    override fun insert(context: Context, form: ProcessEntity): Completable {
        return Completable.fromAction {
            FormDatabase.getInstance(context).getFormDao().insert(form.table!!)
            form.table?.form_item!!.forEach {
                // form_id is read after the table insert, from the same table object, so every
                // item carries the table's id as it stands at that point.
                it.form_id = form.table?.id
                insertFormItem(context, it)
            }
        }
    }

    /**
     * Uploads attachments through OssService and answers only through the two callbacks: listener
     * receives the uploaded entities and errorCallback receives the failure. Each Value must carry
     * a fileEntity. attachList must not be empty, because its first element is read before the
     * upload begins.
     */
    override fun uploadFileList(
        ossService: OssService,
        attachList: ArrayList<Value>,
        listener: ((t: ArrayList<FileEntity>) -> Unit),
        errorCallback: ((t: Throwable?) -> Unit)
    ) {

        // The upload works on this list of FileEntity objects, built in attachList order, so the
        // order of attachList sets the order of the uploads.
        val files = ArrayList<FileEntity>()

        attachList.forEach { it ->
            files.add(it.fileEntity!!)
        }

        // currentPos counts success callbacks. The anonymous callback object captures it, and each
        // success uses it to pick the matching attachment.
        var currentPos = 0

        var file = attachList[currentPos]

        file.file_name = AliFileOssAuthorize.getEntity().dir!! + file.file_name

        ossService.beginUpload(
            files,
            object : OssService.UploadCallback {
                // Copies the attachment's file_type onto the uploaded entity. For example, after
                // two successes currentPos is 2, so the third success tags its entity with
                // attachList[2].file_type. A null entity is skipped silently, but currentPos still
                // advances.
                override fun onItemUploadSucceed(
                    entity: FileEntity?,
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    // The size check stops an extra callback from reading past the end of
                    // attachList, while still counting that callback.
                    if (attachList.size > currentPos) {
                        file = attachList[currentPos]
                        entity?.fileTypeId = file.file_type
                    }
                    currentPos++
                }

                // The list that OssService reports as fully uploaded goes to listener as given.
                override fun onUploadFully(
                    entities: ArrayList<FileEntity>,
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    listener(entities)
                }

                override fun onProgressCallback(entity: FileEntity?, progress: Double) {
                }

                // Errors reported through onAppError reach errorCallback. onUploadFailed also
                // passes its exception to errorCallback.
                override fun onAppError(it: Throwable?) {
                    errorCallback(it)
                }

                override fun onUploadFailed(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // The client exception takes priority when both are set; when neither is set,
                    // errorCallback receives null.
                    errorCallback(clientException ?: serviceException)
                }
            }
        )
    }

    /**
     * Loads the people list for the current project, unwrapped to an ArrayList of
     * CheckPeopleEntity.
     */
    override fun checkPeople(): Observable<ArrayList<CheckPeopleEntity>> {
        return ObservableService.setObservable(
            formService.checkPeople(
                BaseApplication.getAppContext()?.token!!,
                ProjectEntity.getEntity().id!!
            )
        )
    }

    /**
     * Sends type together with the current project id and unwraps the reply to a list of
     * CheckPlanItem.
     */
    override fun totalCheck(type: String):Observable<ArrayList<CheckPlanItem>> {
        return  ObservableService.setObservable(
            formService.totalCheck(
                BaseApplication.getAppContext()?.token!!,
                ProjectEntity.getEntity().id!!, type
            )
        )
    }
}
