/*
 * Collects free-text feedback and submits it through FeedbackPresenter, which reports back through
 * the FeedbackContract.View callbacks. Tapping the toolbar's right button checks the text, locks
 * the button and builds a FeedbackEntity from the text and the current UserEntity. The presenter
 * then calls either onPostFeedbackSucceed or onError. The dialog field carries the loading dialog
 * from the submit step to whichever callback ends the request.
 */
package com.galratra.mine.view.activity

import android.app.Dialog
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.mine.R
import com.galratra.mine.contract.FeedbackContract
import com.galratra.mine.presenter.FeedbackPresenter
import kotlinx.android.synthetic.main.mine_activity_feedback.*
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.mine.FeedbackEntity
import qsos.library.widget.dialog.DialogUtils
import qsos.module.common.view.activity.BaseModuleActivity

/**
 * 意见反馈
 */
@Route(group = "mine", path = "/mine/feedback_activity")
class FeedbackActivity : BaseModuleActivity<FeedbackPresenter>(), FeedbackContract.View {
    /**
     * Assigned on each submit and closed by both callbacks; it stays null until the first submit.
     */
    private var dialog: Dialog? = null

    override fun getLayoutId(): Int? {
        return R.layout.mine_activity_feedback
    }

    override fun onCreatePresenter(): FeedbackPresenter? {
        return FeedbackPresenter(this)
    }

    override fun getData() {
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        feedback_toolbar.run {

            /* 左侧返回键 */
            setNavigationOnClickListener {
                finishThis()
            }

            /* 提交按钮 */
            setRightOnClickListener {
                // Only completely empty text is rejected, so whitespace-only input is still sent.
                if (mine_et_description.text.toString().isEmpty()) {
                    showToast("请输入内容")
                    return@setRightOnClickListener
                }
                dialog = DialogUtils.createLoadingDialog(mContext, getString(R.string.submitting))
                // The right button stays disabled while the request is pending, so repeated taps
                // cannot post twice; only onError enables it again.
                feedback_toolbar.run {
                    setRightText(getString(R.string.submitting))
                    setRightEnabled(false)
                }
                val feedbackEntity = FeedbackEntity()
                feedbackEntity.content = mine_et_description.text.toString()
                // All four user fields are read from the stored current user at the moment of the
                // tap.
                feedbackEntity.companyId = UserEntity.getEntity().companyId
                feedbackEntity.companyName = UserEntity.getEntity().companyName
                feedbackEntity.createdUserId = UserEntity.getEntity().id
                feedbackEntity.createdUserName = UserEntity.getEntity().username
                mPresenter?.postFeedback(feedbackEntity)
            }
        }
    }

    /**
     * 提交成功
     */
    override fun onPostFeedbackSucceed() {
        DialogUtils.closeDialog(dialog)
        showToast(R.string.submit_succeed)
        finishThis()
    }

    /**
     * 发生错误
     */
    override fun onError(it: Throwable) {
        DialogUtils.closeDialog(dialog)
        showToast(R.string.submit_failed)
        // Restores the label and enables the button so the user can retry with the same text,
        // which is still in the field.
        feedback_toolbar.run {
            setRightText(getString(R.string.submit))
            setRightEnabled(true)
        }
    }
}
