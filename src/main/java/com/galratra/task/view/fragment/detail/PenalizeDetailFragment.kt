/*
 * Shows the detail screen for a penalty task and acts as the view side of TaskDetailContract for a
 * TaskDetailPresenter it creates itself. initView binds two RecyclerViews to adapters built over
 * this fragment's own node and dynamic lists. setDetail fills the text fields and the node list
 * from a PenalizeEntity, and setProcessDynamic refills the dynamic list. Both refill their lists
 * in place and notify the adapter, so initView must run before either one for the lists to be
 * drawn.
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
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils
import qsos.module.common.view.fragment.BaseModuleFragment

@Route(group = "task", path = "/task/penalize_detail_fragment")
class PenalizeDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View {
    /**
     * Null until initView runs, so the safe calls on it in setDetail do nothing if they happen
     * earlier.
     */
    private var mNodeAdapter: NodeAdapter? = null
    /**
     * The adapter keeps this exact list instance, so setDetail clears and refills it instead of
     * replacing it.
     */
    private val mNodeList = ArrayList<NodeEntity>()
    private var mDynamicAdapter: DynamicAdapter? = null
    /**
     * The adapter keeps this exact list instance, so setProcessDynamic clears and refills it
     * instead of replacing it.
     */
    private val mDynamicList = ArrayList<DynamicEntity>()
    override fun getLayoutId(): Int? {
        return R.layout.task_frg_penalize_detail
    }

    /**
     * Passes this fragment to the presenter, which then delivers its results through the
     * contract's view callbacks.
     */
    override fun onCreatePresenter(): TaskDetailPresenter? {
        return TaskDetailPresenter(this)
    }

    override fun taskWithdrawSucceed(result: Any?) {

    }

    override fun initView(view: View) {
        super.initView(view)
        mNodeAdapter = NodeAdapter(mNodeList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_penalize_node).adapter = mNodeAdapter
        requireView().findViewById<RecyclerView>(R.id.task_rv_penalize_node).layoutManager = LinearLayoutManager(mContext)

        mDynamicAdapter = DynamicAdapter(mDynamicList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_penalize_dynamic).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.task_rv_penalize_dynamic).adapter = mDynamicAdapter
    }

    /**
     * The entity is cast to PenalizeEntity, so any other BaseEntity throws ClassCastException
     * here; a null gmtCreate or taskNodes throws from the !! operators.
     */
    override fun setDetail(entity: BaseEntity) {
        entity as PenalizeEntity
        requireView().findViewById<TextView>(R.id.task_tv_desc).text = mContext?.getString(R.string.task_detail_create_info, entity.createUserName, DateUtils.setTimeWithFormat(entity.gmtCreate!!, "yyyy-MM-dd HH:mm:ss"))
        requireView().findViewById<TextView>(R.id.tv_penalize_title).text = entity.name
        requireView().findViewById<TextView>(R.id.tv_penalize_unit).text = entity.punishCompanyName
        requireView().findViewById<TextView>(R.id.tv_penalize_money).text = "¥" + entity.punishAmount
        // An empty or null content is replaced by a fixed placeholder string, so the field never
        // shows blank.
        requireView().findViewById<TextView>(R.id.tv_penalize_reason).text = if (entity.content.isNullOrEmpty()) "无" else entity.content
        // Joins the punishBasis entries with newlines, so ["a","b"] becomes "a\nb"; a null or
        // empty list leaves the buffer empty and the placeholder is shown.
        val buffer = StringBuffer()
        entity.punishBasis?.forEachIndexed { index, s ->
            if (index != 0) buffer.append("\n")
            buffer.append(s)
        }
        // Removes the line cap so every joined basis line is displayed.
        requireView().findViewById<TextView>(R.id.tv_penalize_basis).maxLines = Integer.MAX_VALUE
        requireView().findViewById<TextView>(R.id.tv_penalize_basis).text = if (buffer.isNullOrEmpty()) "无" else buffer.toString()

        if (requireView().findViewById<TextView>(R.id.tv_penalize_reason).text.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_penalize_reason).visibility = View.GONE
        }

        if (requireView().findViewById<TextView>(R.id.tv_penalize_basis).text.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_penalize_basis).visibility = View.GONE
        }

        // The time format comes from a string resource and is used for both the deadline and
        // completeTime labels.
        val format = mContext!!.getString(R.string.task_format_to_minute)
        // The when block supplies the status string id as its last expression. Along the way, each
        // branch also sets the deadline and remaining-time labels and the status text colour.
        requireView().findViewById<TextView>(R.id.tv_penalize_status).text = mContext!!.getString(
                when (entity.runStatus) {
                    //审批中
                    0 -> {
                        // Setting the deadline label happens inside the argument expression, so it
                        // runs before getString. A future deadline shows the span from
                        // TimeUtils.getDistanceTime. A past or null deadline shows the
                        // task_time_out text, and with a null deadline the deadline label is left
                        // as it was.
                        requireView().findViewById<TextView>(R.id.tv_penalize_remain_time).text = mContext!!.getString(R.string.task_remain_time, if (entity.deadline != null) {
                            requireView().findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, format)
                            if (entity.deadline!! > System.currentTimeMillis()) TimeUtils.getDistanceTime(entity.deadline!!, System.currentTimeMillis()) else mContext!!.getString(R.string.task_time_out)
                        } else mContext!!.getString(R.string.task_time_out))
                        requireView().findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_processing))
                        R.string.task_processing
                    }
                    1 -> {
                        // A finished task shows completeTime in the deadline slot, if present, and
                        // hides the countdown.
                        if (entity.completeTime != null) requireView().findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.completeTime!!, format)
                        requireView().findViewById<TextView>(R.id.tv_penalize_remain_time).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_complete))
                        R.string.task_complete
                    }
                    2 -> {
                        // Same deadline and countdown handling as status 0, but with the draft
                        // colour and the task_un_start text.
                        requireView().findViewById<TextView>(R.id.tv_penalize_remain_time).text = mContext!!.getString(R.string.task_remain_time, if (entity.deadline != null) {
                            requireView().findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, format)
                            if (entity.deadline!! > System.currentTimeMillis()) TimeUtils.getDistanceTime(entity.deadline!!, System.currentTimeMillis()) else mContext!!.getString(R.string.task_time_out)
                        } else mContext!!.getString(R.string.task_time_out))

                        requireView().findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                        R.string.task_un_start
                    }
                    99 -> {
                        // Same deadline and countdown handling as status 0, but with the un-pass
                        // colour and the task_do_not_pass text.
                        requireView().findViewById<TextView>(R.id.tv_penalize_remain_time).text = mContext!!.getString(R.string.task_remain_time, if (entity.deadline != null) {
                            requireView().findViewById<TextView>(R.id.tv_penalize_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, format)
                            if (entity.deadline!! > System.currentTimeMillis()) TimeUtils.getDistanceTime(entity.deadline!!, System.currentTimeMillis()) else mContext!!.getString(R.string.task_time_out)
                        } else mContext!!.getString(R.string.task_time_out))
                        requireView().findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_un_pass))
                        R.string.task_do_not_pass
                    }
                    -1 -> {
                        // A cancelled task hides both time labels; INVISIBLE keeps their space in
                        // the layout, unlike GONE.
                        requireView().findViewById<TextView>(R.id.tv_penalize_deadline).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tv_penalize_remain_time).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tv_penalize_status).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                        R.string.task_canceled
                    }
                    else -> R.string.common_empty
                }
        )

        // Set before notifyDataSetChanged, so the rebound rows see the executor flag.
        mNodeAdapter?.setExecutor(entity.isExecutor)
        // Position codes: the first node gets 1, the last gets 0 and every middle node gets 2. For
        // three nodes that gives 1, 2, 0.
        entity.taskNodes!!.forEachIndexed { index, node ->
            if (index == 0) node.setPosition(1)
            else node.setPosition(if (index == entity.taskNodes!!.size - 1) 0 else 2)
        }
        // With one node the loop gives it 1 (the index 0 check comes first), so this resets it to
        // 0. An empty list skips both steps.
        if (entity.taskNodes!!.size == 1) entity.taskNodes!![0].setPosition(0)
        mNodeList.clear()
        mNodeList.addAll(entity.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun getData() {
    }
    override fun initData(savedInstanceState: Bundle?) {
    }
    override fun getReload(): Boolean {
        return false
    }
    override fun onLoadComplete() {
    }
    override fun setNoData() {
    }

    override fun onError(error: Throwable) {
    }

    override fun setTaskDetail(entity: TaskEntity) {
    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {
    }

    /**
     * Every incoming entry gets tag 9 before display; this changes the caller's objects, not
     * copies.
     */
    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        dynamicList.forEach {
            it.tag = 9
        }
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }
}
