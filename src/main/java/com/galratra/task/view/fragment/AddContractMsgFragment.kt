/*
 * Collects a contract message's title and content for the host screen. The project-select row is
 * shown only when the current menu is the company contract message. Clicks on the receiver and
 * project rows go to the host activity, which must implement View.OnClickListener. getContractMsg
 * then builds a request map from the inputs and the current user and project entities.
 */
package com.galratra.task.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.task.R

import kotlinx.android.synthetic.main.task_frg_add_contract_msg.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.module.common.view.utils.MenuEnum

@Route(group = "task", path = "/task/add_contract_msg_fragment")
class AddContractMsgFragment : Fragment() {

    /**
     * Inflated once and returned again on later onCreateView calls.
     */
    private var mParentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.task_frg_add_contract_msg, container, false)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For any other menu value, the row keeps the visibility set in the layout.
        if (MenuEnum.currentEnum == MenuEnum.CONTRACT_MSG_COMPANY){
            task_item_select_project.visibility = View.VISIBLE
        }
        setOnClickListener()
    }

    private fun setOnClickListener() {
        // If the host context is not a View.OnClickListener, the cast throws a ClassCastException.
        task_item_add_receiver.setOnClickListener(context as View.OnClickListener)
        task_item_select_project.setOnClickListener(context as View.OnClickListener)
    }

    /**
     * Reads the views directly, so it must be called while the view exists; the entity values are
     * read at call time.
     */
    fun getContractMsg(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["companyId"] = UserEntity.getEntity().companyId
        map["content"] = task_et_msg_content.text.toString()
        map["title"] = task_et_msg_title.text.toString()
        map["projectName"] = ProjectEntity.getEntity().name
        map["sendUser"] = UserEntity.getEntity().id
        return map
    }

    private fun initData() {

    }
}
