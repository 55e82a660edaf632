/*
 * Lets the user pick a gender with two radio buttons, preselected from the gender stored in
 * UserEntity. The toolbar's right action sends the choice back as an integer "value" extra with
 * result code 104 and closes the screen.
 */
package com.galratra.mine.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.mine.R
import kotlinx.android.synthetic.main.mine_activity_set_sex.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BasePresenter
import qsos.module.common.view.activity.BaseModuleActivity

@Route(group = "mine", path = "/mine/set_sex_activity")
class SetSexActivity : BaseModuleActivity<BasePresenter<*, *>>(), View.OnClickListener {

    override fun getReload(): Boolean = false

    override fun getData() {

    }

    override fun getLayoutId(): Int? = R.layout.mine_activity_set_sex

    override fun onCreatePresenter(): BasePresenter<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        set_sex_toolbar.setNavigationOnClickListener {
            finishThis()
        }
        // A stored gender of 1 selects the man button; any other value, such as 0, selects the
        // woman button.
        when(UserEntity.getEntity().gender) {
            1 -> {
                mine_rb_man.isChecked = true
            }
            else -> {
                mine_rb_woman.isChecked = true
            }
        }
        setOnClickListener()
    }

    private fun setOnClickListener() {
        // Within this file, the right action is the only caller of onClick.
        set_sex_toolbar.setRightOnClickListener { onClick(it) }
    }

    override fun onClick(v: View?) {
        val intent = Intent()
        // The result is 1 when the man button is checked and 0 otherwise, so the woman button and
        // a state with nothing checked both give 0.
        if (mine_rb_man.isChecked) {
            intent.putExtra("value", 1)
        } else {
            intent.putExtra("value", 0)
        }
        setResult(104, intent)
        finishThis()
    }
}
