/*
 * Shows one message's details on the screen reached at router path
 * "/work/message_detail_activity". initData reads the message and project values from the intent,
 * initView wires the toolbar and calls getData, and the presenter answers through setMsgDetail,
 * which fills the views. For type 2 messages the attached files are listed and also copied into
 * the shared Value.selectValueList so a text screen opened by position can read them. onDestroy
 * clears that list and the shared MessageEntity state, while isAnimatorStart keeps the toolbar's
 * project-name animation to one run at a time.
 */
package com.galratra.work.mvp.view.activity

import android.animation.Animator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.contract.MessageDetailContract
import com.galratra.work.mvp.presenter.MessageDetailPresenter

import kotlin.jvm.JvmField

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.utils.TimeUtils
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.library.widget.view.CircleImageView
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.adapter.SelectedFileAdapter
import qsos.module.common.view.utils.AnimatorUtils

@Route(group = "work", path = "/work/message_detail_activity")
class MessageDetailActivity : BaseModuleActivity<MessageDetailPresenter>(),
    MessageDetailContract.View, View.OnClickListener {

    /**
     * Read from the "messageId" extra; getData force-unwraps it, so the screen cannot load without
     * this extra.
     */
    @Autowired
    @JvmField
    var messageId: String? = null

    @Autowired(name = "project_id")
    @JvmField
    var projectId: String? = null

    /**
     * Decides in initView whether the toolbar's center action is enabled at all.
     */
    @Autowired(name = "project_name")
    @JvmField
    var projectName: String? = null

    /**
     * Kept by setMsgDetail so onClick can show its projectName; stays null until the presenter
     * answers.
     */
    private var msgEntity: MessageEntity? = null
    /**
     * Set when an animation starts and cleared when it ends or is cancelled.
     */
    private var isAnimatorStart: Boolean = false
    /**
     * Holds the view returned by AnimatorUtils.showAnimator and passes it back on the next click,
     * so later clicks reuse it.
     */
    private var tvProjectName: TextView? = null

    override fun getLayoutId(): Int? {
        return R.layout.work_activity_message_detail
    }

    override fun onCreatePresenter(): MessageDetailPresenter? {
        return MessageDetailPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reads the extras directly as well, so the fields are set from the intent here; a missing
        // key gives null.
        intent.extras?.let {
            messageId = it.getString("messageId")
            projectId = it.getString("project_id")
            projectName = it.getString("project_name")
        }
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.toolbar).setNavigationOnClickListener { v ->
            onBackPressed()
        }
        // With no project name the center image is removed and no center listener is set, so
        // onClick is never reached from the toolbar.
        if (projectName.isNullOrEmpty()) {
            findViewById<CommonToolbar>(R.id.toolbar).centerImg = null
        } else {
            setOnClickListener()
        }
        getData()
    }

    override fun getData() {
        // Throws if messageId is null; the result arrives later through setMsgDetail.
        mPresenter?.getMsgDetail(this.messageId!!)
    }

    override fun setMsgDetail(entity: MessageEntity) {
        this.msgEntity = entity
        findViewById<TextView>(R.id.work_tv_msg_title).text = entity.title
        findViewById<TextView>(R.id.work_tv_msg_time).text =
                TimeUtils.getMsgDistanceTime(entity.sendTime, System.currentTimeMillis())
        findViewById<TextView>(R.id.work_tv_msg_content).text = if (entity.type == 0) {
            if (!entity.projectName.isNullOrEmpty()) {
                entity.content
            } else {
                entity.content
            }
        } else {
            entity.content
        }
        // Type 0 is a system message with a fixed head image and fixed sender label; other types
        // load sendUserAvatar with the default head as placeholder and show sendUser.
        findViewById<TextView>(R.id.work_tv_msg_user).text = if (entity.type == 0) {
            findViewById<CircleImageView>(R.id.work_img_head)
                .setImageResource(R.drawable.work_img_sys)
            "系统"
        } else {
            ImageLoaderUtils.display(
                    mContext!!,
                    findViewById<CircleImageView>(R.id.work_img_head),
                    entity.sendUserAvatar,
                    R.drawable.common_default_head
            )
            entity.sendUser
        }
        // Only type 2 shows the file section; other types hide both the header and the list.
        if (entity.type == 2) {
            findViewById<TextView>(R.id.work_tv_file).visibility = View.VISIBLE
            if (entity.fileEntityForms.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.work_rv_files).visibility = View.VISIBLE
                // Each file form becomes a Value carrying its type name, name and url, in the same
                // order as fileEntityForms.
                val selectedList = ArrayList<BaseEntity>()
                for (entityForm in entity.fileEntityForms!!) {
                    val value = Value()
                    value.file_type_name = entityForm.fileTypeName
                    value.file_name = entityForm.fileName
                    value.file_url = entityForm.fileUrl
                    selectedList.add(value)
                }
                val selectedFileAdapter = SelectedFileAdapter(
                        selectedList
                )
                // The shared list is replaced, not appended, so it matches this message's files;
                // tapping the second file sends position 1, which indexes this list.
                Value.selectValueList.clear()
                Value.selectValueList.addAll(selectedList)
                selectedFileAdapter.setOnItemClickListener { _, position ->
                    ARouter.getInstance()
                            .build("/form/text_activity")
                            .withInt("position", position)
                            .navigation()
                }
                findViewById<RecyclerView>(R.id.work_rv_files).layoutManager =
                        LinearLayoutManager(mContext)
                findViewById<RecyclerView>(R.id.work_rv_files).adapter = selectedFileAdapter
            } else {
                // An empty file list shows the hint instead of the list.
                findViewById<TextView>(R.id.work_tv_no_file_hint).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.work_tv_file).visibility = View.GONE
            findViewById<RecyclerView>(R.id.work_rv_files).visibility = View.GONE
        }
        findViewById<TextView>(R.id.work_tv_msg_company).text = entity.sendCompany
    }

    private fun setOnClickListener() {
        findViewById<CommonToolbar>(R.id.toolbar).setOnCenterClickListener { v ->
            onClick(v)
        }
    }

    override fun onClick(v: View?) {
        // Taps while an animation runs are ignored.
        if (isAnimatorStart) {
            return
        }
        isAnimatorStart = true
        tvProjectName = AnimatorUtils.showAnimator(
                tvProjectName,
                msgEntity?.projectName,
                mContext!!,
                R.id.toolbar,
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationStart(p0: Animator?) {
                    }
                }
        )
    }

    override fun onBackPressed() {
        // Result code 101 depends on the static MessageEntity.isRead flag, not on this screen's
        // own state.
        if (MessageEntity.isRead) {
            this.setResult(101)
        }
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // never sees it.
        super.onBackPressed()
    }

    override fun finishThis() {
        // Drops the animated view reference before finishing.
        tvProjectName = null
        super.finishThis()
    }

    override fun onDestroy() {
        // Resets the shared static state so the next screen does not see this message's files or
        // flags.
        MessageEntity.instanceEmpty()
        Value.selectValueList.clear()
        super.onDestroy()
    }

    override fun setData(imgList: ArrayList<FileEntity>) {
        //not use
    }

    override fun getReload(): Boolean {
        return false
    }
}
