/*
 * Presenter for the form screens that turns view requests into FormModel calls and routes the
 * results back to the view as data, toasts, progress changes or error callbacks. Most methods
 * subscribe on a new thread and observe on the Android main thread, and each Rx subscription goes
 * to addSubscribe so the base presenter holds it for disposal. The submit paths share
 * checkProcessId, which postForm and postCheckForm copy into the form's taskInstanceId when it is
 * set. In the submit, completeInstance and taskEnd callbacks, an ApiException with code 505 is
 * reported to the view as success. getCheckPeople chains into getTotalCheck for construction
 * companies.
 */
package qsos.module.form.presenter

import android.annotation.SuppressLint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.FormEntity
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.utils.MenuEnum
import qsos.module.form.contract.FormContract
import qsos.module.form.model.FormModel

@SuppressLint("CheckResult")
class FormPresenter(view: FormContract.View) : FormContract.AbstractPresenter() {
	/**
	 * Optional workflow task id set from outside. When it is neither null nor empty, postForm and
	 * postCheckForm stamp it onto the form as taskInstanceId. postRectificationForm and
	 * completeInstance leave the form's own value untouched.
	 */
	var checkProcessId: String? = null

	/**
	 * Fills the base-class view and model fields. Every request method dereferences these with !!,
	 * so they must be set before any call.
	 */
	init {
		mView = view
		mModel = FormModel()
	}

