/*
 * Declares the MVP contract for loading a check plan by company type. The presenter returns
 * nothing itself. It hands the Observable's list to setData, reports failures to onError, and has
 * onNoData available for a result with no plans.
 */
package qsos.module.form.contract

import io.reactivex.Observable

import java.util.ArrayList

import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface ProgressCheckContract {

    interface View : BaseView {
        fun setData(planList: ArrayList<CheckPlanItem>)

        fun onError(it: Throwable)

        fun onNoData()
    }

    interface Model : BaseModel {
        fun getCheckPlan(
            companyType: String
        ): Observable<ArrayList<CheckPlanItem>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getCheckPlan(
            companyType: String
        )
    }
}
