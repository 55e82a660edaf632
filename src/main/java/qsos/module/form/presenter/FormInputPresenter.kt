/*
 * Presenter for a single form input screen that loads the value stored for a form item and saves
 * an edited value through FormInputModel. Model work runs on the io scheduler and results arrive
 * on the main thread, so view calls happen on the UI thread.
 */
package qsos.module.form.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.form.Value
import qsos.module.form.contract.FormInputContract
import qsos.module.form.model.FormInputModel

class FormInputPresenter(view: FormInputContract.View): FormInputContract.AbstractPresenter() {
    init {
        mView = view
        mModel = FormInputModel()
    }
    /**
     * The view's mContext must be present, or the !! throws before the save starts. On completion
     * a saved dialog is shown and the screen closes; on error the screen stays open and shows the
     * message.
     */
    override fun upData(value: Value) {
        mModel!!.upData(mView?.mContext!!, value).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action {
                            mView?.showDialog("已保存")
                            mView?.finishThis()
                        },
                        Consumer {
                            mView?.showDialog("修改失败：${it.message}")
                        }
                )
    }

    /**
     * A successful load hands the item to setData; a failure only shows the throwable's message in
     * a dialog.
     */
    override fun getData(formItemId: Int) {
        mModel!!.getData(mView?.mContext!!, formItemId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            mView?.setData(it)
                        },
                        Consumer {
                            mView?.showDialog("错误：${it.message}")
                        }
                )
    }
}
