package qsos.library.netservice.http

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {

    /**
     * Requests run on the io scheduler and reply on the main thread; under unit tests everything
     * stays on the calling thread.
     */
    fun <T> switchThread(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        if (ApiEngine.isUnitTest()) upstream
        else upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
