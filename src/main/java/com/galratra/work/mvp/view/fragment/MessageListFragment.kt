/*
 * Shows a paged list of messages for the section chosen in MenuEnum.currentEnum, loading 20 at a
 * time through MessageListPresenter, which answers through setData, onError and onMsgMarked. The
 * refresh layout drives getData: pull-to-refresh resets page, isBottom and the list before
 * loading, while load-more just asks for the next page. Clicking an unread message first marks it
 * through the presenter, and the detail opens only in onMsgMarked; a read message opens at once.
 * checkDetailByGroup picks either the task detail page or the message detail page, and
 * onActivityResult refreshes or redraws the list afterwards.
 */
package com.galratra.work.mvp.view.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.adapter.MessageListAdapter
import com.galratra.work.mvp.contract.MessageListContract
import com.galratra.work.mvp.presenter.MessageListPresenter
import kotlinx.android.synthetic.main.work_frg_list.*

import qsos.library.base.entity.task.MessageEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(group = "work", path = "/work/message_list_fragment")
class MessageListFragment : BaseModuleFragment<MessageListPresenter>(), MessageListContract.View {

    /**
     * Page size; a response with exactly this many items is taken to mean more pages may follow.
     */
    private val limit = 20
    /**
     * 1-based page number sent with the next request; setData advances it only after a full page.
     */
    private var page = 1
    /**
     * Set once a short page arrives so that later load-more calls stop without a request; only
     * pull-to-refresh clears it.
     */
    private var isBottom: Boolean = false
    private var mAdapter: MessageListAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mMessageList = ArrayList<MessageEntity>()
    /**
     * False only when the content view of an item was clicked in a system-message menu, which lets
     * checkDetailByGroup route to the task page.
     */
    private var isMsgDetail = true
    /**
     * Message clicked last, kept so that onMsgMarked, which gets only an id, can open it once
     * marking is done.
     */
    private var currentMsg: MessageEntity? = null
    override fun onCreatePresenter(): MessageListPresenter = MessageListPresenter(this)

    override fun getLayoutId(): Int? = R.layout.work_frg_list