	@SuppressLint("CheckResult")
	internal override fun deleteForm(form: FormEntity) {
		// Both mView and its mContext are forced with !!, so a view without a context throws
		// before anything is subscribed. The screen is finished only on success; on failure it
		// stays open with a toast.
		val disposable = mModel!!
				.deleteForm(mView!!.mContext!!,form)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					mView?.showToast("提交成功")
					mView?.finishThis()
				},{
					mView?.showToast("提交失败")
				})
		addSubscribe(disposable)
	}

	/**
	 * 新增表单
	 */
	internal override fun postForm(form: ProcessEntity, tag: MenuEnum, formType: String) {
		// Company and project ids come from the current user and project entities, overwriting
		// whatever the caller put on the form.
		form.applicationCompanyId = UserEntity.getEntity().companyId
		form.projectId = ProjectEntity.getEntity().id
		// 有流程Id，则需要添加
		if (!checkProcessId.isNullOrEmpty())
			form.taskInstanceId = checkProcessId
		// No schedulers are set here, so threading is whatever the model's stream already uses.
		// Progress shown in onStart is closed in onComplete.
		val disposable = mModel!!.postForm(form, tag, formType).subscribeWith(object : ApiObserver<String>() {
			override fun onStart() {
				super.onStart()
				mView?.showProgress()
			}

			override fun onNext(data: String) {
				super.onNext(data)
				mView?.commitFormSuccess(data)
			}

			override fun onError(ex: ApiException) {
				super.onError(ex)
				// Code 505 counts as a completed submission: the view gets commitFormSuccess with
				// the fixed success text instead of the error. For example, code 505 goes to
				// commitFormSuccess, while code 500 goes to onErrorCommitForm(ex).
				if (ex.code == 505)
					mView?.commitFormSuccess("提交成功")
				else
					mView?.onErrorCommitForm(ex)
			}

			override fun onComplete() {
				super.onComplete()
				mView?.closeProgress()
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 质量安全检查
	 */
	internal override fun postCheckForm(form: ProcessEntity) {
		// 有流程Id，则需要添加
		if (!checkProcessId.isNullOrEmpty())
			form.taskInstanceId = checkProcessId
		// Unlike postForm, this leaves company and project ids as the caller set them. A failure
		// other than 505 also shows a toast before onErrorCommitForm.
		val disposable = mModel!!.postCheckForm(form).subscribeWith(object : ApiObserver<String>() {
			override fun onStart() {
				super.onStart()
				mView?.showProgress()
			}

			override fun onNext(data: String) {
				super.onNext(data)
				mView?.commitFormSuccess(data)
			}

			override fun onError(ex: ApiException) {
				super.onError(ex)
				if (ex.code == 505)
					mView?.commitFormSuccess("提交成功")
				else {
					mView?.showToast("提交失败")
					mView?.onErrorCommitForm(ex)
				}
			}

			override fun onComplete() {
				super.onComplete()
				mView?.closeProgress()
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 整改复查
	 */
	internal override fun postRectificationForm(form: ProcessEntity, formType: String?) {
		// Ids are filled as in postForm, but checkProcessId is not applied to this submission.
		form.applicationCompanyId = UserEntity.getEntity().companyId
		form.projectId = ProjectEntity.getEntity().id
		val disposable = mModel!!.postRectificationForm(form, formType).subscribeWith(object : ApiObserver<String>() {
			override fun onStart() {
				super.onStart()
				mView?.showProgress()
			}

			override fun onNext(data: String) {
				super.onNext(data)
				mView?.commitFormSuccess(data)
			}

			override fun onError(ex: ApiException) {
				super.onError(ex)
				if (ex.code == 505)
					mView?.commitFormSuccess("提交成功")
				else {
					mView?.showToast("提交失败")
					mView?.onErrorCommitForm(ex)
				}
			}

			override fun onComplete() {
				super.onComplete()
				mView?.closeProgress()
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 流程结束标记
	 */
	internal override fun taskEnd(taskId: String) {
		// The request body carries the task id plus the current user's company id and user id.
		val map = HashMap<String, Any?>()
		map["taskId"] = taskId
		map["companyId"] = UserEntity.getEntity().companyId
		map["checkUserId"] = UserEntity.getEntity().id
		// The upstream still subscribes on a new thread even though subscribeOn comes after
		// observeOn, because subscribeOn acts on the subscription wherever it sits in the chain.
		val disposable = mModel!!.taskEnd(map as HashMap<String, Any>).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<String>() {
			override fun onNext(data: String) {
				super.onNext(data)
				mView?.taskEndSuccess(data)
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				// The toast text depends on the error type: ApiException uses displayMessage,
				// ServerException uses msg, and anything else uses message. Only a 505
				// ApiException returns early with taskEndSuccess(""); every other path ends in
				// taskEndFailed.
				when (e) {
					is ApiException -> {
						if (e.code == 505) {
							mView?.taskEndSuccess("")
							return
						}
						mView?.showToast(e.displayMessage)
					}
					is ServerException -> {
						mView?.showToast(e.msg)
					}
					else -> {
						mView?.showToast(e.message)
					}
				}
				mView?.taskEndFailed(e)
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 数据重新提交
	 */
	internal override fun completeInstance(form: ProcessEntity) {
		val disposable = mModel!!.completeInstance(form)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : ApiObserver<String>() {
					override fun onNext(data: String) {
						super.onNext(data)
						// The server's reply text is not used; onNext always passes the fixed
						// success text.
						mView?.commitFormSuccess("提交成功")
					}

					override fun onError(e: Throwable) {
						super.onError(e)
						e.printStackTrace()
						// Errors are sorted as in taskEnd, but failures end in onErrorCommitForm.
						when (e) {
							is ApiException -> {
								if (e.code == 505) {
									mView?.commitFormSuccess("提交成功")
									return
								}
								mView?.showToast(e.displayMessage)
							}
							is ServerException -> {
								mView?.showToast(e.msg)
							}
							else -> {
								mView?.showToast(e.message)
							}
						}
						mView?.onErrorCommitForm(e)
					}
				})
		addSubscribe(disposable)
	}

	/**
	 * 加载缓存
	 */
	internal override fun getFormDB(formId: Int) {
		// The outcome is reported only through a toast; this method passes no loaded value to the
		// view.
		val disposable = mModel!!
				.getFormDB(mView!!.mContext!!,formId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					mView?.showToast("加载成功")
				},{
					mView?.showToast("加载失败")
				})
		addSubscribe(disposable)
	}

	/**
	 * 本地入库
	 */
	internal override fun insert(form: ProcessEntity,listener:() ->Unit) {
		val disposable = mModel!!
				.insert(mView!!.mContext!!,form)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					mView?.showToast("入库成功")
					// The listener runs on the main thread, only after a successful save. On
					// failure it is never called.
					listener()
				},{
					mView?.showToast("入库失败")
				})
		addSubscribe(disposable)
	}

	/**
	 * 获取表单记录（质量、安全、检查）
	 * @param tag
	 */
	override fun getFormList(tag: MenuEnum) {
		// The list is chosen by tag, and progress brackets the request from onStart to onComplete.
		val disposable = mModel!!.formList(tag).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<ProcessEntity>() {

			override fun onStart() {
				super.onStart()
				mView?.showProgress()
			}

			override fun onNext(data: ProcessEntity) {
				super.onNext(data)
				// A response is usable if it has a table or a non-empty formValue. Otherwise the
				// view gets an ApiException with code 505 that it builds itself, which here means
				// failure. For example, a null table with an empty formValue takes the failure
				// path.
				if (data.table != null || !data.formValue.isNullOrEmpty())
					mView?.setData(data)
				else{
					mView?.showToast("表单请求失败")
					mView?.onErrorLoadForm(ApiException("表单请求失败", 505))
				}
			}

			override fun onComplete() {
				super.onComplete()
				mView?.closeProgress()
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 专业人员旁站表
	 * @param checkType
	 */
	override fun getCheckRecordFormList(checkType: String) {
		// The response is wrapped in BaseResult. A null data field is turned into a
		// ServerException with code 404 that carries the server's msg, and that msg is also shown
		// as a toast. No progress is shown.
		val disposable = mModel!!.checkRecordFormList(checkType).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<BaseResult<ProcessEntity>>() {
			override fun onNext(data: BaseResult<ProcessEntity>) {
				super.onNext(data)
				if (data.data != null)
					mView?.setData(data.data!!)
				else {
					mView?.showToast(data.msg)
					mView?.onErrorLoadForm(ServerException(code = 404, msg = data.msg))
				}
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 项目部例行会议申报表
	 * @param meetingType
	 */
	override fun getMeetingFormList(meetingType: String) {
		// Uses the same wrapper handling as getCheckRecordFormList, keyed by meetingType.
		val disposable = mModel!!.meetingFormList(meetingType).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<BaseResult<ProcessEntity>>() {
			override fun onNext(data: BaseResult<ProcessEntity>) {
				super.onNext(data)
				if (data.data != null)
					mView?.setData(data.data!!)
				else {
					mView?.showToast(data.msg)
					mView?.onErrorLoadForm(ServerException(code = 404, msg = data.msg))
				}

			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	/**
	 *  公司级例行会议申报表
	 * @param type
	 */
	override fun getCompanyMeetingFormList(type: String) {
		// Uses the same wrapper handling, keyed by the company meeting type.
		val disposable = mModel!!.companyMeetingFormList(type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<BaseResult<ProcessEntity>>() {
			override fun onNext(data: BaseResult<ProcessEntity>) {
				super.onNext(data)
				if (data.data != null)
					mView?.setData(data.data!!)
				else {
					mView?.showToast(data.msg)
					mView?.onErrorLoadForm(ServerException(code = 404, msg = data.msg))
				}
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 工程测量报验申请表
	 * @param coordinateType
	 */
	override fun getCoordinateFormList(coordinateType: String) {
		// Uses the same wrapper handling, keyed by coordinateType.
		val disposable = mModel!!.coordinateFormList(coordinateType).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<BaseResult<ProcessEntity>>() {
			override fun onNext(data: BaseResult<ProcessEntity>) {
				super.onNext(data)
				if (data.data != null)
					mView?.setData(data.data!!)
				else {
					mView?.showToast(data.msg)
					mView?.onErrorLoadForm(ServerException(code = 404, msg = data.msg))
				}
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	override fun getRectificationFormList(formType: String) {
		val disposable = mModel!!.rectificationFormList(formType).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<ProcessEntity>() {

			override fun onStart() {
				super.onStart()
				mView?.showProgress()
			}

			override fun onNext(data: ProcessEntity) {
				super.onNext(data)
				// Only a response whose table has form_item reaches setData. A missing table or
				// item list gets only a toast, with no error callback.
				if (data.table?.form_item == null)
					mView?.showToast("数据请求失败")
				else
					mView?.setData(data)
			}

			override fun onComplete() {
				super.onComplete()
				mView?.closeProgress()
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	override fun getDynamicForm(taskInstanceId: String) {
		val disposable = mModel!!.getDynamicForm(taskInstanceId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<ProcessEntity>() {

			override fun onNext(data: ProcessEntity) {
				super.onNext(data)
				// Uses the same form_item check as getRectificationFormList, with no progress
				// indicator. Errors get a toast chosen by type before onErrorLoadForm.
				if (data.table?.form_item == null)
					mView?.showToast("数据请求失败")
				else
					mView?.setData(data)
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				when (e) {
					is ApiException -> {
						mView?.showToast(e.displayMessage)
					}
					is ServerException -> {
						mView?.showToast(e.msg)
					}
					else -> {
						mView?.showToast(e.message)
					}
				}
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	override fun getProcessForm(taskInstanceId: String) {
		// The two extra model arguments are passed as empty strings. Unlike getDynamicForm, the
		// result goes to setData without a table check.
		val disposable = mModel!!.getProcessForm(taskInstanceId,"","").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<ProcessEntity>() {
			override fun onNext(data: ProcessEntity) {
				super.onNext(data)
				mView?.setData(data)
			}

			override fun onError(e: Throwable) {
				super.onError(e)
				e.printStackTrace()
				when (e) {
					is ApiException -> {
						mView?.showToast(e.displayMessage)
					}
					is ServerException -> {
						mView?.showToast(e.msg)
					}
					else -> {
						mView?.showToast(e.message)
					}
				}
				mView?.onErrorLoadForm(e)
			}
		})
		addSubscribe(disposable)
	}

	/**
	 * 上传附件
	 */
	override fun uploadAttachment(attachList: ArrayList<Value>) {
		// Callback-based rather than an Rx chain, so nothing is added to addSubscribe. The model
		// takes the application's ossService. Success passes its result to startPostForm, and the
		// failure value is forced non-null for onErrorCommitForm.
		mModel?.uploadFileList(BaseApplication.getAppContext()!!.ossService!!,attachList,{
			mView?.startPostForm(it)
		},{
			mView?.onErrorCommitForm(it!!)
		})
	}

	/**
	 * 获取检查人员
	 */
	override fun getCheckPeople() {
		val disposable = mModel!!.checkPeople().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<ArrayList<CheckPeopleEntity>>() {
			override fun onNext(data: ArrayList<CheckPeopleEntity>) {
				// Each entry's label is copied from its type, and onSuty is set to 1, before the
				// list reaches the view.
				for (entity in data) {
					entity.label = entity.type
					entity.onSuty = 1
				}
				mView?.setCheckPeople(data)

				// 工程部加载检查计划
				if (UserEntity.getEntity().companyType == "construction")
					getTotalCheck(UserEntity.getEntity().companyType!!)
				else
					mView?.setTotalCheck(ArrayList(), "")
			}
		})
		addSubscribe(disposable)
	}

	override fun getTotalCheck(type: String) {
		val disposable = mModel!!.totalCheck(type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribeWith(object : ApiObserver<ArrayList<CheckPlanItem>>() {

			override fun onNext(data: ArrayList<CheckPlanItem>) {
				// The requested type is passed back to the view along with the plan list. On
				// failure, getTotalCheckFailed receives the raw Throwable.
				mView?.setTotalCheck(data, type)
			}

			override fun onError(e: Throwable) {
				e.printStackTrace()
				mView?.getTotalCheckFailed(e)
			}

		})
		addSubscribe(disposable)
	}
}
