/*
 * Shows the detail page of a coordinate task as a fragment. initView builds two list adapters over
 * the fragment's own lists and attaches them to two RecyclerViews. setDetail fills the header
 * texts, the colored status label and the deadline fields from a CoordinateEntity, then refills
 * the node list. setProcessDynamic refills the dynamic list. The other contract and lifecycle
 * callbacks have empty bodies, except getReload, which returns false.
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
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils
import qsos.module.common.view.fragment.BaseModuleFragment

/**
 * 业务协同任务详情
 */
@Route(path = "/task/coordinate_detail_fragment", group = "task")
class CoordinateDetailFragment : BaseModuleFragment<TaskDetailPresenter>(),
    TaskDetailContract.View {

    /**
     * Both adapters stay null until initView runs; the later ?. calls then skip the refresh, but
     * the backing lists are still filled.
     */
    private var mDynamicAdapter: DynamicAdapter? = null
    private var mNodeAdapter: NodeAdapter? = null

    /**
     * These list instances are handed to the adapters, so updates replace their contents in place
     * (clear then addAll) rather than assigning new lists, which the adapters would not see.
     */
    private val mDynamicList = arrayListOf<DynamicEntity>()
    private val mNodeList = arrayListOf<NodeEntity>()

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_coordinate_detail
    }

    override fun onCreatePresenter(): TaskDetailPresenter? {
        return TaskDetailPresenter(this)
    }

    override fun initView(view: View) {
        super.initView(view)

        mDynamicAdapter = DynamicAdapter(mDynamicList)
        mNodeAdapter = NodeAdapter(mNodeList)

        // view!! throws if the fragment's view has not been created, so this must run after the
        // layout is inflated.
        this.view!!.findViewById<RecyclerView>(R.id.task_rv_coordinate_dynamic).adapter =
            mDynamicAdapter

        this.view!!.findViewById<RecyclerView>(R.id.task_rv_coordinate_dynamic).layoutManager =
            LinearLayoutManager(mContext)

        this.view!!.findViewById<RecyclerView>(R.id.task_rv_coordinate_node).adapter =
            mNodeAdapter

        this.view!!.findViewById<RecyclerView>(R.id.task_rv_coordinate_node).layoutManager =
            LinearLayoutManager(mContext)
    }

    /**
     * The cast throws ClassCastException for any other BaseEntity subtype, and gmtCreate!! below
     * throws if the creation time is null.
     */
    override fun setDetail(entity: BaseEntity) {

        entity as CoordinateEntity
        view!!.findViewById<TextView>(R.id.task_tv_coordinate_desc).text =
            mContext?.getString(
                R.string.task_detail_create_info,
                entity.createUserName,
                DateUtils.setTimeWithFormat(entity.gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
            )
        view!!.findViewById<TextView>(R.id.task_tv_coordinate_name).text = entity.name
        view!!.findViewById<TextView>(R.id.task_tv_coordinate_detail).text = entity.content
        view!!.findViewById<TextView>(R.id.task_tv_coordinate_position).visibility =
            View.GONE

        // This format is shared by the deadline and completion times written in the status
        // branches.
        val taskFormat = mContext!!.getString(R.string.task_format_to_minute)

        // The when returns the string resource for the status text, while each branch also writes
        // the deadline and remaining-time views and the status color as side effects. For example,
        // runStatus 1 with completeTime null and deadline set shows the deadline, makes it
        // visible, clears the remaining text and uses task_complete for both color and label.
        view!!.findViewById<TextView>(R.id.task_tv_status).text =
            BaseUtils.getString(mContext!!, when (entity.runStatus) {

                // For status 0 the deadline text and the time left until now are set only when
                // deadline is non-null, yet the deadline view is hidden either way.
                0 -> {
                    if (entity.deadline != null) {

                        view!!.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(entity.deadline!!, taskFormat)
                        view!!.findViewById<TextView>(R.id.task_tv_remain_time).text =
                            mContext!!.getString(
                                R.string.task_remain_time,
                                TimeUtils.getDistanceTime(
                                    entity.deadline!!,
                                    System.currentTimeMillis()
                                )
                            )
                    }
                    view!!.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.GONE

                    view!!.findViewById<TextView>(R.id.task_tv_status).setTextColor(
                        BaseUtils.getColor(
                            mContext!!,
                            R.color.task_processing
                        )
                    )
                    R.string.task_processing
                }

                // For status 1 the completion time takes priority; the deadline is the fallback,
                // and if both are null the view keeps its earlier text.
                1 -> {
                    if (entity.completeTime != null) {
                        view!!.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(entity.completeTime!!, taskFormat)
                    } else {
                        if (entity.deadline != null) {
                            view!!.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                                DateUtils.setTimeWithFormat(entity.deadline!!, taskFormat)
                        }
                    }
                    view!!.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.VISIBLE
                    view!!.findViewById<TextView>(R.id.task_tv_remain_time).text = ""

                    view!!.findViewById<TextView>(R.id.task_tv_status).setTextColor(
                        BaseUtils.getColor(
                            mContext!!,
                            R.color.task_complete
                        )
                    )
                    R.string.task_complete
                }

                // Status 2 follows the same steps as 0, but uses the draft color and the
                // not-started label.
                2 -> {
                    if (entity.deadline != null) {

                        view!!.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(entity.deadline!!, taskFormat)
                        view!!.findViewById<TextView>(R.id.task_tv_remain_time).text =
                            mContext!!.getString(
                                R.string.task_remain_time,
                                TimeUtils.getDistanceTime(
                                    entity.deadline!!,
                                    System.currentTimeMillis()
                                )
                            )
                    }
                    view!!.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.GONE

                    view!!.findViewById<TextView>(R.id.task_tv_status).setTextColor(
                        BaseUtils.getColor(
                            mContext!!,
                            R.color.task_draft
                        )
                    )
                    R.string.task_un_start
                }

                // Status 99 sets the texts like 0 but never changes the deadline view's
                // visibility, so it stays as the layout or an earlier call left it.
                99 -> {
                    if (entity.deadline != null) {
                        view!!.findViewById<TextView>(R.id.task_tv_deadline_time).text =
                            DateUtils.setTimeWithFormat(entity.deadline!!, taskFormat)
                        view!!.findViewById<TextView>(R.id.task_tv_remain_time).text =
                            mContext!!.getString(
                                R.string.task_remain_time,
                                TimeUtils.getDistanceTime(
                                    entity.deadline!!,
                                    System.currentTimeMillis()
                                )
                            )
                    }
                    view!!.findViewById<TextView>(R.id.task_tv_status).setTextColor(
                        BaseUtils.getColor(
                            mContext!!,
                            R.color.task_un_pass
                        )
                    )

                    R.string.task_do_not_pass
                }

                -1 -> {
                    // For status -1 no time text is written; only the deadline view is hidden and
                    // the draft color is applied. Any other status reaches the else branch, which
                    // changes only the label to unknown.
                    view!!.findViewById<TextView>(R.id.task_tv_deadline_time).visibility =
                        View.GONE
                    view!!.findViewById<TextView>(R.id.task_tv_status).setTextColor(
                        BaseUtils.getColor(
                            mContext!!,
                            R.color.task_draft
                        )
                    )

                    R.string.task_canceled
                }

                else -> R.string.unknown
            })

        // Hidden for every status, after the branches have set its text.
        view!!.findViewById<TextView>(R.id.task_tv_remain_time).visibility =
            View.GONE

        // Because the remaining-time view is always GONE by this point, the line depends only on
        // the deadline view. It becomes INVISIBLE for statuses 0, 2 and -1, VISIBLE for 1, and
        // follows the prior deadline visibility for 99 and unknown statuses.
        view!!.findViewById<View>(R.id.task_view_coordinate_bottom_line).visibility =
            if (view!!.findViewById<TextView>(R.id.task_tv_remain_time).visibility == View.GONE &&
                view!!.findViewById<TextView>(R.id.task_tv_deadline_time).visibility == View.GONE
            )
                View.INVISIBLE
            else
                View.VISIBLE

        // Passes the entity's isExecutor flag to the node adapter before the node list is
        // refreshed.
        mNodeAdapter?.setExecutor(entity.isExecutor)

        // Mark each node's place in the list: 1 first, 0 last, 2 in between
        var position = 0
        // taskNodes!! throws if the list is null. With three nodes the loop assigns 1, 2, 0; an
        // empty list leaves nothing to mark.
        for (node in entity.taskNodes!!) {

            if (position == 0) {
                node.position = 1
            } else if (position == entity.taskNodes!!.size - 1) {
                node.position = 0
            } else {
                node.position = 2
            }
            position++
        }
        // A lone node gets 1 from the loop as the first index, so it is reset here to 0 so that it
        // is marked as last.
        if (entity.taskNodes!!.size == 1) {
            entity.taskNodes!![0].position = 0
        }
        // The entity's node objects themselves are placed in the list, with the position values
        // just written.
        mNodeList.clear()
        mNodeList.addAll(entity.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {

        // Every incoming dynamic is tagged 6 before display; this mutates the caller's objects.
        for (dynamic in dynamicList) {
            dynamic.tag = 6
        }

        // Replaces the shown dynamics completely, so an empty input clears the list.
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }

    /**
     * These contract callbacks are no-ops in this fragment.
     */
    override fun setTaskDetail(entity: TaskEntity) {

    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {

    }

    override fun taskWithdrawSucceed(result: Any?) {

    }

    override fun getData() {

    }

    /**
     * Always reports false to the base fragment.
     */
    override fun getReload(): Boolean {
        return false
    }

    /**
     * No initial loading happens here.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Errors, load completion and the no-data state are ignored by this view.
     */
    override fun onError(error: Throwable) {
    }

    override fun onLoadComplete() {
    }

    override fun setNoData() {
    }
}
