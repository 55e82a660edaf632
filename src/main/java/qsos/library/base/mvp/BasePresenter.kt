/*
 * Base presenter that holds a view reference, a model reference and one lazily created
 * CompositeDisposable. Subclasses add their Rx subscriptions through either addSubscribe overload.
 * unSubscribe then drops the view and disposes everything collected.
 */
package qsos.library.base.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

/**
 * Presenter基类,所有业务Presenter都要继承本类;
 */
open class BasePresenter<V : BaseView, M : BaseModel> {
    private var mCompositeSubscription: CompositeDisposable? = null
    var mView: V? = null
        protected set
    protected var mModel: M? = null

    /**
     * 添加Disposable序列到总容器
     */
    protected fun addSubscribe(subscription: DisposableObserver<*>) {
        // The container is created on first use, so a presenter that never subscribes allocates
        // none.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = CompositeDisposable()
        }
        mCompositeSubscription?.add(subscription)
    }

    protected fun addSubscribe(disposable: Disposable) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = CompositeDisposable()
        }
        mCompositeSubscription?.add(disposable)
    }

    protected fun getCompositeDisposable(): CompositeDisposable? {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = CompositeDisposable()
        }
        return mCompositeSubscription
    }

    /**
     * 取消订阅容器中所有序列
     */
    internal fun unSubscribe() {
        // After this, the presenter no longer holds the view.
        if (mView != null) mView = null
        if (mCompositeSubscription != null) {
            // clear disposes every item but keeps the container usable, unlike dispose, so later
            // addSubscribe calls still work.
            if (mCompositeSubscription?.size()!! > 0) mCompositeSubscription?.clear()
        }
    }
}
