/*
 * Displays a payout's details by binding a PayoutEntity to the layout's text views, a colored
 * status label and two RecyclerViews. initView must run first, because it creates the node and
 * dynamic adapters over the fragment's own lists. setDetail and setProcessDynamic then refill
 * those same lists and notify the adapters. The presenter is built with this fragment as its view,
 * and only setDetail and setProcessDynamic change what is shown.
 */
package com.galratra.task.view.fragment.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.task.R
import com.galratra.task.adapter.DynamicAdapter
import com.galratra.task.adapter.NodeAdapter
import com.galratra.task.contract.TaskDetailContract
import com.galratra.task.presenter.TaskDetailPresenter

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.module.common.view.fragment.BaseModuleFragment

/**
 * Registers the fragment with ARouter under group "task", so it can be looked up by this path.
 */
@Route(group = "task", path = "/task/payout_detail_fragment")
class PayoutDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View {

    /**
     * Handed to NodeAdapter in initView and afterwards only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current nodes.
     */
    private val mNodeList: ArrayList<NodeEntity> = arrayListOf()
    /**
     * Stays null until initView runs; later calls use ?. so a notify before then is skipped rather
     * than crashing.
     */
    private var mNodeAdapter: NodeAdapter? = null


    private var mDynamicAdapter: DynamicAdapter? = null
    /**
     * Follows the same clear-and-refill pattern as mNodeList, paired with mDynamicAdapter.
     */
    private val mDynamicList: ArrayList<DynamicEntity> = arrayListOf()

    override fun getData() {
    }

    override fun onLoadComplete() {
    }

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_payout_detail
    }

    override fun onCreatePresenter(): TaskDetailPresenter? {
        return TaskDetailPresenter(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        mNodeAdapter = NodeAdapter(mNodeList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_payout_node).adapter = mNodeAdapter
        requireView().findViewById<RecyclerView>(R.id.task_rv_payout_node).layoutManager = LinearLayoutManager(mContext)

        mDynamicAdapter = DynamicAdapter(mDynamicList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_payout_dynamic).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.task_rv_payout_dynamic).adapter = mDynamicAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setTaskDetail(entity: TaskEntity) {

    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {

    }

    override fun taskWithdrawSucceed(result: Any?) {

    }

    override fun setNoData() {

    }

    override fun onError(error: Throwable) {

    }

    override fun getReload(): Boolean {
        return false
    }

    override fun setDetail(entity: BaseEntity) {
        // The cast throws ClassCastException for any entity that is not a PayoutEntity.
        entity as PayoutEntity
        // Fills the creator line with the creator name and creation time; gmtCreate!! throws if
        // the time is null.
        requireView().findViewById<TextView>(R.id.task_tv_desc).text =
                mContext?.getString(
                        R.string.task_detail_create_info, entity.createUserName, DateUtils.setTimeWithFormat(entity.gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
                )
        requireView().findViewById<TextView>(R.id.task_tv_payout_name).text = entity.name
        requireView().findViewById<TextView>(R.id.task_tv_payout_company).text = entity.applicationCompanyName
        // Appends the 万 suffix directly to the amount's string form, with no number formatting.
        requireView().findViewById<TextView>(R.id.task_item_money).text = "${entity.amount}万"
        val format = mContext!!.getString(R.string.task_format_to_second)
        // The when both applies side effects (deadline visibility and text, state color) and
        // yields the string resource for the state label.
        requireView().findViewById<TextView>(R.id.task_tv_payout_state).text = mContext!!.getString(
                when (entity.runStatus) {
                    0 -> {
                        // In status 0 the deadline text is filled from gmtCreate even though the
                        // view is hidden.
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils
                                .setTimeWithFormat(entity.gmtCreate!!, format)

                        requireView().findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils
                                .getColor(mContext!!, R.color.task_processing))
                        R.string.task_processing
                    }
                    1 -> {
                        // Status 1 is the only case that shows the deadline, and it uses
                        // gmtModified rather than gmtCreate.
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils
                                .setTimeWithFormat(entity.gmtModified!!, format)
                        requireView().findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils
                                .getColor(mContext!!, R.color.task_complete))
                        R.string.task_complete
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils
                                .setTimeWithFormat(entity.gmtCreate!!, format)
                        requireView().findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils
                                .getColor(mContext!!, R.color.task_draft))
                        R.string.task_un_start
                    }
                    -1 -> {
                        // Status -1 hides the deadline without setting its text, so this branch
                        // never reads gmtCreate.
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils
                                .getColor(mContext!!, R.color.task_draft))
                        R.string.task_canceled
                    }
                    99 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_payout_deadline).text = DateUtils
                                .setTimeWithFormat(entity.gmtCreate!!, format)
                        requireView().findViewById<TextView>(R.id.task_tv_payout_state).setTextColor(BaseUtils
                                .getColor(mContext!!, R.color.task_un_pass))
                        R.string.task_do_not_pass
                    }
                    else -> {
                        // For any unlisted status, neither the deadline view nor the state color
                        // is touched, so values from an earlier call remain.
                        R.string.common_empty
                    }
                }
        )
        requireView().findViewById<TextView>(R.id.task_tv_payout_content).text = entity.content


        // Passes the executor flag to the adapter before the node list is reloaded and notified.
        mNodeAdapter?.setExecutor(entity.isExecutor)
        // Node position: 1 = first, 0 = last, 2 = in between
        entity.taskNodes!!.forEachIndexed { index: Int, it: NodeEntity ->
            if (index == 0) {
                // Worked example: three nodes get positions 1, 2, 0. An empty list skips this loop
                // entirely, and taskNodes!! throws if the list is null.
                it.setPosition(1)
            } else if (index == entity.taskNodes!!.size - 1) {
                it.setPosition(0)
            } else {
                it.setPosition(2)
            }
        }
        // With one node the loop assigns 1, because the index 0 check wins over the last-index
        // check, so the node is reset to 0 here.
        if (entity.taskNodes!!.size == 1) {
            entity.taskNodes!![0].setPosition(0)
        }
        // Clears before adding, so repeated setDetail calls replace the nodes instead of appending
        // them.
        mNodeList.clear()
        mNodeList.addAll(entity.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        dynamicList.forEach {
            // Every dynamic item is stamped with tag 10 before it reaches the adapter.
            it.tag = 10
        }
        // Replaces the previous dynamics rather than appending, and an empty input leaves the list
        // empty.
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }
}
