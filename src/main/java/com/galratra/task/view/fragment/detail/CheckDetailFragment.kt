/*
 * Shows one check item in detail: its text fields, a coloured status label, a deadline or
 * completion time, a list of process nodes and a list of process dynamics. initView must run
 * first, because it builds the two RecyclerView adapters over mNodeList and mDynamicList.
 * setDetail and setProcessDynamic later refill those same lists in place and notify the adapters.
 * setDetail expects its BaseEntity to be a CheckEntity. Most other contract callbacks here are
 * left empty.
 */
package com.galratra.task.view.fragment.detail

import android.annotation.SuppressLint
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
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils
import qsos.library.widget.layoutmanager.FullyLinearLayoutManager
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.CommonUtils

/**
 * Registered with ARouter under the task group, so navigation code can look this fragment up by
 * its path string.
 */
@Route(group = "task", path = "/task/check_detail_fragment")
class CheckDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View {
    /**
     * The adapters keep references to the two val lists below, so the lists are never reassigned;
     * they are only cleared and refilled.
     */
    private var mDynamicAdapter: DynamicAdapter? = null
    private val mDynamicList = ArrayList<DynamicEntity>()
    private var mNodeAdapter: NodeAdapter? = null
    private val mNodeList = ArrayList<NodeEntity>()

    override fun getLayoutId() = R.layout.task_frg_check_detail

    override fun getData() {
    }

    override fun onCreatePresenter() = TaskDetailPresenter(this)

    override fun onLoadComplete() {
    }

    override fun getReload() = false

    override fun onError(error: Throwable) {
    }

