/*
 * Used with onErrorResumeNext, it swaps any upstream error for a failing Observable that carries
 * the ApiException from ApiExceptionServiceImpl.
 */
package qsos.library.netservice.http

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 将请求过程中的异常转换为 ApiException
 */

class HttpErrorFunc<T> : Function<Throwable, Observable<T>> {

    @Throws(Exception::class)
    override fun apply(throwable: Throwable): Observable<T> {
        return Observable.error(ApiExceptionServiceImpl.handleException(throwable))
    }
}
