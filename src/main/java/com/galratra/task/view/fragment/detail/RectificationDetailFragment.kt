/*
 * Shows one rectification record in a fragment. setDetail fills the header text views, picks a
 * status label and colour from runStatus, and loads the record's task nodes into one list.
 * setProcessDynamic loads dynamic entries into a second list. initView must run before either
 * setter, because it creates both adapters and binds them to the RecyclerViews; the setters only
 * refill the shared lists mNodeList and mDynamicList and notify the adapters. The other contract
 * callbacks have empty bodies here.
 */
package com.galratra.task.view.fragment.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.task.R
import com.galratra.task.adapter.DynamicAdapter
import com.galratra.task.adapter.NodeAdapter
import com.galratra.task.contract.TaskDetailContract
import com.galratra.task.presenter.TaskDetailPresenter
import java.util.UUID
import kotlinx.android.synthetic.main.task_frg_rectification_detail.*
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils
import qsos.module.common.view.fragment.BaseModuleFragment

/**
 * ARouter registers this fragment under the task group, so other modules can get it by this path.
 */
@Route(group = "task", path = "/task/rectification_detail_fragment")
class RectificationDetailFragment : BaseModuleFragment<TaskDetailPresenter>(), TaskDetailContract.View {

    /**
     * Backing list given to NodeAdapter in initView; setDetail refills it in place so the adapter
     * keeps the same list reference.
     */
    private val mNodeList = ArrayList<NodeEntity>()
    /**
     * Backing list given to DynamicAdapter in initView and refilled in place by setProcessDynamic.
     */
    private val mDynamicList = ArrayList<DynamicEntity>()
    /**
     * Null until initView runs; the setters use safe calls, so with no adapter they skip the
     * notify call instead of throwing.
     */
    private var mNodeAdapter: NodeAdapter? = null
    private var mDynamicAdapter: DynamicAdapter? = null

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_rectification_detail
    }

    override fun setTaskDetail(entity: TaskEntity) {

    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {

    }

    override fun taskWithdrawSucceed(result: Any?) {

    }

    override fun getReload(): Boolean {
        return false
    }

    override fun onError(error: Throwable) {

    }

    override fun getData() {

    }

    override fun onLoadComplete() {

    }

    override fun setNoData() {

    }

    override fun onCreatePresenter(): TaskDetailPresenter? {
        // The presenter receives this fragment as its TaskDetailContract.View.
        return TaskDetailPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View) {
        super.initView(view)
        // Each adapter wraps the fragment's own list, so later clear and addAll calls change what
        // the adapter shows.
        mNodeAdapter = NodeAdapter(mNodeList)
        task_rv_rectification_node.adapter = mNodeAdapter
        task_rv_rectification_node.layoutManager = LinearLayoutManager(mContext)
        mDynamicAdapter = DynamicAdapter(mDynamicList)
        task_rv_rectification_dynamic.adapter = mDynamicAdapter
        task_rv_rectification_dynamic.layoutManager = LinearLayoutManager(mContext)
    }

    override fun setDetail(entity: BaseEntity) {
        // The cast throws ClassCastException if setDetail is given any BaseEntity that is not a
        // RectificationEntity.
        val ref = entity as RectificationEntity
        mNodeAdapter?.isExecutor = ref.isExecutor
        // gmtCreate is force-unwrapped, so a null creation time throws; the resource string gets
        // the creator name and the formatted time as its two arguments.
        task_tv_rectification_title.text = mContext?.getString(R.string.task_detail_create_info, ref.createUserName, DateUtils.setTimeWithFormat(ref.gmtCreate!!, "yyyy-MM-dd HH:mm:ss"))
        tv_rectification_name.text = ref.name
        // A null or empty content shows the literal placeholder instead.
        tv_rectification_reason.text = if (ref.content.isNullOrEmpty()) "无" else ref.content
        task_tv_rectification_status.text = ""
        task_tv_rectification_basis.text = if (ref.rectificationBasis.isNullOrEmpty()) "无" else ref.rectificationBasis
        val format = mContext!!.getString(R.string.task_format_to_minute)
        // Default remaining-time text: a future deadline shows its distance from now, and a
        // deadline equal to or before now, or no deadline, shows the time-out string. The deadline
        // view is set only when a deadline exists.
        tv_rectification_remain_time.text = mContext!!.getString(R.string.task_remain_time, if (ref.deadline != null) {
            tv_rectification_deadline.text = DateUtils.setTimeWithFormat(ref.deadline!!, format)
            if (ref.deadline!! > System.currentTimeMillis()) {
                TimeUtils.getDistanceTime(ref.deadline!!, System.currentTimeMillis())
            } else mContext!!.getString(R.string.task_time_out)
        } else mContext!!.getString(R.string.task_time_out))
        // The when yields a string resource id, and each branch also sets colours and time fields.
        // Branches 0, 2 and 99 rebuild the remaining-time text in the same way as above; any
        // unlisted status maps to common_empty and leaves the colour unchanged.
        task_tv_rectification_status.text = mContext!!.getString(when (ref.runStatus) {
            0 -> {
                tv_rectification_remain_time.text = mContext!!.getString(R.string.task_remain_time, if (ref.deadline != null) {
                    tv_rectification_deadline.text = DateUtils.setTimeWithFormat(ref.deadline!!, format)
                    if (ref.deadline!! > System.currentTimeMillis()) {
                        TimeUtils.getDistanceTime(ref.deadline!!, System.currentTimeMillis())
                    } else mContext!!.getString(R.string.task_time_out)
                } else mContext!!.getString(R.string.task_time_out))
                task_tv_rectification_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_processing))
                R.string.task_processing
            }
            1 -> {
                // With no completeTime, the deadline view keeps the text set in the default step,
                // or its earlier text if there was no deadline.
                if (ref.completeTime != null) {
                    tv_rectification_deadline.text = DateUtils.setTimeWithFormat(ref.completeTime!!, format)
                }
                // Status 1 clears the remaining-time text.
                tv_rectification_remain_time.text = ""
                task_tv_rectification_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_complete))
                R.string.task_complete
            }
            2 -> {
                tv_rectification_remain_time.text = mContext!!.getString(R.string.task_remain_time, if (ref.deadline != null) {
                    tv_rectification_deadline.text = DateUtils.setTimeWithFormat(ref.deadline!!, format)
                    if (ref.deadline!! > System.currentTimeMillis()) {
                        TimeUtils.getDistanceTime(ref.deadline!!, System.currentTimeMillis())
                    } else mContext!!.getString(R.string.task_time_out)
                } else mContext!!.getString(R.string.task_time_out))
                task_tv_rectification_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                R.string.task_un_start
            }
            -1 -> {
                // Status -1 keeps the default remaining-time text set above.
                task_tv_rectification_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                R.string.task_canceled
            }
            99 -> {
                tv_rectification_remain_time.text = mContext!!.getString(R.string.task_remain_time, if (ref.deadline != null) {
                    tv_rectification_deadline.text = DateUtils.setTimeWithFormat(ref.deadline!!, format)
                    if (ref.deadline!! > System.currentTimeMillis()) {
                        TimeUtils.getDistanceTime(ref.deadline!!, System.currentTimeMillis())
                    } else mContext!!.getString(R.string.task_time_out)
                } else mContext!!.getString(R.string.task_time_out))
                task_tv_rectification_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_un_pass))
                R.string.task_do_not_pass
            }
            else -> R.string.common_empty
        })
        mNodeAdapter?.isExecutor = ref.isExecutor
        // Node position: first = 1, last = 0, middle = 2; a single node counts as last
        for ((i, node) in ref.taskNodes!!.withIndex()) {
            if (node.id == null) {
                node.id = UUID.randomUUID().toString()
            }
            if (i == 0) {
                node.position = 1
            } else if (i == ref.taskNodes!!.size - 1) {
                node.position = 0
            } else {
                node.position = 2
            }
        }
        // For a single node the loop sets index 0 to 1, so this override makes it 0. For three
        // nodes the loop alone gives positions 1, 2, 0.
        if (ref.taskNodes!!.size == 1) {
            ref.taskNodes!![0].position = 0
        }
        // The node objects are shared with ref, so the id and position changes above reach the
        // adapter through this list.
        mNodeList.clear()
        mNodeList.addAll(ref.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        // Sets tag 8 on every incoming entry before it is shown; the caller's objects are changed
        // directly.
        dynamicList.forEach {
            it.tag = 8
        }
        // Clearing and refilling keeps the list reference that DynamicAdapter holds.
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }
}
