/*
 * Runs a two-step sign-up screen: step one collects a real name, a phone number and an SMS code,
 * and step two collects a company, a password and agreement to the terms. Both steps are swapped
 * into the same frame container. One click handler routes taps by view id and checks input in a
 * fixed order, stopping at the first failure with a toast. Name and phone from step one are kept
 * in fields and passed later, with the chosen company id, to the presenter's register call. Its
 * callbacks either open the audit screen or re-enable the button.
 */
package com.galratra.app.xielifang.mvp.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.RegisterContract
import com.galratra.app.xielifang.mvp.presenter.RegisterPresenter
import com.galratra.app.xielifang.mvp.view.fragment.RegisterFragment1
import com.galratra.app.xielifang.mvp.view.fragment.RegisterFragment2

import kotlinx.android.synthetic.main.activity_register.*

import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.StringUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.view.CountDownTextView
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.MenuEnum

@Route(group = "app", path = "/app/register_activity")
class RegisterActivity : BaseModuleActivity<RegisterPresenter>(),
        RegisterContract.View,
        View.OnClickListener {

    /**
     * Kept as one instance so the back button can put the same step-one fragment back rather than
     * building a new one.
     */
    private var registerFragment1 = RegisterFragment1()
    private var transaction: FragmentTransaction? = null
    /**
     * Replaced in full by setCompanyList; the shown code never reads it.
     */
    private val companyList = ArrayList<CompanyEntity>()
    /**
     * Set only when step one passes, and read with a non-null assertion in the step-two check, so
     * step two assumes step one has run.
     */
    private var realName: String? = null
    private var phone: String? = null
    /**
     * The code delivered by the presenter through setCode; compared with the typed code before
     * moving to step two.
     */
    private var code: String? = null
    /**
     * Filled only from the company picker's result; it stays null until a company is picked.
     */
    private var companyId: String? = null
    private var finishTime : Long? = null

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun onCreatePresenter(): RegisterPresenter = RegisterPresenter(this)

    override fun getReload(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {

    }

    @SuppressLint("CommitTransaction")
    override fun initView() {
        setOnClickListener()
        // The first transaction is kept in a field, while later swaps in onClick build their own
        // local transactions.
        transaction = supportFragmentManager.beginTransaction()
        transaction!!.replace(R.id.frame_step, registerFragment1, "step1")
        transaction!!.commit()
    }

    private fun setOnClickListener() {
        img_back_last.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Returns to step one by putting back the kept fragment, and hides the back arrow,
            // which only step two shows.
            R.id.img_back_last -> {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.frame_step, registerFragment1, "step1")
                transaction.commit()
                img_back_last.visibility = View.GONE
            }
            R.id.btn_next_step -> {
                if (et_true_name.text.toString().isEmpty()) {
                    showToast(R.string.input_real_name)
                    return
                } else if (et_phone.text.toString().isEmpty()) {
                    showToast(R.string.input_phone)
                    return
                } else if (!StringUtils.isPhone(et_phone.text.toString())) {
                    showToast(R.string.input_real_phone)
                    return
                } else if (et_code.text.toString().isEmpty()) {
                    showToast(R.string.input_code)
                    return
                } else if(et_code.text.toString() != code && et_code.text.toString() != CaptchaResponse.entity.captcha) {
                    showToast(R.string.input_real_code)
                    return
                } else if (et_code.text.toString() != code && !mPresenter!!.isOutOfTime()) {
                    showToast(R.string.input_real_code)
                    return
                }
                // Name and phone are stored before the swap because the step-two fields are
                // different views and register needs these values.
                realName = et_true_name.text.toString()
                img_back_last.visibility = View.VISIBLE
                phone = et_phone.text.toString()
                val transaction = supportFragmentManager.beginTransaction()
                // A new step-two fragment is made on each pass, unlike step one.
                transaction.replace(R.id.frame_step, RegisterFragment2(), "step2")
                transaction.commit()
            }
            R.id.tv_request_code -> {
                if (!StringUtils.isPhone(et_phone.text.toString())) {
                    showToast(R.string.input_real_phone)
                    return
                } else {
                    val v = v as CountDownTextView
                    // While the countdown runs, the label differs from both idle texts, so repeat
                    // taps are ignored until it resets or finishes.
                    if (v.text != getString(R.string.request_code) && v.text != getString(R.string.resend)) {
                        return
                    }
                    // Old captcha data is cleared before a new request so a stale value cannot
                    // pass the step-one check.
                    CaptchaResponse.clear()
                    // Counts down for 60 × 1000 = 60000 ms.
                    v.setCountDownMillis(60 * 1000L)
                    v.start()
                    phone = et_phone.text.toString()
                    mPresenter?.verifyPhone(et_phone.text.toString())
                }
            }
            R.id.btn_register -> {
                // When company, password and agreement are all missing, one general message is
                // shown instead of the first specific one.
                if (tv_company.text.toString().isEmpty() && et_pwd.text.toString().isEmpty() && !ck_agree.isChecked) {
                    showToast(R.string.confirm_required_item)
                    return
                } else if (tv_company.text.toString().isEmpty()) {
                    showToast(R.string.choose_company)
                    return
                } else if (realName!!.isEmpty()) {
                    showToast(R.string.real_name_required)
                    return
                } else if (et_pwd.text.toString().isEmpty()) {
                    showToast(R.string.input_password)
                    return
                } else if (!StringUtils.isPassword(et_pwd.text.toString())) {
                    showToast(R.string.input_available_password)
                    return
                } else if (et_pwd_repeat.text.toString().isEmpty()) {
                    showToast(R.string.confirm_password)
                    return
                } else if (et_pwd.text.toString() != et_pwd_repeat.text.toString()) {
                    showToast(R.string.password_do_not_match)
                    return
                } else if (!ck_agree.isChecked) {
                    showToast(R.string.confirm_user_agreement)
                    return
                }
                // The button is disabled until registerSuccess or registerError, which prevents
                // duplicate submissions.
                btn_register.text = getString(R.string.in_registration)
                btn_register.isEnabled = false
                mPresenter?.register(phone, companyId, realName, et_pwd.text.toString())
            }
            R.id.tv_company -> {
                MenuEnum.setCurrentEnum(MenuEnum.COMPANY_LIST)
                // Request code 100 matches the result code checked in onActivityResult.
                ARouter.getInstance().build("/task/list_activity").withInt("company_type", 0).navigation(this, 100)
            }
            // closes the register screen
            2131231637 -> {
                finishThis()
            }
        }
    }

    /**
     * Resetting the countdown lets the user request a code again at once.
     */
    override fun phoneExist() {
        tv_request_code.reset()
    }

    override fun setCode(code: String) {
        showToast(BaseUtils.getString(mContext!!, R.string.code_sent))
        this.code = code
    }

    override fun requestCodeError(it: Throwable) {
        tv_request_code.reset()
    }

    override fun setCompanyList(comList: ArrayList<CompanyEntity>) {
        companyList.clear()
        companyList.addAll(comList)
    }

    override fun registerSuccess() {
        showToast(R.string.congratulate_register_succeed)
        ARouter.getInstance().build("/app/audit_activity").navigation()
        finishThis()
    }

    /**
     * Restores the button disabled before submission, then picks the message according to the
     * error type.
     */
    override fun registerError(error: Throwable) {
        btn_register.text = getString(R.string.register)
        btn_register.isEnabled = true
        when (error) {
            is ApiException -> {
                showToast(error.displayMessage)
            }
            is ServerException -> {
                showToast(error.msg)
            }
            else -> showToast(error.message)
        }
    }

    override fun getData() {

    }

    /**
     * The phone, the code and the current time are put into a bundle and passed to
     * onSaveInstanceState before the pause completes.
     */
    override fun onPause() {
        val bundle = Bundle()
        bundle.putString("phone", et_phone.text.toString())
        bundle.putString("code", et_code.text.toString())
        bundle.putLong("time", nowTime)
        onSaveInstanceState(bundle)
        super.onPause()
    }

    /**
     * The picker hands back its choice through the shared CompanyEntity.entity rather than through
     * the intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 100) {
            companyId = CompanyEntity.entity?.id
            tv_company.text = CompanyEntity.entity?.name
            // Cleared after reading so that a later result cannot reuse an old company.
            CompanyEntity.entity = null
        }
    }
}
