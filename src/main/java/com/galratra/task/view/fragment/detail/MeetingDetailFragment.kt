/*
 * Shows a meeting's details and its process history in two RecyclerViews. initView creates
 * NodeAdapter and DynamicAdapter over two lists the fragment owns. The presenter later calls
 * setDetail with a BaseEntity, which is cast to MeetingEntity; it fills the text views, picks the
 * status label and colour, and marks where each node sits in the list. setProcessDynamic refills
 * the history list in the same way. Both paths change their list in place and then notify the
 * adapter, so rows only refresh once initView has created the adapters.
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
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils
import qsos.module.common.view.fragment.BaseModuleFragment

/**
 * Registered with ARouter under this path and group, so other modules can open the fragment by
 * path instead of by class.
 */
@Route(path = "/task/meeting_detail_fragment", group = "task")
class MeetingDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View {
    override fun initData(savedInstanceState: Bundle?) {
    }

    private var mDynamicAdapter: DynamicAdapter? = null
    /**
     * Backing list for mDynamicAdapter. It is cleared and refilled in place, so the adapter always
     * holds the same list instance.
     */
    private val mDynamicList = ArrayList<DynamicEntity>()

    /**
     * Backing list for mNodeAdapter. It is kept in step with the meeting's taskNodes by setDetail.
     */
    private val mNodeList = ArrayList<NodeEntity>()
    private var mNodeAdapter: NodeAdapter? = null
    override fun getLayoutId() = R.layout.task_frg_meeting_detail

    override fun getReload() = false

    override fun onCreatePresenter() = TaskDetailPresenter(this)

    override fun onError(error: Throwable) {

    }

    override fun initView(view: View) {
        super.initView(view)
        mNodeAdapter = NodeAdapter(mNodeList)
        // Every lookup uses view!!, so this has to run after the fragment's root view exists;
        // before that it throws.
        this.view!!.findViewById<RecyclerView>(R.id.task_rv_meeting_node).adapter = mNodeAdapter
        this.view!!.findViewById<RecyclerView>(R.id.task_rv_meeting_node).layoutManager = LinearLayoutManager(mContext)
        mDynamicAdapter = DynamicAdapter(mDynamicList)
        this.view!!.findViewById<RecyclerView>(R.id.task_rv_meeting_dynamic).layoutManager = LinearLayoutManager(mContext)
        this.view!!.findViewById<RecyclerView>(R.id.task_rv_meeting_dynamic).adapter = mDynamicAdapter
    }

    override fun getData() {

    }

    override fun setTaskDetail(entity: TaskEntity) {

    }


    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun setDetail(entity: BaseEntity) {
        // The cast throws ClassCastException if the presenter passes any entity other than a
        // MeetingEntity.
        val meeting = entity as MeetingEntity
        mNodeAdapter?.setExecutor(meeting.isExecutor)
        // gmtCreate is force-unwrapped, so a meeting without a creation time throws here. The time
        // is formatted down to seconds.
        view!!.findViewById<TextView>(R.id.task_tv_desc).text = mContext?.getString(R.string.task_detail_create_info, meeting.createUserName,
                DateUtils.setTimeWithFormat(meeting.gmtCreate!!, "yyyy-MM-dd HH:mm:ss"))

        // A missing beginAt shows fixed placeholder text instead of a time, which is formatted to
        // minutes.
        view!!.findViewById<TextView>(R.id.task_tv_meeting_time).text = if (meeting.beginAt != null) {
            DateUtils.setTimeWithFormat(meeting.beginAt!!, "yyyy-MM-dd HH:mm")
        } else {
            "  未知"
        }
        view!!.findViewById<TextView>(R.id.task_tv_meeting_name).text = meeting.name
        view!!.findViewById<TextView>(R.id.task_tv_meeting_content).text = meeting.content
        view!!.findViewById<TextView>(R.id.task_tv_meeting_type).text = meeting.meetingType
        view!!.findViewById<TextView>(R.id.task_tv_meeting_address).text = meeting.meetingPlace
        // Maps runStatus to a label resource. Each branch first sets the remaining-time view's
        // visibility and the state text colour as side effects, then yields the string id.
        view!!.findViewById<TextView>(R.id.task_tv_meeting_state).text = mContext!!.getString(when (meeting.runStatus) {
            0 -> {
                view!!.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.VISIBLE
                // Only a running meeting (status 0) needs deadline, and a null deadline throws
                // here. The text comes from the distance between the deadline and the current
                // time.
                view!!.findViewById<TextView>(R.id.task_tv_check_remain_time).text = mContext!!.getString(R.string.task_remain_time, TimeUtils.getDistanceTime(meeting.deadline!!, System.currentTimeMillis()))
                view!!.findViewById<TextView>(R.id.task_tv_meeting_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_processing))
                R.string.task_processing
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.task_tv_meeting_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_complete))
                R.string.task_complete
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.task_tv_meeting_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                R.string.task_un_start
            }
            -1 -> {
                view!!.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.task_tv_meeting_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                R.string.task_canceled
            }
            99 -> {
                view!!.findViewById<TextView>(R.id.task_tv_check_remain_time).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.task_tv_meeting_state).setTextColor(BaseUtils.getColor(mContext!!, R.color.task_un_pass))
                R.string.task_do_not_pass
            }
            else -> {
                // An unrecognised status changes neither colour nor visibility, so the values set
                // by the previous call remain.
                R.string.unknown
            }
        })
        mNodeAdapter?.setExecutor(meeting.isExecutor)
        // Gives each node a position marker: first 1, last 0, middle 2. For three nodes that
        // yields 1, 2, 0. A null taskNodes throws, and an empty list assigns nothing.
        var count = 0
        for (item in meeting.taskNodes!!) {
            if (count == 0) {
                item.position = 1
            } else if (count == meeting.taskNodes!!.size - 1) {
                item.position = 0
            } else {
                item.position = 2
            }
            count++
        }

        // A single node takes the count == 0 branch and gets 1, so it is reset here to 0, the
        // last-node marker.
        if (meeting.taskNodes!!.size == 1) {
            meeting.taskNodes!![0].position = 0
        }

        // Replaces the shown nodes with the meeting's nodes; the entries are the same objects, not
        // copies.
        mNodeList.clear()
        mNodeList.addAll(meeting.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {

    }

    override fun setNoData() {

    }

    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        for (item in dynamicList) {
            // Sets tag to 5 on the caller's own objects before they are shown.
            item.tag = 5
        }
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }

    override fun onLoadComplete() {

    }

    override fun taskWithdrawSucceed(result: Any?) {

    }

}
