/*
 * Declares the MVP contract for selection lists. getSelectList's results go to the view's setData,
 * and the other three model loaders emit CheckPlanItem lists. The view has only two setters for
 * those three loaders, setCheckData and setProgressPlanData, so the presenter decides which one
 * each result reaches. onError and onNoData are shared by all four loaders.
 */
package qsos.module.form.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface SelectContract {

    interface View : BaseView {

        fun setData(selectList: ArrayList<Value>)

        fun setCheckData(checkList: ArrayList<CheckPlanItem>)

        fun onError(err: Throwable)

        fun onNoData()

        fun setProgressPlanData(checkList: ArrayList<CheckPlanItem>)
    }

    interface Model : BaseModel {
        /**
         * id is nullable while limitType is required, so a list can be requested by limit type
         * alone.
         */
        fun getSelectList(id: String?, limitType: String): Observable<ArrayList<Value>>

        fun getDelayProgressCheckList(): Observable<ArrayList<CheckPlanItem>>

        fun getCheckList(type: String): Observable<ArrayList<CheckPlanItem>>

        fun correctionProgressPlanList(): Observable<ArrayList<CheckPlanItem>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getSelectData(id: String?, limitType: String)

        abstract fun getDelayProgressCheckList()

        abstract fun getCheckList(type: String)

        abstract fun getCorrectionProgressPlanList()

    }
}
