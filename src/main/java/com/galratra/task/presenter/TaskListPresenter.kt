/*
 * Presenter that turns filter arguments from a list screen into paged requests on TaskListModel
 * and hands the results to the view. Each get method passes its arguments to one model method and
 * subscribes to the observable it returns. The request starts on a new thread, and results arrive
 * on the Android main thread. A non-empty result is copied into an ArrayList<BaseEntity> for
 * mView.setData, and an empty one calls mView.setNoData. Every failure goes to the shared onError
 * at the end of the class, which picks a toast message or the empty state and then notifies the
 * view. mView and mModel are set once in init, and each observer is passed to addSubscribe.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.TaskListContract
import com.galratra.task.model.TaskListModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.utils.MenuEnum

/**
 * Presenter bound to one view for its whole life. The view and a TaskListModel are stored in the
 * inherited mView and mModel fields, and every fetch method reads them through safe calls.
 */
class TaskListPresenter constructor(
    view: TaskListContract.View
) : TaskListContract.AbstractPresenter() {
    /**
     * Both fields are set before any get method can run. If mModel were null, each request chain
     * would evaluate to null and reach the NullPointerException thrown at the end of that chain.
     */
    init {
        mView = view
        mModel = TaskListModel()
    }

    /**
     * Passes all twenty arguments, in the same order, to taskListByPage. Nullable filters go
     * through unchanged, and the presenter adds no defaults. The result reaches the view only
     * through the observer below.
     */
    override fun getTaskList(
        page: Int,
        limit: Int,
        taskFast: String?,
        projectId: String?,
        companyId: String?,
        emergency: Int?,
        keyword: String?,
        status: Int?,
        waitStatus: Int?,
        myStatus: Int?,
        createBegin: String?,
        createEnd: String?,
        completeBegin: String?,
        completeEnd: String?,
        endAtBegin: String?,
        endAtEnd: String?,
        beginAtBegin: String?,
        beginAtEnd: String?,
        isPro: Int?,
        isCreated: Boolean?
    ) {
        // subscribeOn moves the request onto a new thread, and observeOn moves the callbacks back
        // to the main thread so onNext can update the view. subscribeWith returns the observer
        // itself, which apply passes to addSubscribe. A null at any step makes the whole chain
        // null, so the elvis operator throws NullPointerException.
        mModel?.taskListByPage(
            page,
            limit,
            taskFast,
            projectId,
            companyId,
            emergency,
            keyword,
            status,
            waitStatus,
            myStatus,
            createBegin,
            createEnd,
            completeBegin,
            completeEnd,
            endAtBegin,
            endAtEnd,
            beginAtBegin,
            beginAtEnd,
            isPro,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<TaskEntity>>() {
                // Chooses between list and empty state by size alone. For example, a page of 3
                // tasks gives a 3-element list to setData, and a page of 0 tasks calls setNoData
                // without touching setData.
                override fun onNext(data: ArrayList<TaskEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        // ArrayList is invariant in Kotlin, so an ArrayList<TaskEntity> cannot be
                        // passed where ArrayList<BaseEntity> is expected. The elements are copied
                        // into a new list of the supertype.
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                // Runs the base observer's handling first and then the presenter's shared handler.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The label is required here. Inside the anonymous observer, a bare onError
                    // would call this observer's own override and recurse. The label routes the
                    // error to the presenter's handler instead.
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Time filters have mixed types here: the gmt and completeTime bounds are Long, while
     * endAtBegin and endAtEnd are String. All twenty-one arguments are passed to checkListByPage
     * in order.
     */
    override fun getCheckList(
        currPage: Int,
        pageSize: Int,
        projectId: String?,
        sort: String?,
        orderField: String?,
        keyword: String?,
        toComplete: Boolean?,
        myStatus: Int?,
        applicationCompanyId: String?,
        processStatus: Int?,
        checkType: String?,
        status: Int?,
        gmtCreateBegin: Long?,
        gmtCreateEnd: Long?,
        gmtModifiedBegin: Long?,
        gmtModifiedEnd: Long?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        endAtBegin: String?,
        endAtEnd: String?,
        isCreated: Boolean?
    ) {
        // observeOn comes before subscribeOn in this chain. In RxJava, where subscribeOn sits does
        // not change the thread the subscription starts on. The request still starts on a new
        // thread, and onNext still runs on the main thread, as in getTaskList.
        mModel?.checkListByPage(
            currPage,
            pageSize,
            projectId,
            sort,
            orderField,
            keyword,
            toComplete,
            myStatus,
            applicationCompanyId,
            processStatus,
            checkType,
            status,
            gmtCreateBegin,
            gmtCreateEnd,
            gmtModifiedBegin,
            gmtModifiedEnd,
            completeTimeBegin,
            completeTimeEnd,
            endAtBegin,
            endAtEnd,
            isCreated
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.newThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<CheckEntity>>() {
                // Same split as the task list: a non-empty page of checks is copied and shown, and
                // an empty page calls setNoData.
                override fun onNext(data: ArrayList<CheckEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                // Delegates to the presenter's onError through the label, for the same recursion
                // reason as in getTaskList.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw java.lang.NullPointerException()
    }

    /**
     * Eleven arguments are passed to meetingListByPage in order. page and limit are non-null Int
     * here, and the chain uses the same observeOn-then-subscribeOn order as getCheckList.
     */
    override fun getMeetingListByPage(
        page: Int,
        limit: Int,
        projectId: String?,
        taskFastId: String?,
        companyId: String?,
        status: Int?,
        meetingTypeId: String?,
        keyword: String?,
        toComplete: Boolean?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        // The model call keeps the signature's argument order exactly. Reordering parameters on
        // one side without the other would silently swap filters of the same type.
        mModel?.meetingListByPage(
            page,
            limit,
            projectId,
            taskFastId,
            companyId,
            status,
            meetingTypeId,
            keyword,
            toComplete,
            myStatus,
            isCreated
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.newThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<MeetingEntity>>() {
                // For example, a page of 2 meetings becomes a 2-element BaseEntity list, and an
                // empty page shows the empty state.
                override fun onNext(data: ArrayList<MeetingEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Unlike the task and check lists, the page number and size are nullable here and are passed
     * through as they are. projectId comes after the time filters in this signature.
     */
    override fun getCoordinateListByPage(
        currPage: Int?,
        pageSize: Int?,
        sort: String?,
        orderField: String?,
        keyword: String?,
        toComplete: Boolean?,
        gmtCreateBegin: Long?,
        gmtCreateEnd: Long?,
        gmtModifiedBegin: Long?,
        gmtModifiedEnd: Long?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        projectId: String?,
        applicationCompanyId: String?,
        processStatus: Int?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        // Seventeen arguments are passed in signature order. Several adjacent parameters share a
        // type (Long bounds, String ids), so a swapped position would still compile.
        mModel?.coordinateListByPage(
            currPage,
            pageSize,
            sort,
            orderField,
            keyword,
            toComplete,
            gmtCreateBegin,
            gmtCreateEnd,
            gmtModifiedBegin,
            gmtModifiedEnd,
            completeTimeBegin,
            completeTimeEnd,
            projectId,
            applicationCompanyId,
            processStatus,
            myStatus,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<CoordinateEntity>>() {
                // Copies coordinates into the BaseEntity list only when at least one was returned.
                override fun onNext(data: ArrayList<CoordinateEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Twelve arguments are passed to correctionListByPage. Only completeTime bounds are offered as
     * time filters here, as Long values.
     */
    override fun getCorrectionList(
        currPage: Int,
        pageSize: Int,
        projectId: String?,
        toComplete: Boolean?,
        companyId: String?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        processStatus: Int?,
        status: Int?,
        keyword: String?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        // Uses the same thread order as getTaskList: the request runs on a new thread and results
        // come back on the main thread.
        mModel?.correctionListByPage(
            currPage,
            pageSize,
            projectId,
            toComplete,
            companyId,
            completeTimeBegin,
            completeTimeEnd,
            processStatus,
            status,
            keyword,
            myStatus,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<CorrectionEntity>>() {
                // A non-empty page of corrections reaches setData, and an empty one reaches
                // setNoData.
                override fun onNext(data: ArrayList<CorrectionEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Takes both companyId and punishCompanyId as separate String filters and passes both
     * unchanged, together with Long create and complete time bounds.
     */
    override fun getRectificationListByPage(
        currPage: Int,
        pageSize: Int,
        projectId: String?,
        toComplete: Boolean?,
        companyId: String?,
        punishCompanyId: String?,
        gmtCreateBegin: Long?,
        gmtCreateEnd: Long?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        status: Int?,
        keyword: String?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        mModel?.rectificationListByPage(
            currPage,
            pageSize,
            projectId,
            toComplete,
            companyId,
            punishCompanyId,
            gmtCreateBegin,
            gmtCreateEnd,
            completeTimeBegin,
            completeTimeEnd,
            status,
            keyword,
            myStatus,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<RectificationEntity>>() {
                // Same size-based choice between setData and setNoData as the other list methods.
                override fun onNext(data: ArrayList<RectificationEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Here endAtBegin and endAtEnd are Long, while getTaskList and getCheckList take String for
     * the same names. Callers must supply the type each method declares.
     */
    override fun getPenalizeListByPage(
        currPage: Int,
        pageSize: Int,
        projectId: String?,
        toComplete: Boolean?,
        companyId: String?,
        punishCompanyId: String?,
        gmtCreateBegin: Long?,
        gmtCreateEnd: Long?,
        gmtModifiedBegin: Long?,
        gmtModifiedEnd: Long?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        endAtBegin: Long?,
        endAtEnd: Long?,
        status: Int?,
        keyword: String?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        mModel?.penalizeListByPage(
            currPage,
            pageSize,
            projectId,
            toComplete,
            companyId,
            punishCompanyId,
            gmtCreateBegin,
            gmtCreateEnd,
            gmtModifiedBegin,
            gmtModifiedEnd,
            completeTimeBegin,
            completeTimeEnd,
            endAtBegin,
            endAtEnd,
            status,
            keyword,
            myStatus,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<PenalizeEntity>>() {
                // Penalize results are widened to BaseEntity by copying, since the generic list
                // type cannot be converted directly.
                override fun onNext(data: ArrayList<PenalizeEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Takes both String createBegin/createEnd and Long gmtCreateBegin/gmtCreateEnd, and passes
     * both pairs. payStatus is a String here, whereas other status filters are Int.
     */
    override fun getPayoutListByPage(
        createBegin: String?,
        createEnd: String?,
        currPage: Int?,
        pageSize: Int?,
        sort: String?,
        orderField: String?,
        keyword: String?,
        projectId: String?,
        payStatus: String?,
        toComplete: Boolean?,
        gmtCreateBegin: Long?,
        gmtCreateEnd: Long?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        // Sixteen arguments are passed to payoutListByPage in the order the signature declares
        // them, starting with the String create bounds.
        mModel?.payoutListByPage(
            createBegin,
            createEnd,
            currPage,
            pageSize,
            sort,
            orderField,
            keyword,
            projectId,
            payStatus,
            toComplete,
            gmtCreateBegin,
            gmtCreateEnd,
            completeTimeBegin,
            completeTimeEnd,
            myStatus,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<PayoutEntity>>() {
                // An empty payout page calls setNoData, and any other page is copied and shown.
                override fun onNext(data: ArrayList<PayoutEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Here the page arguments come after the filters. The model call mirrors that order, so a
     * change to one must be matched in the other.
     */
    override fun getAlterationListByPage(
        projectId: String?,
        toComplete: Boolean?,
        companyId: String?,
        gmtCreateBegin: Long?,
        gmtCreateEnd: Long?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        processStatus: Int?,
        keyword: String?,
        currPage: Int?,
        pageSize: Int?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        mModel?.alterationListByPage(
            projectId,
            toComplete,
            companyId,
            gmtCreateBegin,
            gmtCreateEnd,
            completeTimeBegin,
            completeTimeEnd,
            processStatus,
            keyword,
            currPage,
            pageSize,
            myStatus,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<AlterationEntity>>() {
                // Same size-based branch: for example, 5 alterations give a 5-element list, and
                // none gives the empty state.
                override fun onNext(data: ArrayList<AlterationEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * The first argument, params, is an untyped Any? and is passed to measureListByPage unchanged.
     * The other fifteen follow it in signature order.
     */
    override fun getMeasureListByPage(
        params: Any?,
        currPage: Int?,
        pageSize: Int?,
        sort: String?,
        orderField: String?,
        keyword: String?,
        projectId: String?,
        applyForPaymentStatus: Int?,
        applicationCompanyId: String?,
        toComplete: Boolean?,
        gmtCreateBegin: Long?,
        gmtCreateEnd: Long?,
        completeTimeBegin: Long?,
        completeTimeEnd: Long?,
        myStatus: Int?,
        isCreated: Boolean?
    ) {
        mModel?.measureListByPage(
            params,
            currPage,
            pageSize,
            sort,
            orderField,
            keyword,
            projectId,
            applyForPaymentStatus,
            applicationCompanyId,
            toComplete,
            gmtCreateBegin,
            gmtCreateEnd,
            completeTimeBegin,
            completeTimeEnd,
            myStatus,
            isCreated
        )?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<ArrayList<MeasureEntity>>() {
                // Measure results use the same copy-or-empty handling as the other list methods.
                override fun onNext(data: ArrayList<MeasureEntity>) {
                    super.onNext(data)
                    if (data.isNotEmpty()) {
                        val list = ArrayList<BaseEntity>()
                        list.addAll(data)
                        mView?.setData(list)
                    } else {
                        mView?.setNoData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Picks one of ten company list calls by menuEnum. All of them take the same four arguments in
     * the order limit, page, keyword, isCreated, which is the reverse of getTaskList's
     * page-then-limit.
     */
    override fun getCompanyListByPage(
        menuEnum: MenuEnum,
        limit: Int?,
        page: Int?,
        keyword: String?,
        isCreated: Boolean
    ) {
        // The when is an expression, so the observable from the chosen branch becomes the receiver
        // of the thread chain. All branches therefore share one subscription path and one
        // observer.
        when (menuEnum) {
            MenuEnum.TASK -> mModel?.companyTaskListByPage(limit, page, keyword, isCreated)
            MenuEnum.CHECK -> mModel?.companyCheckListByPage(limit, page, keyword, isCreated)
            MenuEnum.MEETING -> mModel?.companyMeetingListByPage(limit, page, keyword, isCreated)
            MenuEnum.COORDINATE -> mModel?.companyCoordinateListByPage(limit, page, keyword, isCreated)
            MenuEnum.CORRECTION -> mModel?.companyCorrectListByPage(limit, page, keyword, isCreated)
            MenuEnum.RECTIFICATION -> mModel?.companyRectificationListByPage(
                limit,
                page,
                keyword,
                isCreated
            )
            MenuEnum.PUNISH -> mModel?.companyPunishListByPage(limit, page, keyword, isCreated)
            MenuEnum.MEASURE -> mModel?.companyMeasureListByPage(limit, page, keyword, isCreated)
            MenuEnum.PAYOUT -> mModel?.companyPayoutListByPage(limit, page, keyword, isCreated)
            MenuEnum.ALTERATION -> mModel?.companyAlterationListByPage(limit, page, keyword, isCreated)
            else -> TODO()
        }?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : ApiObserver<Any>() {
                // This method has no empty check, so an empty result goes to setData rather than
                // setNoData.
                override fun onNext(data: Any) {
                    super.onNext(data)
                    // Because of type erasure, the cast checks only that data is an ArrayList. A
                    // wrong element type would only surface later, when an element is used as a
                    // BaseEntity.
                    @Suppress("UNCHECKED_CAST")
                    val list = data as ArrayList<BaseEntity>
                    mView?.setData(list)
                }

                // Company list errors go to the same shared handler as every other list.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@TaskListPresenter.onError(e)
                }
            })?.apply { addSubscribe(this) }
                ?: throw NullPointerException()
    }

    /**
     * Shared failure handler for all list requests. It prints the stack trace, chooses a toast
     * text by exception type, and then calls mView.onError. For example, an ApiException with code
     * 404 shows its displayMessage and then reaches mView.onError.
     */
    override fun onError(it: Throwable) {
        it.printStackTrace()
        when (it) {
            is ApiException -> {
                when (it.code) {
                    // Code 505 is treated as an empty result. It shows the empty state and returns
                    // early, so no toast is shown and mView.onError is not called.
                    505 -> {
                        mView?.setNoData()
                        return
                    }
                    else -> mView?.showToast(it.displayMessage)
                }
            }
            is ServerException -> {
                // For a ServerException, the toast text comes from its msg property rather than
                // the Throwable message.
                mView?.showToast(it.msg)
            }
            else -> {
                // Throwable.message can be null for exceptions created without one, and it is
                // passed to showToast unchanged.
                mView?.showToast(it.message)
            }
        }

        // Reached in every case except the 505 return, after any toast has been shown.
        mView?.onError(it)
    }
}
