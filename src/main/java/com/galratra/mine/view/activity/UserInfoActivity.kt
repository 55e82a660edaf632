/*
 * Shows the cached user profile and lets the user change fields one at a time in separate routed
 * editor screens. Edits collect in a pending map and are sent only when the user confirms.
 * initView fills each row from UserEntity.getEntity() and wires the click handlers. onClick opens
 * an editor with a request code and the current value, and onActivityResult writes the returned
 * value into the map and refreshes the row. A chosen avatar lands in the same map via
 * onUploadHeaderSucceed; the toolbar's right action submits the map, and a 200 response copies the
 * edits into UserEntity and saves it.
 */
package com.galratra.mine.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalnebex.rximagepicker.core.RxImagePicker
import com.dalnebex.rximagepicker_extension.MimeType
import com.dalnebex.rximagepicker_extension_wechat.WechatConfigrationBuilder
import com.galratra.mine.R
import com.galratra.mine.contract.UserInfoContract
import com.galratra.mine.presenter.UserInfoPresenter
import kotlinx.android.synthetic.main.mine_activity_user_info.*
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.BaseResult
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.itemview.InfoItemView
import qsos.library.widget.toolbar.CommonToolbar
import qsos.library.widget.view.CircleImageView
import qsos.module.common.view.activity.BaseModuleActivity

@Route(group = "mine", path = "/mine/user_info_activity")
class UserInfoActivity : BaseModuleActivity<UserInfoPresenter>(), UserInfoContract.View, View.OnClickListener {

    /**
     * Pending edits keyed by trueName, gender, qqNumber, email, address and avatar. It stays null
     * until the first editor result or avatar upload, and that null is how the right toolbar
     * action decides between submitting and just closing. Values can be null when an editor
     * returns no string.
     */
    private var resetMap: HashMap<String, Any?>? = null
    /**
     * Created once in initView and handed to the presenter on every avatar tap.
     */
    private lateinit var rxImagePicker: WxImagePicker

    override fun getLayoutId(): Int? = R.layout.mine_activity_user_info

