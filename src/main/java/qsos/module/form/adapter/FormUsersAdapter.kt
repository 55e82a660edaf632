package qsos.module.form.adapter

import android.view.View
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.form.R
import qsos.module.form.bean.UserEntity
import qsos.module.form.db.FormDatabase
import qsos.module.form.hodler.FormUsersHolder

class FormUsersAdapter(users: ArrayList<UserEntity>) : BaseAdapter<UserEntity>(users) {

    /**
     * Tapping a user row toggles selection and saves it first. A checked user's Value is deleted
     * and an unchecked one's is inserted. user_cb changes only after the database call finishes.
     */
    override fun onViewClick(view: View, position: Int) {
        if (view.id == R.id.form_user_ll) {
            if (data[position].user_cb) {
                // The database call runs on a new thread. The result is handled on the main thread
                // because notifyItemChanged touches views.
                // @Delete matches rows by primary key, so the stored rows of this person are deleted.
                Completable.fromAction { FormDatabase.getInstance(mContext!!).run {
                    getFormItemValues(data[position].form_item_id)
                        .filter { it.user_id == data[position].user_id }
                        .forEach { formItemValueDao.delete(it) }
                } }
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            data[position].user_cb = false
                            notifyItemChanged(position)
                        }, { e ->
                            data[position].user_cb = true
                            showToast("选择失败")
                            notifyItemChanged(position)
                        })
            } else {
                Completable.fromAction { FormDatabase.getInstance(mContext!!).formItemValueDao.insert(Value(
                        data[position].form_item_id,
                        data[position].id,
                        data[position].user_name,
                        data[position].user_phone,
                        data[position].user_header,
                        data[position].user_id
                )) }
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            data[position].user_cb = true
                            notifyItemChanged(position)
                        }, { e ->
                            data[position].user_cb = false
                            showToast("选择失败")
                            notifyItemChanged(position)
                        })
            }
        }
    }

    /**
     * The view type is itself the layout id set by getItemViewType, so both must change together.
     */
    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<UserEntity> {
        return FormUsersHolder(view)
    }

    /**
     * Builds a new list holding only users with user_cb set. It is empty when none are selected.
     */
    override fun getArrayList(): ArrayList<UserEntity> {
        val list = ArrayList<UserEntity>()
        for (entity in data) {
            if (entity.user_cb) {
                list.add(entity)
            }
        }
        return list
    }

    /**
     * Every row uses the same layout, and its id doubles as the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.form_user
    }

}
