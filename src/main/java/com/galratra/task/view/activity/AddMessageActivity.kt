/*
 * Screen for composing and sending a message, opened through an ARouter route. initView picks the
 * content fragment from the current menu and wires the toolbar: back clears the static
 * ReceiverEntity.selectedEntityList and closes, and the right button sends. When the fragment is
 * an AddContractMsgFragment, clicks open a person picker (request 100) or a project picker
 * (request 101), and their results update receiverList, projectId and projectName. sendMessage
 * fills in the fragment's map, checks it, disables the send button and hands the map to the
 * presenter. onSuccess or onError then either closes the screen or re-enables sending.
 */
package com.galratra.task.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.contract.AddMessageContract
import com.galratra.task.presenter.AddMessagePresenter
import com.galratra.task.view.fragment.AddContractMsgFragment

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.widget.itemview.InfoItemView
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.MenuEnum

@Route(
    group = "task",
    path = "/task/add_message_activity"
)
class AddMessageActivity : BaseModuleActivity<AddMessagePresenter>(), AddMessageContract.View,
    View.OnClickListener {

    /**
     * The type of the fragment held here decides whether sendMessage and onClick do anything.
     */
    private var frg: Fragment? = null
    /**
     * projectId and projectName are set only by a project picker result, and stay null until a
     * project is chosen.
     */
    private var projectId: String? = null
    private var projectName: String? = null
    /**
     * A copy of the shared selection, taken when the person picker returns; sendMessage reads this
     * copy, not the static list.
     */
    private val receiverList = ArrayList<ReceiverEntity>()

    override fun onCreatePresenter() = AddMessagePresenter(this)

    override fun getLayoutId() = R.layout.task_activity_add_msg

    override fun getData() {}

    override fun getReload() = false

    override fun initData(savedInstanceState: Bundle?) {
        // Missing extras only trigger a toast; setup still continues.
        if (intent.extras == null) {
            showToast("没有数据，系统错误！")
        }
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.task_toolbar).setNavigationOnClickListener {
            ReceiverEntity.selectedEntityList.clear()
            finishThis()
        }
        findViewById<CommonToolbar>(R.id.task_toolbar).setRightOnClickListener {
            sendMessage()
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Break-news menus load /task/add_msg_fragment, and every other menu loads
        // /task/add_contract_msg_fragment. The cast below assumes the route yields a Fragment.
        val nav = when (MenuEnum.getCurrentEnum()) {
            MenuEnum.BREAK_NEWS, MenuEnum.BREAK_NEWS_COMPANY ->
                ARouter.getInstance().build("/task/add_msg_fragment")
            else ->
                ARouter.getInstance().build("/task/add_contract_msg_fragment")
        }
        frg = nav.navigation() as Fragment
        ft.replace(R.id.task_frame, frg!!, "msg_frg")
        ft.commit()
    }

    override fun sendMessage() {
        // With any other fragment type this method does nothing.
        if (frg is AddContractMsgFragment) {
            (frg as AddContractMsgFragment).getContractMsg().also {
                // The contract-message menu uses the current project; other menus use the project
                // (id and name) chosen through request 101, which may be null.
                val projectId = if (MenuEnum.getCurrentEnum() == MenuEnum.CONTRACT_MSG) {
                    ProjectEntity.getEntity().id
                } else {
                    // Only this branch writes projectName into the map; with no project chosen,
                    // both the name and the id are null.
                    it["projectName"] = projectName
                    this.projectId
                }
                it["projectId"] = projectId
                // The checks run in order: title, content, then receivers. The first one that
                // fails shows a toast and returns, leaving the send button enabled.
                val title = it["title"] as String
                if (title.isEmpty()) {
                    showToast("请输入标题")
                    return
                }
                val content = it["content"] as String
                if (content.isEmpty()) {
                    showToast("请输入内容")
                    return
                }
                if (receiverList.isEmpty()) {
                    showToast("请选择接收人")
                    return
                }
                // The ids keep the order of receiverList, so three chosen receivers give a list of
                // three ids.
                val userIds = ArrayList<String>()
                for (i in receiverList) {
                    userIds.add(i.id!!)
                }
                it["type"] = 1
                it["userIds"] = userIds
                // The send button is relabelled and disabled before the presenter call, so it
                // cannot be pressed again until onError re-enables it.
                findViewById<CommonToolbar>(R.id.task_toolbar).setRightText(resources.getString(R.string.task_sending))
                findViewById<CommonToolbar>(R.id.task_toolbar).setRightEnabled(false)
                mPresenter?.sendMessage(it as HashMap<String, Any>)
            }
        }
    }

    override fun onSuccess(result: String) {
        showToast(R.string.send_succeed)
        // Result code 100 is returned to the caller, and the shared selection is cleared before
        // the screen closes.
        setResult(100)
        ReceiverEntity.selectedEntityList.clear()
        finishThis()
    }

    override fun onError(it: Throwable) {
        showToast(R.string.send_failed)
        findViewById<CommonToolbar>(R.id.task_toolbar).setRightText(resources.getString(R.string.task_sending))
        findViewById<CommonToolbar>(R.id.task_toolbar).setRightEnabled(true)
    }

    override fun onClick(v: View?) {
        // The person picker allows multiple choices, and both pickers receive the current
        // projectId, which may be null.
        if (frg is AddContractMsgFragment) {
            when (v?.id) {
                R.id.task_item_add_receiver -> {
                    ARouter.getInstance().build("/task/select_person_activity")
                        .withString("type", "msg_receiver")
                        .withString("project_id", projectId)
                        .withBoolean("is_multi", true)
                        .navigation(this, 100)
                }
                R.id.task_item_select_project -> {
                    ARouter.getInstance().build("/task/select_project_activity")
                        .withString("type", "msg_project")
                        .withString("project_id", projectId)
                        .navigation(this, 101)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A picker result is used only when resultCode is 100; any other result leaves the
        // screen's state unchanged.
        if (resultCode == 100 && requestCode == 100) {
            receiverList.clear()
            receiverList.addAll(ReceiverEntity.selectedEntityList)
            // The label shows the count, so three receivers give "共3人", and an empty selection
            // shows the placeholder.
            findViewById<InfoItemView>(R.id.task_item_add_receiver).setTvValue(
                if (receiverList.isEmpty()) {
                    "请选择"
                } else {
                    "共${receiverList.size}人"
                }
            )

        } else if (resultCode == 100 && requestCode == 101) {
            // Only a different project id resets the shared receiver selection and its label.
            // projectName is read only when the new id is not empty, so an empty id leaves the
            // project label on the placeholder.
            if (projectId != data?.getStringExtra("project_id")) {
                ReceiverEntity.selectedEntityList.clear()
                findViewById<InfoItemView>(R.id.task_item_add_receiver).setTvValue("请选择")
                projectId = data?.getStringExtra("project_id")
                projectName = if (!projectId.isNullOrEmpty()) data?.getStringExtra("project_name") else null
                findViewById<InfoItemView>(R.id.task_item_select_project).setTvValue(projectName ?: "请选择")
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Clearing here also covers exits other than the toolbar back button and a successful
        // send.
        ReceiverEntity.selectedEntityList.clear()
        super.onDestroy()
    }
}
