/*
 * Shows a measure's details. The presenter hands a MeasureEntity to setDetail, which fills the
 * header text views, picks a status label and colour from runStatus, marks each node with its
 * place in the list and refreshes the node list. setProcessDynamic refreshes the dynamic list in
 * the same way. The fragment owns both lists and gives them to their adapters once, in initView,
 * so later updates change the lists in place and notify the adapters. initView must run before
 * these setters, because until then the adapters are null and their refresh calls are skipped.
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
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.widget.layoutmanager.FullyLinearLayoutManager
import qsos.module.common.view.fragment.BaseModuleFragment

/***********
 * 举措详情界面
 */
@Route(group = "task", path = "/task/measure_detail_fragment")
class MeasureDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View {

    private var mNodeAdapter: NodeAdapter? = null
    /**
     * The node adapter holds this same list instance, so it is only cleared and refilled and never
     * reassigned.
     */
    private val mNodeList = arrayListOf<NodeEntity>()
    private var mDynamicAdapter: DynamicAdapter? = null
    private val mDynamicList = arrayListOf<DynamicEntity>()

    override fun onCreatePresenter(): TaskDetailPresenter? {
        return TaskDetailPresenter(this)
    }

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_measure_detail
    }

    override fun initView(view: View) {
        super.initView(view)
        mNodeAdapter = NodeAdapter(mNodeList)
        // The node RecyclerView is looked up twice: this call sets the adapter and the next one
        // sets a FullyLinearLayoutManager. mContext!! throws if the context is null.
        requireView().findViewById<RecyclerView>(R.id.task_rv_measure_node)
            .apply {
            adapter = mNodeAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.task_rv_measure_node)
            .layoutManager =
            FullyLinearLayoutManager(mContext!!)


        mDynamicAdapter = DynamicAdapter(mDynamicList)
        requireView().findViewById<RecyclerView>(R.id.task_rv_dynamic)
            .apply {
                // The dynamic list uses a plain LinearLayoutManager.
                layoutManager = LinearLayoutManager(mContext!!)
                adapter = mDynamicAdapter
            }
    }

    /**
     * These lifecycle hooks do nothing, so data reaches this screen only through the contract
     * callbacks below.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getData() {
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun setNoData() {

    }

    override fun onError(error: Throwable) {
    }

    override fun onLoadComplete() {
    }

    /***********
     * 设置任务数据
     */
    override fun setDetail(entity: BaseEntity) {
        // The cast throws ClassCastException for any other BaseEntity. gmtCreate and taskNodes are
        // force-unwrapped below, so a null in either throws.
        val entityTask: MeasureEntity = entity as MeasureEntity
        requireView().findViewById<TextView>(R.id.task_tv_measure_desc).text = mContext?.getString(
            R.string.task_detail_create_info, entityTask.createUserName,
            DateUtils.setTimeWithFormat(entityTask.gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
        )
        requireView().findViewById<TextView>(R.id.task_tv_measure_name).text = entityTask.name
        requireView().findViewById<TextView>(R.id.task_tv_measure_company).text =
            entityTask.applicationCompanyName
        // The when returns the string resource for the state label. As a side effect it also sets
        // the deadline text, taken from gmtCreate, and the state text colour.
        requireView().findViewById<TextView>(R.id.task_tv_measure_state).text = mContext!!.getString(
            when (entityTask.runStatus) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.task_tv_measure_deadline).text =
                        DateUtils.getTimeFromLong(entityTask.gmtCreate!!)
                    requireView().findViewById<TextView>(R.id.task_tv_measure_state).setTextColor(
                        BaseUtils.getColor(mContext!!, R.color.task_processing)
                    )
                    R.string.task_processing
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.task_tv_measure_deadline).text =
                        DateUtils.getTimeFromLong(entityTask.gmtCreate!!)
                    requireView().findViewById<TextView>(R.id.task_tv_measure_state).setTextColor(
                        BaseUtils.getColor(mContext!!, R.color.task_complete)
                    )
                    R.string.task_complete
                }
                -1 -> {
                    // A cancelled measure (-1) hides the deadline view. The other branches only
                    // set its text and never make it visible again.
                    requireView().findViewById<TextView>(R.id.task_tv_measure_deadline).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.task_tv_measure_state)
                        .setTextColor(
                            BaseUtils.getColor(mContext!!, R.color.task_draft)
                        )
                    R.string.task_canceled
                }
                99 -> {
                    requireView().findViewById<TextView>(R.id.task_tv_measure_deadline).text =
                        DateUtils.getTimeFromLong(entityTask.gmtCreate!!)
                    requireView().findViewById<TextView>(R.id.task_tv_measure_state).setTextColor(
                        BaseUtils.getColor(mContext!!, R.color.task_un_pass)
                    )
                    R.string.task_do_not_pass
                }
                else -> {
                    // Any other runStatus shows common_empty and leaves the deadline text and the
                    // colour as they were.
                    R.string.common_empty
                }
            }
        )
        // The adapter gets isExecutor before the nodes are refreshed.
        mNodeAdapter?.setExecutor(entityTask.isExecutor)
        // 节点位置：1 为首个，0 为末尾（或唯一），2 为中间
        entityTask.taskNodes!!.withIndex().forEach {
            // For example, three nodes get positions 1, 2 and 0 in order.
            if (it.index == 0) {
                it.value.position = 1
            } else {
                if (it.index == entityTask.taskNodes!!.size - 1) {
                    it.value.position = 0
                } else {
                    it.value.position = 2
                }
            }
        }
        // With one node, the loop gives index 0 the value 1 because the first check wins. This
        // resets it to 0, so a single node counts as the last one.
        if (entityTask.taskNodes!!.size == 1) {
            entityTask.taskNodes!![0].position = 0
        }
        // The old nodes are replaced. If taskNodes is empty, the list ends up empty.
        mNodeList.clear()
        mNodeList.addAll(entityTask.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun setTaskDetail(entity: TaskEntity) {
    }

    /**
     * 设置举措任务动态
     */
    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        dynamicList.withIndex().forEach {
            // Every dynamic entry gets tag 6 before display. This changes the caller's objects in
            // place.
            it.value.tag = 6
        }
        // The old entries are replaced the same way as the nodes, which keeps the adapter's list
        // reference.
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {
    }

    /***********
     * 任务撤回成功
     */
    override fun taskWithdrawSucceed(result: Any?) {
    }
}
