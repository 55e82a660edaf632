/*
 * Sets the threads an Observable runs on, with one setup for unit tests and another for the app.
 */
package qsos.library.netservice.http

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object ObservableDecorator {
    /**
     * @param observable 需要延时的 Observable
     * @param <T>        Observable 数据类型
     * @return 返回 Observable,调用 error() 方法时，会回调 onError() 方法
     */
    fun <T> decorate(observable: Observable<T>): Observable<T> {
        // Under unit tests, trampoline runs everything on the calling thread, so results arrive
        // synchronously. Otherwise work runs on a new thread and each value reaches the main
        // thread two seconds late.
        return if (ApiEngine.isUnitTest()) observable.subscribeOn(
            Schedulers.trampoline()
        ).observeOn(
            Schedulers.trampoline()
        ) else observable.subscribeOn(
            Schedulers.newThread()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).delay(
            2,
            TimeUnit.SECONDS, AndroidSchedulers.mainThread()
        )
    }
}
