/*
 * Presenter for choosing users in a form that fetches candidate users for a form item's limit type
 * and an optional search key. It marks the users the view already holds and passes them on as
 * UserEntity rows. The remote request brackets its work with showProgress and closeProgress. getDB
 * runs on a new thread and reports back on the main thread.
 */
package qsos.module.form.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.netservice.http.ApiObserver
import qsos.library.netservice.http.entity.ApiException
import qsos.module.form.bean.UserEntity
import qsos.module.form.contract.FormUserContract
import qsos.module.form.model.FormUserModel

class FormUserPresenter(view: FormUserContract.View) : FormUserContract.AbstractPresenter(){
    init {
        mView = view
        mModel = FormUserModel()
    }


    override fun getUsers(formItem: FormItem, key: String?) {
        // formItem.form_item_value must be non-null, or the !! throws before any request is made.
        mModel!!.getUsers(mView?.mContext!!, formItem.form_item_value!!.limit_type, key)
                .subscribeWith(object : ApiObserver<List<Value>>() {
                    override fun onStart() {
                        super.onStart()
                        mView?.showProgress()
                    }

                    override fun onNext(data: List<Value>) {
                        super.onNext(data)
                        val list: ArrayList<UserEntity> = arrayListOf()
                        // A returned user is checked when any value from getValues has the same
                        // user_phone. For example, if the view holds one value with phone A, only
                        // returned users with phone A come back checked.
                        data.forEach {
                            var isChecked = false
                            // getValues must return non-null here; otherwise the !! throws inside
                            // onNext.
                            mView?.getValues()!!.forEach { m ->
                                if (m.user_phone == it.user_phone)
                                    isChecked = true
                            }
                            list.add(UserEntity(formItem.id, it.id, it.user_id, it.user_name, it.user_header, it.user_phone, isChecked, it.limit_edit))
                        }
                        mView?.showUsers(list)
                    }

                    override fun onError(ex: ApiException) {
                        super.onError(ex)
                        mView?.showToast("获取失败")
                        // onComplete is called directly so that the progress indicator is closed
                        // on failure as well.
                        onComplete()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        mView?.closeProgress()
                    }
                })
    }

    override fun getDB(formItemId: Int) {
        // Both outcomes show a dialog; only success passes the result on to setDB.
        mModel!!.getDB(mView?.mContext!!, formItemId).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            mView?.showDialog("加载成功")
                            mView?.setDB(it)
                        },
                        Consumer {
                            mView?.showDialog("加载失败")
                        }
                )
    }
}
