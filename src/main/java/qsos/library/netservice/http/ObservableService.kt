/*
 * Builds the standard request chain: unwrap the BaseResult, turn every error into an ApiException,
 * then switch threads.
 */
package qsos.library.netservice.http

import io.reactivex.Observable
import io.reactivex.functions.Function
import qsos.library.base.entity.BaseResult

object ObservableService {
    /**
     * 解析服务器返回结果，统一处理异常并切换线程
     */
    fun <T> setObservable(observable: Observable<BaseResult<T>>): Observable<T> {
        // map comes before onErrorResumeNext so that errors thrown by ApiResponseFunc are
        // converted too.
        return observable
            .map(ApiResponseFunc())
                //ApiResponseFunc 解析 response，结果异常时抛出错误
                //HttpErrorFunc 将发生的错误转换为 ApiException
            .onErrorResumeNext(HttpErrorFunc())
            .compose(RxSchedulers.switchThread())//切换线程
    }
}
