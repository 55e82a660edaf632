/*
 * Defines a paged performance-list flow. The presenter takes the query arguments, and the model's
 * performanceList Observable yields a BaseResult list. The view receives data through setData,
 * failures through onError, and onLoadComplete to end a load.
 */
package com.galratra.mine.contract

import io.reactivex.Observable
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.mine.PerformanceEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView

interface MorePerformanceContract {
    interface View : BaseView {
        fun setData(result:BaseResult<ArrayList<PerformanceEntity>>)
        fun onError(it:Throwable)
        fun onLoadComplete()
    }

    interface Model : BaseModel {
        /**
         * userId and companyId are required. month, limit, page, sort and orderField are nullable,
         * so callers may leave them unset.
         */
        fun performanceList(userId:String,companyId:String,month:String?,limit:Int?,
                                     page:Int?,sort:String?,orderField:String?):
                Observable<BaseResult<ArrayList<PerformanceEntity>>>
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        abstract fun getPerformanceList(userId:String,companyId:String,month:String?,limit:Int?,
                                page:Int?,sort:String?,orderField:String?)
    }
}