    override fun initView(view: View) {
        super.initView(view)
        mAdapter = MessageListAdapter(mMessageList)
        mAdapter?.setOnSysMsgClickListener { v, position ->
            currentMsg = mMessageList[position]
            // Under SYS_MSG, a click on work_view_msg_content gives false; a click on any other
            // view, or any click under CONTRACT_MSG, gives true.
            isMsgDetail = !(v.id == R.id.work_view_msg_content
                    && (MenuEnum.currentEnum == MenuEnum.SYS_MSG
                            || MenuEnum.currentEnum == MenuEnum.SYS_MSG_COMPANY))
            // Unread messages are marked first; the detail opens once marking is done
            if (currentMsg?.status == 0) {
                // Status is set to 1 locally before the server answers, and the class-level flag
                // tells onActivityResult to redraw the list.
                MessageEntity.isRead = true
                currentMsg?.status = 1
                mPresenter?.markMessage(mMessageList[position].id)
            } else {
                checkDetailByGroup(currentMsg)
            }
        }
        mLayoutManager = LinearLayoutManager(context)
        rv_work_list.adapter = mAdapter
        rv_work_list.layoutManager = mLayoutManager
        // Each item gets 12dp on the left, top and right and nothing below, converted to pixels on
        // every call.
        rv_work_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                if (outRect != null) {
                    val left = BaseUtils.dip2px(mContext!!, 12f)
                    val top = BaseUtils.dip2px(mContext!!, 12f)
                    val right = BaseUtils.dip2px(mContext!!, 12f)
                    outRect.set(left, top, right, 0)
                }
            }
        })
        work_smart_refresh_layout.setOnLoadMoreListener {
            getData()
        }
        work_smart_refresh_layout.setOnRefreshListener {
            // Paging is reset and the list cleared first so that refreshed results replace the old
            // ones rather than being appended.
            page = 1
            isBottom = false
            mMessageList.clear()
            mAdapter?.notifyDataSetChanged()
            getData()
        }
        // Starts the first load through the refresh listener above.
        work_smart_refresh_layout.autoRefresh()
    }

    override fun getData() {
        // After a short page, no request is sent and the load-more indicator is simply finished.
        if (isBottom) {
            showToast("没有更多数据了")
            onLoadComplete()
            return
        }
        // Message type sent to the server, 0, 1 or 2 by menu pair, with 0 for any other menu.
        val type = when (MenuEnum.currentEnum) {
            MenuEnum.SYS_MSG, MenuEnum.SYS_MSG_COMPANY -> 0
            MenuEnum.CONTRACT_MSG, MenuEnum.CONTRACT_MSG_COMPANY -> 1
            MenuEnum.BREAK_NEWS, MenuEnum.BREAK_NEWS_COMPANY -> 2
            else -> 0
        }
        // Only the non-company menus filter by the current project; the company variants pass
        // null.
        val projectId = when (MenuEnum.currentEnum) {
            MenuEnum.SYS_MSG, MenuEnum.CONTRACT_MSG, MenuEnum.BREAK_NEWS -> ProjectEntity.entity.id
            else -> null
        }
        mPresenter?.getMsgList(limit, page, null, null, projectId, null, null, null, type)
    }

    override fun onError(it: Throwable) {
        // Only stops the indicator; page and list stay as they were, so a retry asks for the same
        // page.
        onLoadComplete()
    }

    override fun setData(msgList: ArrayList<MessageEntity>) {
        onLoadComplete()
        // A page of 20 items moves page from 1 to 2; a page of 7 items sets isBottom and leaves
        // page unchanged.
        if (msgList.size == limit) {
            page++
        } else {
            isBottom = true
        }
        mMessageList.addAll(msgList)
        mAdapter?.notifyDataSetChanged()
        // The empty view appears only when nothing has been loaded at all, and its button runs a
        // full refresh again.
        if (mMessageList.size == 0) {
            layout_no_data.visibility = View.VISIBLE
            layout_no_data.findViewById<ImageView>(R.id.common_img_no_info).setImageResource(R.drawable.common_no_message)
            layout_no_data.findViewById<TextView>(R.id.common_no_info_remark).text = "暂时没有相关消息～"
            layout_no_data.findViewById<TextView>(R.id.common_tv_no_refresh).visibility = View.VISIBLE
            layout_no_data.findViewById<TextView>(R.id.common_tv_no_refresh).setOnClickListener { work_smart_refresh_layout.autoRefresh() }
        } else {
            layout_no_data.visibility = View.INVISIBLE
        }
    }

    override fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(work_smart_refresh_layout)
    }

    override fun onMsgMarked(msgId: String) {
        // Opens the message stored at click time; msgId is not used.
        checkDetailByGroup(currentMsg)

    }

    override fun getReload(): Boolean = false
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun checkDetailByGroup(entity: MessageEntity?) {
        entity ?: return
        // Menu tag of the task page a system message group leads to
        val checkGroup = when (entity.group) {
            "1" -> 10
            "4" -> 4
            "101", "102", "103" -> 5
            "301", "302", "303", "304", "305" -> 8
            "201", "202" -> 9
            "501", "502", "503" -> 12
            "401" -> 7
            "31", "32", "33", "34" -> 6
            "41", "42" -> 4
            "21", "22", "23", "24" -> 11
            "1000" -> 3
            else -> null
        }
        // The task page is chosen only in the system-message menus, when the group maps to a tag
        // and the content view was clicked; every other case falls through to the message detail
        // page. For example, group 302 clicked on the content view sets currentMenuTag to 8 before
        // navigating.
        if (MenuEnum.currentEnum == MenuEnum.SYS_MSG || MenuEnum.currentEnum == MenuEnum.SYS_MSG_COMPANY) {
            if (checkGroup != null && !isMsgDetail) {
                MenuEnum.currentMenuTag = checkGroup
                // Both routes use request code 100.
                ARouter.getInstance().build("/task/task_detail_activity")
                        .withString("associationId", entity.associationId)
                        .withString("project_id", entity.projectId)
                        .withString("project_name", entity.projectName)
                        .withString("group", entity.group)
                        .navigation(mContext as AppCompatActivity, 100)
                return
            }
        }
        ARouter.getInstance().build("/work/message_detail_activity")
                .withString("messageId", entity.id)
                .withString("project_id", entity.projectId)
                .withString("project_name", entity.projectName)
                .navigation(mContext as AppCompatActivity, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code, not the request code, is checked; 100 from the opened page triggers a
        // full reload.
        if (resultCode == 100) {
            work_smart_refresh_layout.autoRefresh()
        }
        // Redraws the list so that items marked read show their new status.
        if (MessageEntity.isRead) {
            mAdapter?.notifyDataSetChanged()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
