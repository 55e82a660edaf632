/*
 * Lists users for a form item of type user. initData reads "itemId". getData asks the presenter
 * for the stored form item, setDB keeps that item and requests users filtered by the search box
 * text, and showUsers replaces the list and refreshes the adapter. Clicking search runs the same
 * chain again.
 */
package qsos.module.form.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.form_users.*

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.form.R
import qsos.module.form.adapter.FormUsersAdapter
import qsos.module.form.bean.UserEntity
import qsos.module.form.contract.FormUserContract
import qsos.module.form.presenter.FormUserPresenter
import qsos.module.form.view.other.FormItemDecoration

/**
 * 针对表单类型为user的处理
 */
@Route(path = "/form/item/user", group = "form")
class UserChoseActivity : BaseModuleActivity<FormUserPresenter>(), FormUserContract.View {

    private var item: FormItem? = null
    private var itemId: Int? = null
    private var reload = false
    private val layoutId = R.layout.form_users
    private val mList: ArrayList<UserEntity> = ArrayList()
    private var manager: LinearLayoutManager? = null
    private var mAdapter: FormUsersAdapter? = null

    override fun getLayoutId(): Int = layoutId
    override fun getReload(): Boolean = reload

    override fun onCreatePresenter(): FormUserPresenter? = FormUserPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
        intent.extras?.run {
            // getInt returns 0 for a missing key, so itemId is null only when there are no extras
            // at all.
            itemId = this.getInt("itemId")
        } ?: showToast("没有数据，系统错误！")
    }

    override fun initView() {
        mAdapter = FormUsersAdapter(mList)
        manager = LinearLayoutManager(mContext)
        form_user_rv.layoutManager = manager
        form_user_rv.addItemDecoration(FormItemDecoration())
        form_user_rv.adapter = mAdapter
        form_user_search.setOnClickListener {
            getData()
        }
        getData()

    }

    override fun getData() {
        // A null itemId shows a dialog and closes the screen instead of querying.
        if (itemId != null) {
            mPresenter?.getDB(itemId!!)
        } else {
            showDialog("无法获取数据")
            finishThis()
        }

    }

    override fun setDB(formItem: FormItem) {
        item = formItem
        // The search text is read when the item arrives, not when the search was clicked.
        mPresenter?.getUsers(item!!, form_user_search.text.toString())
    }

    /**
     * Requires setDB to have stored an item whose form_item_value is set; otherwise the !! throws.
     */
    override fun getValues(): List<Value> = item?.form_item_value?.values!!

    override fun showUsers(users: List<UserEntity>) {
        // mList is the same list the adapter was built with, so it is changed in place and the
        // adapter is then notified.
        with(mList) {
            clear()
            addAll(users)
        }
        // mAdapter is assigned in initView, so this callback relies on initView having run.
        mAdapter!!.notifyDataSetChanged()
    }


}
