/*
 * Shows one correction record: a header with creator and creation time, a coloured status with its
 * deadline or completion time and remaining time, a list of process nodes and a list of process
 * dynamics. The presenter receives this fragment as its view and calls back into setDetail and
 * setProcessDynamic with results. initView binds the two RecyclerViews to adapters backed by the
 * fragment's own lists, and the callbacks refill those lists in place. If a callback runs before
 * initView, the adapters are still null and the safe calls skip the refresh.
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
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils
import qsos.module.common.view.fragment.BaseModuleFragment

/**
 * ARouter registers the fragment under this path in the task group, so it can be looked up by path
 * rather than by class.
 */
@Route(path = "/task/correction_detail_fragment", group = "task")
class CorrectionDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View {

    /**
     * Passes this fragment as the presenter's contract view, which is how results reach setDetail
     * and setProcessDynamic.
     */
    override fun onCreatePresenter(): TaskDetailPresenter? {
        return TaskDetailPresenter(this@CorrectionDetailFragment)
    }

    override fun getReload(): Boolean = false

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_correction_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getData() {
    }

    /**
     * The same list instance is handed to DynamicAdapter in initView and is only cleared and
     * refilled, never replaced, so the adapter keeps seeing current data.
     */
    private val mDynamicList = ArrayList<DynamicEntity>()
    private var mDynamicAdapter: DynamicAdapter? = null

    /**
     * Backs NodeAdapter the same way as mDynamicList: filled in place by setDetail.
     */
    private val mNodeList = ArrayList<NodeEntity>()
    private var mNodeAdapter: NodeAdapter? = null

    /**
     * Each RecyclerView gets its adapter and a vertical LinearLayoutManager built from mContext.
     */
    override fun initView(view: View) {
        super.initView(view)
        mNodeAdapter = NodeAdapter(mNodeList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_correction_node).adapter = mNodeAdapter
        requireView().findViewById<RecyclerView>(R.id.task_rv_correction_node).layoutManager = LinearLayoutManager(mContext)
        mDynamicAdapter = DynamicAdapter(mDynamicList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_correction_dynamic).adapter = mDynamicAdapter
        requireView().findViewById<RecyclerView>(R.id.task_rv_correction_dynamic).layoutManager = LinearLayoutManager(mContext)
    }

