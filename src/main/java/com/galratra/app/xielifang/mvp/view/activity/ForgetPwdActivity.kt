/*
 * Resets the password through a phone captcha, or changes it for the signed-in user when the
 * "setType" extra is 2. Clicks check the input and pass forms to ForgetPwdPresenter, which answers
 * through requestCodeResult/requestCodeError and resetPwdResult/resetPwdError. The captcha from a
 * successful code request is kept in `code`. A reset passes validation only when the typed code
 * equals it, so a code request must succeed first on this screen.
 */
package com.galratra.app.xielifang.mvp.view.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.contract.ForgetPwdContract
import com.galratra.app.xielifang.mvp.presenter.ForgetPwdPresenter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_forget_pwd.*

import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.CaptchaForm
import qsos.library.base.entity.app.CaptchaResponse
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.utils.StringUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.view.CountDownTextView
import qsos.module.common.view.activity.BaseModuleActivity

@Route(group = "app", path = "/app/reset_pwd_activity")
class ForgetPwdActivity : BaseModuleActivity<ForgetPwdPresenter>(), ForgetPwdContract.View, View.OnClickListener {

    /**
     * ARouter injects this under "setType", but initData then overwrites it from the intent
     * extras.
     */
    @Autowired(name = "setType")
    @JvmField
    var type: Int? = null

    /**
     * Captcha returned by the last successful code request. It is null until then, and a non-null
     * typed string never equals null, so every reset attempt is rejected as a wrong code until a
     * captcha arrives.
     */
    private var code: String? = null

    override fun getLayoutId(): Int? {
        return R.layout.activity_forget_pwd
    }

    override fun getData() {}

    override fun getReload(): Boolean {
        return false
    }

    override fun onCreatePresenter(): ForgetPwdPresenter? {
        return ForgetPwdPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to 1 when the extra is absent. Only the value 2 changes anything in initView.
        type = intent.extras.getInt("setType", 1)
    }

    override fun initView() {
        // Change mode: the phone is taken from the stored user and locked, so the captcha goes to
        // that number.
        if (type == 2) {
            tv_label.text = "修改密码"
            et_phone.setText(UserEntity.getEntity().mobile)
            et_phone.isEnabled = false
        }
        setOnClickListener()
    }

    //设置单击事件监听
    private fun setOnClickListener() {
        img_close.setOnClickListener(this)
        tv_request_code.setOnClickListener(this)
        btn_reset.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> {//返回
                finishThis()
            }
            R.id.tv_request_code -> {//请求验证码
                if (et_phone.text.toString().isEmpty()) {//手机号为空
                    showToast(R.string.input_phone)
                    return
                }
                if (!StringUtils.isPhone(et_phone.text.toString())) {//手机号不合法
                    showToast(R.string.input_real_phone)
                    return
                }
                // Any other label text returns early, so a tap starts a request only while the
                // button reads the request-code or resend string.
                if (tv_request_code.text.toString() != getString(R.string.request_code) && tv_request_code.text != getString(R.string.resend)) {
                    return
                }
                //重置CountDown
                (tv_request_code as CountDownTextView).setCountDownMillis(60000L)
                (tv_request_code as CountDownTextView).start()
                //请求验证码
                val form = CaptchaForm()
                form.phone = et_phone.text.toString()
                // Type 0 is the value this screen sends with every captcha request.
                form.type = 0
                // The stored captcha is cleared before asking again. The `code` field keeps its
                // old value until a new success replaces it.
                CaptchaResponse.clear()
                mPresenter?.requestCode(form)
            }
            R.id.btn_reset -> {//重置密码
                if (et_phone.text.toString().isEmpty()) {//手机号为空
                    showToast(R.string.input_phone)
                    return
                }
                if (!StringUtils.isPhone(et_phone.text.toString())) {//手机号不合法
                    showToast(R.string.input_real_phone)
                    return
                }
                if (et_code.text.toString() != code) {//验证码错误
                    showToast(R.string.input_real_code)
                    return
                }
                if (et_pwd.text.toString().isEmpty()) {//密码为空
                    showToast(R.string.input_password)
                    return
                }
                if (!StringUtils.isPassword(et_pwd.text.toString())) {
                    showToast(R.string.input_available_password)
                    return
                }
                if (et_pwd_repeat.text.toString().isEmpty()) {//确认密码为空
                    showToast(R.string.confirm_password)
                    return
                }
                if (et_pwd.text.toString() != et_pwd_repeat.text.toString()) {//两次密码不一致
                    showToast(R.string.password_do_not_match)
                    return
                }

                // The button stays disabled until resetPwdResult or resetPwdError restores its
                // label and enables it, which blocks duplicate submits.
                btn_reset.text = getString(R.string.resetting)
                btn_reset.isEnabled = false
                val map = HashMap<String, String?>()
                map["phone"] = et_phone.text.toString()
                // This sends the stored captcha, which equals the typed one after the check above.
                map["phoneCaptcha"] = code
                map["password"] = et_pwd.text.toString()
                // The cast to a map of non-null Any values is unchecked. The map is passed
                // unchanged even though `code` is typed nullable.
                @Suppress("UNCHECKED_CAST")
                mPresenter?.resetPwd(map as HashMap<String, Any>)
            }
        }
    }

    override fun requestCodeResult(data: BaseResult<CaptchaResponse>) {
        // A code of 200 counts as success. The captcha goes both to `code` for local checking and
        // into saved CaptchaResponse storage.
        if (data.code == 200) {
            val response = CaptchaResponse()
            response.captcha = data.captcha
            code = data.captcha
            response.save()
        } else {
            showToast(data.msg)
            // The countdown is reset on failure so the user can request a code again right away.
            tv_request_code.reset()
        }
    }

    override fun resetPwdResult(data: BaseResult<String>) {
        if (data.code == 200) {
            showToast(R.string.password_reset_succeed)
            // Opens login before closing this screen. The login screen's initData then closes
            // every other activity.
            ARouter.getInstance().build("/app/login_activity").navigation()
            finishThis()
        } else {
            btn_reset.text = getString(R.string.reset_password)
            btn_reset.isEnabled = true
            showToast(data.msg)
        }
    }

    /**
     * The message is taken from the exception's own field for the two known types, and from the
     * generic message otherwise.
     */
    override fun requestCodeError(it: Throwable) {
        if (it is ApiException) {
            showToast(it.displayMessage)
        } else if (it is ServerException) {
            showToast(it.msg)
        } else {
            showToast(it.message)
        }
        it.printStackTrace()
        tv_request_code.reset()
    }

    /**
     * The button is restored first so a failed reset can be retried, matching the non-200 branch
     * of resetPwdResult.
     */
    override fun resetPwdError(it: Throwable) {
        it.printStackTrace()
        btn_reset.text = getString(R.string.reset_password)
        btn_reset.isEnabled = true
        if (it is ApiException) {
            showToast(it.displayMessage)
        } else if (it is ServerException) {
            showToast(it.msg)
        } else {
            showToast(it.message)
        }
    }

}