    override fun initView(view: View) {
        super.initView(view)
        mNodeAdapter = NodeAdapter(mNodeList)
        // The node list gets FullyLinearLayoutManager, while the dynamic list below uses the
        // platform LinearLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.task_rv_check_node).adapter = mNodeAdapter
        requireView().findViewById<RecyclerView>(R.id.task_rv_check_node).layoutManager =
                FullyLinearLayoutManager(mContext!!)

        mDynamicAdapter = DynamicAdapter(mDynamicList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_dynamic).layoutManager =
                LinearLayoutManager(mContext!!)
        requireView().findViewById<RecyclerView>(R.id.task_rv_dynamic).adapter = mDynamicAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setTaskDetail(entity: TaskEntity) {
    }

    @SuppressLint("SetTextI18n")
    override fun setDetail(entity: BaseEntity) {
        // The cast throws ClassCastException for any other BaseEntity type; after it, entity is
        // smart-cast to CheckEntity for the rest of the method.
        entity as CheckEntity
        requireView().findViewById<TextView>(R.id.task_tv_check_name).text = entity.name
        requireView().findViewById<TextView>(R.id.task_tv_check_detail).text = entity.content
        requireView().findViewById<TextView>(R.id.task_tv_check_user).text = entity.principal
        requireView().findViewById<TextView>(R.id.task_tv_check_type).text = entity.checkType

        // Date pattern from resources, passed to CommonUtils.date by the status branches below.
        val format = mContext!!.getString(R.string.task_format_to_minute)
        // Computed once, before the branches. It is null when there is no deadline, and it is only
        // shown by statuses 0, 2 and 99 when the deadline is still in the future.
        val timeStr = entity.deadline?.let { TimeUtils.getDistanceTime(it, System.currentTimeMillis()) }
        // The when both returns the label resource and, as side effects, sets the deadline,
        // remaining-time text, visibility and colour. For example, runStatus 1 shows completeTime
        // and the task_complete colour. An unknown status yields common_empty and leaves the other
        // views untouched.
        requireView().findViewById<TextView>(R.id.task_tv_check_state).text =
                BaseUtils.getString(mContext!!, when (entity.runStatus) {
                    -1 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_check_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                        R.string.task_canceled
                    }
                    0 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).text = CommonUtils.date(entity.deadline, format)
                        // Falls back to the time-out text when the deadline is null or not after
                        // now. For example, a deadline one millisecond in the past shows time-out
                        // instead of timeStr.
                        requireView().findViewById<TextView>(R.id.task_tv_check_remain_time).text = mContext!!.getString(R.string.task_remain_time, if (null == entity.deadline || entity.deadline!! <= System.currentTimeMillis()) mContext!!.getString(R.string.task_time_out) else timeStr)
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_check_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_processing))
                        R.string.task_processing
                    }
                    1 -> {
                        // Only a completed check shows its completion time, and only this branch
                        // makes the deadline view visible.
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).text = CommonUtils.date(entity.completeTime, format)
                        requireView().findViewById<TextView>(R.id.task_tv_check_remain_time).text = ""
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.task_tv_check_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_complete))
                        R.string.task_complete
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).text = CommonUtils.date(entity.deadline, format)
                        requireView().findViewById<TextView>(R.id.task_tv_check_remain_time).text = mContext!!.getString(R.string.task_remain_time, if (null == entity.deadline || entity.deadline!! <= System.currentTimeMillis()) mContext!!.getString(R.string.task_time_out) else timeStr)
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_check_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                        R.string.task_un_start
                    }
                    99 -> {
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).text = CommonUtils.date(entity.deadline, format)
                        requireView().findViewById<TextView>(R.id.task_tv_check_remain_time).text = mContext!!.getString(R.string.task_remain_time, if (null == entity.deadline || entity.deadline!! <= System.currentTimeMillis()) mContext!!.getString(R.string.task_time_out) else timeStr)
                        requireView().findViewById<TextView>(R.id.task_tv_check_deadline).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.task_tv_check_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_un_pass))
                        R.string.task_do_not_pass
                    }
                    else -> R.string.common_empty
                })

        // This runs after the status branch, so whenever a deadline exists it replaces the date
        // text the branch wrote, except the completeTime shown for status 1.
        if (null != entity.deadline && entity.runStatus != 1) {
            // Uses a fixed seconds-precision pattern rather than the minute format read from
            // resources.
            requireView().findViewById<TextView>(R.id.task_tv_check_deadline).text = DateUtils.setTimeWithFormat(entity.deadline!!, "yyyy-MM-dd HH:mm:ss")
        }
        // Runs for every status, so the remaining-time text written in the branches is not on
        // screen after this method.
        requireView().findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.GONE
        // The remaining-time view is always GONE at this point, so the result depends only on the
        // deadline view. Statuses -1, 0, 2 and 99 make the bottom line INVISIBLE, which keeps its
        // space; status 1 leaves it as it was.
        if (requireView().findViewById<TextView>(R.id.task_tv_check_deadline).visibility == View.GONE &&
                requireView().findViewById<TextView>(R.id.task_tv_check_remain_time).visibility == View.GONE) {
            requireView().findViewById<View>(R.id.task_view_check_bottom_line).visibility = View.INVISIBLE
        }

        // Passes the executor flag to the node adapter before the node list is refilled.
        mNodeAdapter?.setExecutor(entity.isExecutor)
        // Node position: 1 = first, 0 = last, 2 = in between
        entity.taskNodes!!.mapIndexed { index, nodeEntity ->
            nodeEntity.position = when (index) {
                // Index 0 is checked first, so three nodes get positions 1, 2 and 0.
                0 -> 1
                entity.taskNodes!!.size - 1 -> 0
                else -> 2
            }
        }
        // With a single node, index 0 is also the last index, but the first case above gave it 1;
        // this resets it to 0.
        if (entity.taskNodes!!.size == 1) {
            entity.taskNodes!![0].position = 0
        }
        mNodeList.clear()
        // The adapter holds mNodeList, so the nodes are copied into it rather than assigning a new
        // list.
        mNodeList.addAll(entity.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {
    }

    /**
     * With an empty list, the description text is kept and the dynamic list ends up empty.
     */
    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        if (!dynamicList.isNullOrEmpty()) {
            // Builds the description from the first entry: its creator's username (empty when the
            // creator or username is null), then a fixed label, then gmtCreate formatted to
            // seconds. A null gmtCreate throws here.
            requireView().findViewById<TextView>(R.id.task_tv_check_desc).text = "" + (dynamicList[0].createUser?.username
                    ?: "") + "创建于" + DateUtils.setTimeWithFormat(dynamicList[0].gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
        }
        // Each entry is given tag 4 before it reaches the adapter; map is used only for this side
        // effect.
        dynamicList.map { it.tag = 4 }
        mDynamicList.clear()
        // Refills the list the dynamic adapter already holds, then notifies the adapter so the
        // whole list redraws.
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }

    override fun taskWithdrawSucceed(result: Any?) {
    }

    override fun setNoData() {
    }
}