    override fun onCreatePresenter(): UserInfoPresenter = UserInfoPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finishThis()
        }

        // With pending edits the whole map goes to the presenter; the unchecked cast only changes
        // its static type and does not drop null values.
        toolbar.setRightOnClickListener {
            if (null != resetMap) {
                @Suppress("UNCHECKED_CAST")
                mPresenter?.modifyUserInfo(resetMap!! as HashMap<String, Any>)
            } else {
                finishThis()
            }
        }

        rxImagePicker = RxImagePicker.create<WxImagePicker>(WxImagePicker::class.java)

        // Editable rows with a null or empty stored value show this prompt, while phone and
        // company show common_null instead.
        val notSet = resources.getString(R.string.mine_click_to_modify)

        ImageLoaderUtils.display(mContext!!, mine_img_head, UserEntity.getEntity().avatar, R.drawable.common_default_head)
        mine_item_true_name.setTvValue(if (UserEntity.getEntity().trueName.isNullOrEmpty()) notSet else UserEntity.getEntity().trueName)
        mine_item_phone.setTvValue(if (UserEntity.getEntity().mobile.isNullOrEmpty()) getString(R.string.common_null) else UserEntity.getEntity().mobile)
        mine_item_set_qq.setTvValue(if (UserEntity.getEntity().qqNumber.isNullOrEmpty()) notSet else UserEntity.getEntity().qqNumber)
        mine_item_set_email.setTvValue(if (UserEntity.getEntity().email.isNullOrEmpty()) notSet else UserEntity.getEntity().email)
        mine_item_company.setTvValue(if (UserEntity.getEntity().company.isNullOrEmpty()) getString(R.string.common_null) else UserEntity.getEntity().company)
        mine_item_add_address.setTvValue(if (UserEntity.getEntity().address.isNullOrEmpty()) notSet else UserEntity.getEntity().address)
        // Only gender 1 shows as man; any other value, including null, shows as woman.
        mine_item_set_sex.setTvValue(getString(if (UserEntity.getEntity().gender == 1) R.string.common_man else R.string.common_woman))

        setOnClickListener()
    }

    override fun getReload(): Boolean = false

    override fun getData() {
    }

    /**
     * The phone row gets a listener but its branch below does nothing, and the company row gets
     * none.
     */
    private fun setOnClickListener() {
        mine_item_true_name.setOnClickListener(this)
        mine_item_set_sex.setOnClickListener(this)
        mine_item_set_qq.setOnClickListener(this)
        mine_item_set_email.setOnClickListener(this)
        mine_item_add_address.setOnClickListener(this)
        mine_item_phone.setOnClickListener(this)
        mine_img_head.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each editor gets the row label and the current value, and a pending value wins only
            // when it is non-null. The request code (101 true name, 102 QQ, 103 email, 104 gender,
            // 105 address) is what onActivityResult uses to pick the map key.
            R.id.mine_item_true_name -> {//真实姓名
                ARouter.getInstance().build("/mine/set_other_activity")
                        .withString(USER_INFO_KEY, mine_item_true_name.getTvKey())
                        .withString(USER_INFO_VALUE, if (null != resetMap && null != resetMap!!["trueName"]) resetMap!!["trueName"] as String? else UserEntity.getEntity().trueName)
                        .navigation(mContext as AppCompatActivity, 101)
            }
            // Allows a single image only; openGallery receives the permission helper, the shared
            // picker and this config.
            R.id.mine_img_head -> {//头像
                val config = WechatConfigrationBuilder(MimeType.ofImage(), false)
                        .maxSelectable(1)
                        .countable(true)
                        .spanCount(4)
                        .build()
                mPresenter?.openGallery(permission, rxImagePicker, config)
            }
            R.id.mine_item_phone -> {
                //手机号
            }
            R.id.mine_item_set_sex -> {//性别
                // Gender travels as an Int, so with no pending gender the stored gender must be
                // non-null for the unwrap to succeed.
                ARouter.getInstance().build("/mine/set_sex_activity")
                        .withString(USER_INFO_KEY, mine_item_set_sex.getTvKey())
                        .withInt(USER_INFO_VALUE, if (null != resetMap && null != resetMap!!["gender"]) resetMap!!["gender"] as Int else UserEntity.getEntity().gender!!)
                        .navigation(mContext as AppCompatActivity, 104)
            }
            R.id.mine_item_set_qq -> {//QQ号
                ARouter.getInstance().build("/mine/set_other_activity")
                        .withString(USER_INFO_KEY, mine_item_set_qq.getTvKey())
                        .withString(USER_INFO_VALUE, if (null != resetMap && null != resetMap!!["qqNumber"]) resetMap!!["qqNumber"] as String? else UserEntity.getEntity().qqNumber)
                        .navigation(mContext as AppCompatActivity, 102)
            }
            R.id.mine_item_set_email -> {//邮箱
                ARouter.getInstance().build("/mine/set_other_activity")
                        .withString(USER_INFO_KEY, mine_item_set_email.getTvKey())
                        .withString(USER_INFO_VALUE, if (null != resetMap && null != resetMap!!["email"]) resetMap!!["email"] as String? else UserEntity.getEntity().email)
                        .navigation(mContext as AppCompatActivity, 103)
            }
            R.id.mine_item_add_address -> {//地址
                ARouter.getInstance().build("/mine/set_other_activity")
                        .withString(USER_INFO_KEY, mine_item_add_address.getTvKey())
                        .withString(USER_INFO_VALUE, if (null != resetMap && null != resetMap!!["address"]) resetMap!!["address"] as String? else UserEntity.getEntity().address)
                        .navigation(mContext as AppCompatActivity, 105)
            }
        }
    }

    /**
     * Only code 200 counts as success. Saving runs before setResult(100) and finishing, so the
     * caller can rely on UserEntity already holding the new values. Any other code is routed to
     * onModifyError with an ApiException carrying that code.
     */
    override fun modifyResult(result: BaseResult<Any>) {
        if (result.code == 200) {
            showToast("修改成功")
            resetUserInfo()
            setResult(100)
            finishThis()
        } else {
            onModifyError(ApiException("提交失败", result.code))
        }
    }

    /**
     * Both failure paths end here: a toast, then the screen closes and the pending edits are
     * dropped.
     */
    override fun onModifyError(it: Throwable) {
        it.printStackTrace()
        showToast("提交失败")
        finishThis()
    }

    /**
     * The new avatar shows at once but is kept only in the pending map until the user submits. A
     * null entity still creates the map with a null avatar entry, which is enough to make the
     * right action submit.
     */
    override fun onUploadHeaderSucceed(entity: FileEntity?) {
        ImageLoaderUtils.display(mContext!!, mine_img_head, entity?.fileUrl, R.drawable.common_default_head)

        if (null == resetMap) {
            resetMap = HashMap<String, Any?>()
        }

        resetMap!!["avatar"] = entity?.fileUrl
    }

    override fun onUploadError(it: Throwable) {
        selectImgFailed(it)
    }

    /**
     * The toast text depends on the exception type: displayMessage for ApiException, msg for
     * ServerException, and the plain message otherwise.
     */
    override fun selectImgFailed(it: Throwable) {
        it.printStackTrace()
        when (it) {
            is ApiException -> showToast(it.displayMessage)
            is ServerException -> showToast(it.msg)
            else -> showToast(it.message)
        }
    }


    /**
     * 修改用户资料
     */
    private fun resetUserInfo() {
        // Reached only after a successful submit, and submit happens only when resetMap is
        // non-null. Null entries are skipped, so an editor returning no string leaves the stored
        // field unchanged, while an empty string is copied over. For example, {email="x",
        // qqNumber=null} updates only email.
        if (null != resetMap!!["trueName"]) {
            UserEntity.getEntity()?.trueName = resetMap!!["trueName"] as String?
        }
        if (null != resetMap!!["qqNumber"]) {
            UserEntity.getEntity()?.qqNumber = resetMap!!["qqNumber"] as String?
        }
        if (null != resetMap!!["email"]) {
            UserEntity.getEntity()?.email = resetMap!!["email"] as String?
        }
        if (null != resetMap!!["gender"]) {
            UserEntity.getEntity()?.gender = resetMap!!["gender"] as Int?
        }
        if (null != resetMap!!["avatar"]) {
            UserEntity.getEntity()?.avatar = resetMap!!["avatar"] as String?
        }
        if (null != resetMap!!["address"]) {
            UserEntity.getEntity()?.address = resetMap!!["address"] as String?
        }
        UserEntity.getEntity()?.save()
    }

    /**
     * Results without an Intent are ignored. The result code is not checked, so any returned
     * Intent with a known request code is applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (null == data) {
            return
        }

        // The map is created before matching the request code, so even an unmatched code with data
        // makes the right action submit.
        if (null == resetMap) {
            resetMap = HashMap<String, Any?>()
        }

        val notSet = resources.getString(R.string.mine_click_to_modify)
        when (requestCode) {
            101 -> {
                val mName = data.getStringExtra("value")
                resetMap!!["trueName"] = mName
                mine_item_true_name.setTvValue(if (mName.isNullOrEmpty()) notSet else mName)
            }
            104 -> {
                // A missing extra defaults to 0, which the row displays as woman.
                val mGender = data.getIntExtra("value", 0)
                resetMap!!["gender"] = mGender
                mine_item_set_sex.setTvValue(getString(if (mGender == 1) R.string.common_man else R.string.common_woman))
            }
            102 -> {
                val mNumber = data.getStringExtra("value")
                resetMap!!["qqNumber"] = mNumber
                mine_item_set_qq.setTvValue(if (mNumber.isNullOrEmpty()) notSet else mNumber)
            }
            103 -> {
                val mEmail = data.getStringExtra("value")
                resetMap!!["email"] = mEmail
                mine_item_set_email.setTvValue(if (mEmail.isNullOrEmpty()) notSet else mEmail)
            }
            105 -> {
                val mAddress = data.getStringExtra("value")
                resetMap!!["address"] = mAddress
                mine_item_add_address.setTvValue(if (mAddress.isNullOrEmpty()) notSet else mAddress)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Extra names sent to the editor screens, whose replies are read back under "value".
         */
        const val USER_INFO_KEY = "user_info_key"
        const val USER_INFO_VALUE = "user_info_value"
    }
}
