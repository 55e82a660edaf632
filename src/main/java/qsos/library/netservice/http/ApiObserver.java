package qsos.library.netservice.http;

import io.reactivex.observers.DisposableObserver;
import qsos.library.netservice.http.entity.ApiException;

/**
 * Base of every request observer: all callbacks do nothing by default, and an error also reaches
 * onError(ApiException) as the ApiException it maps to.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    @Override
    protected void onStart() {
    }

    @Override
    public void onNext(T data) {
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : ApiExceptionServiceImpl.INSTANCE.handleException(e));
    }

    public void onError(ApiException ex) {
    }

    @Override
    public void onComplete() {
    }
}
