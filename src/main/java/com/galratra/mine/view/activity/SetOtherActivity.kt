/*
 * Edits one profile field, either QQ, phone or email, chosen by the label passed in the
 * "user_info_key" extra. That label becomes the toolbar title, and the title then sets the input
 * type and length limit. The field is prefilled from "user_info_value". The toolbar's right action
 * sends the edited text back as "value" with result code 100 and closes the screen, after checking
 * the format when the field is email. The clear icon empties the field.
 */
package com.galratra.mine.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.mine.R
import kotlinx.android.synthetic.main.mine_activity_set_other.*

import qsos.library.base.mvp.BasePresenter
import qsos.library.base.utils.StringUtils
import qsos.module.common.view.activity.BaseModuleActivity

/**
 * 修改个人信息（QQ、手机号、邮箱）
 */
@Route(group = "mine", path = "/mine/set_other_activity")
class SetOtherActivity : BaseModuleActivity<BasePresenter<*, *>>(), View.OnClickListener{

    override fun getReload(): Boolean = false

    override fun getData() {
    }

    override fun getLayoutId(): Int? = R.layout.mine_activity_set_other

    override fun onCreatePresenter(): BasePresenter<*, *>? = null

    override fun initView() {
        // The title set here is compared afterwards against the string resources to pick the input
        // rules.
        mint_set_other_toolbar.centerText = intent.extras.getString("user_info_key")
        if (mint_set_other_toolbar.centerText == getString(R.string.common_qq)){
            // For QQ, only digits are accepted, up to 12 characters.
            mine_et_other.filters = arrayOf(InputFilter.LengthFilter(12))
            mine_et_other.inputType=InputType.TYPE_CLASS_NUMBER
        } else if (mint_set_other_toolbar.centerText == getString(R.string.common_phone)){
            mine_et_other.inputType=InputType.TYPE_CLASS_PHONE
            // For phone, the phone keyboard is used and input is capped at 11 characters.
            mine_et_other.filters = arrayOf(InputFilter.LengthFilter(11))
        } else if (mint_set_other_toolbar.centerText == getString(R.string.common_email)){
            // For email, an email keyboard is used and no length filter is applied.
            mine_et_other.inputType=InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        mine_et_other.setText(intent.extras.getString("user_info_value"))

        setOnClickListener()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun setOnClickListener() {
        mint_set_other_toolbar.setNavigationOnClickListener {
            finishThis()
        }

        mine_img_clear.setOnClickListener(this)

        mint_set_other_toolbar.setRightOnClickListener{
            val intent = Intent()
            val value = mine_et_other.text.toString()
            // This check compares the title with the literal text "邮箱" rather than the string
            // resource, so the isMail check runs only when the title equals that literal.
            if (mint_set_other_toolbar.centerText == "邮箱"){
                if (!StringUtils.isMail(value)){
                    showToast("邮箱地址不合法")
                    // When the email is not valid, a toast is shown and the click returns early,
                    // so no result is set and the screen stays open.
                    return@setRightOnClickListener
                }
            }
            intent.putExtra("value", value)
            setResult(100, intent)
            finishThis()
        }
    }

    override fun onClick(v: View?) {
        // Only the clear icon is handled here; clicks from any other view do nothing.
        when(v?.id) {
            R.id.mine_img_clear -> {
                mine_et_other.setText("")
            }
        }
    }
}