    /**
     * Expects a CorrectionEntity. Any other BaseEntity fails the cast, and a null gmtCreate or
     * taskNodes throws at its !! use.
     */
    override fun setDetail(entity: BaseEntity) {
        val correction: CorrectionEntity = entity as CorrectionEntity

        // Fills the creator/creation-time template with the creator name and gmtCreate formatted
        // down to the second.
        requireView().findViewById<TextView>(R.id.task_tv_desc).text = mContext?.getString(R.string.task_detail_create_info, correction.createUserName, DateUtils.setTimeWithFormat(correction.gmtCreate!!, "yyyy-MM-dd HH:mm:ss"))
        requireView().findViewById<TextView>(R.id.task_tv_correction_status).text = ""
        requireView().findViewById<TextView>(R.id.task_tv_correction_name).text = correction.name
        requireView().findViewById<TextView>(R.id.task_tv_correction_reason).text = correction.content
        requireView().findViewById<TextView>(R.id.task_tv_correction_address).text = correction.engineerName
        // 时间格式样式
        val format = mContext!!.getString(R.string.task_format_to_minute)
        // 剩余天数文本
        val remainDayText = if (correction.deadline != null) TimeUtils.getDistanceTime(correction.deadline!!, System.currentTimeMillis()) else null
        requireView().findViewById<TextView>(R.id.task_tv_correction_address).text = correction.engineerName
        // The when returns the status string resource and also fills the deadline, remaining-time
        // and colour views. For statuses 0, 2 and 99, a deadline at or before now shows the
        // time-out text. A later deadline shows remainDayText, which is computed once above from
        // deadline and the current time.
        requireView().findViewById<TextView>(R.id.task_tv_correction_status).text = mContext!!.getText(
                when (correction.runStatus) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_correction_remain_time).text = if (correction.deadline != null) {
                            requireView().findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(correction.deadline!!, format)
                            mContext!!.getString(R.string.task_remain_time, if (correction.deadline!! <= System.currentTimeMillis()) mContext!!.getString(R.string.task_time_out) else remainDayText)
                        } else {
                            mContext!!.getString(R.string.task_remain_time, mContext!!.getString(R.string.task_time_out))
                        }
                        requireView().findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_processing))
                        R.string.task_processing
                    }
                    // Completed: the deadline view shows completeAt instead, when present, and the
                    // remaining-time view is not touched.
                    1 -> {
                        if (correction.completeAt != null)
                            requireView().findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(correction.completeAt!!, format)
                        requireView().findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_complete))
                        R.string.task_complete
                    }
                    // Not started: same deadline handling as status 0, but with the draft colour.
                    2 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_correction_remain_time).text = if (correction.deadline != null) {
                            requireView().findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(correction.deadline!!, format)
                            mContext!!.getString(R.string.task_remain_time, if (correction.deadline!! <= System.currentTimeMillis()) mContext!!.getString(R.string.task_time_out) else remainDayText)
                        } else {
                            mContext!!.getString(R.string.task_remain_time, mContext!!.getString(R.string.task_time_out))
                        }
                        requireView().findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                        R.string.task_un_start
                    }
                    // Not passed: same deadline handling, with the un-pass colour.
                    99 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_correction_remain_time).text = if (correction.deadline != null) {
                            requireView().findViewById<TextView>(R.id.task_tv_correction_deadline).text = DateUtils.setTimeWithFormat(correction.deadline!!, format)
                            mContext!!.getString(R.string.task_remain_time, if (correction.deadline!! <= System.currentTimeMillis()) mContext!!.getString(R.string.task_time_out) else remainDayText)
                        } else {
                            mContext!!.getString(R.string.task_remain_time, mContext!!.getString(R.string.task_time_out))
                        }
                        requireView().findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_un_pass))
                        R.string.task_do_not_pass
                    }
                    -1 -> {
                        // Cancelled: hides both the deadline and remaining-time views rather than
                        // filling them.
                        requireView().findViewById<TextView>(R.id.task_tv_correction_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_correction_remain_time).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_correction_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                        R.string.task_canceled
                    }
                    else -> R.string.common_empty
                })

        // Passes the executor flag to the node adapter before the list is refreshed, so rebound
        // rows see it.
        mNodeAdapter?.isExecutor = correction.isExecutor
        // Marks each node's position: the first gets 1, the last 0 and the middle 2. For three
        // nodes that gives 1, 2, 0, and for two nodes 1, 0.
        for ((_i, _node) in correction.taskNodes!!.withIndex()) {
            _node.position = when (_i) {
                0 -> 1
                correction.taskNodes!!.size - 1 -> 0
                else -> 2
            }
        }
        // With one node, index 0 matches the first branch and gets 1, so this resets it to 0, the
        // last-node value.
        if (correction.taskNodes!!.size == 1) correction.taskNodes!![0].position = 0
        // Replaces the node list in place and notifies NodeAdapter, or skips the notification if
        // initView has not run.
        mNodeList.clear()
        mNodeList.addAll(correction.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    /**
     * Empty bodies here and in the callbacks below: task-level detail, task dynamics, no-data,
     * errors, load completion and withdraw results leave this view unchanged.
     */
    override fun setTaskDetail(entity: TaskEntity) {

    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {

    }

    /**
     * Tags every incoming entity with 7 by mutating the caller's objects. The adapter list is then
     * swapped to this content, so an empty input clears the dynamics shown.
     */
    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        // 整改动态类型
        for (_entity in dynamicList)
            _entity.tag = 7
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }

    override fun setNoData() {

    }

    override fun onError(error: Throwable) {

    }

    override fun onLoadComplete() {

    }

    override fun taskWithdrawSucceed(result: Any?) {

    }
}
