/*
 * Lists three message categories with their status, scoped either to the current project or to the
 * user's company. The type extra picks both the title and the scope. initView starts a refresh
 * whose listener calls getNewMessage, and the presenter answers with setMessageStatus or onError,
 * each of which ends the refresh. getData refreshes again when MessageEntity.isRead has been set
 * elsewhere.
 */
package com.galratra.work.mvp.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.work.R
import com.galratra.work.mvp.adapter.MessageTypeAdapter
import com.galratra.work.mvp.contract.MessageContract
import com.galratra.work.mvp.presenter.MessagePresenter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.work_activity_message.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.entity.task.NewMessageEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.RefreshLayoutUtils

/**
 * Desc    : 消息列表信息
 */
@Route(group = "work", path = "/work/message_activity")
class MessageActivity : BaseModuleActivity<MessagePresenter>(), MessageContract.View {

    /**
     * Only the value "message" is checked; any other value, null included, means company scope.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String? = null
    private var mAdapter: MessageTypeAdapter? = null

    /**
     * 消息列表信息
     */
    private val mNewMsgEntityList = ArrayList<NewMessageEntity>()

    override fun onCreatePresenter(): MessagePresenter? {
        return MessagePresenter(this)
    }

    override fun getLayoutId(): Int? {
        return R.layout.work_activity_message
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Replaces the Autowired value with the extra read directly from the intent.
        if (intent.extras != null) {
            val extras = intent.extras
            if (extras != null) {
                type = extras.getString("type")
            }
        }
    }

    override fun initView() {
        work_msg_common_toolbar.setCenterText(if (type=="message") "消息" else "公司消息")
        work_msg_common_toolbar.setNavigationOnClickListener { finishThis() }
        mAdapter = MessageTypeAdapter(mNewMsgEntityList)
        // The adapter receives the same type that picks the title and scope.
        mAdapter?.setType(type)
        work_rv_msg_type.adapter = mAdapter
        work_rv_msg_type.layoutManager = LinearLayoutManager(this)
        work_smart_refresh_layout.setOnRefreshListener { getNewMessage() }
        // Starts the first load through the refresh listener set just above.
        work_smart_refresh_layout.autoRefresh()
    }

    override fun getData() {
        // Shared flag: when it is set, the list reloads once and the flag is cleared, so later
        // calls do nothing until it is set again.
        if (MessageEntity.isRead) {
            work_smart_refresh_layout.autoRefresh()
            MessageEntity.isRead = false
        }
    }

    override fun getReload(): Boolean {
        return true
    }

    /**
     * 获取消息状态
     */
    private fun getNewMessage() {
        var companyId: String? = UserEntity.getEntity().companyId
        var projectId: String? = null
        // Project scope sends only the current project id; company scope sends only the user's
        // company id.
        if (type=="message"){
            companyId = null
            projectId = ProjectEntity.getEntity().id
        }
        mPresenter?.gegMessageStatus(companyId,projectId)
    }

    override fun setMessageStatus(entity: ArrayList<NewMessageEntity>) {
        // Needs at least three entries; the received order 0, 1, 2 is shown as 2, 0, 1, so letters
        // come first, then system messages, then contact messages, each with its own icon and
        // title.
        entity[2].bg = R.drawable.work_breaking_news
        entity[2].title = "收发函件"
        entity[0].bg = R.drawable.work_system_message
        entity[0].title = "系统消息"
        entity[1].bg = R.drawable.work_contact_message
        entity[1].title = "联系消息"
        mNewMsgEntityList.clear()
        mNewMsgEntityList.add(entity[2])
        mNewMsgEntityList.add(entity[0])
        mNewMsgEntityList.add(entity[1])
        mAdapter?.notifyDataSetChanged()
        onLoadComplete()
    }

    /**
     * Each exception type keeps its text in a different field, so the toast picks the matching
     * one.
     */
    override fun onError(it: Throwable) {
        it.printStackTrace()
        when (it) {
            is ApiException -> {
                showToast(it.displayMessage)
            }
            is ServerException -> {
                showToast(it.msg)
            }
            else -> {
                showToast(it.message)
            }
        }
        // The refresh is ended on failure too, so the loading indicator stops.
        onLoadComplete()
    }

    /**
     * 页面加载完成
     */
    private fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(work_smart_refresh_layout)
    }

}
