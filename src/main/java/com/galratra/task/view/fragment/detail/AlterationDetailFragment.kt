/*
 * Shows one alteration record: the presenter passes its data to setDetail, which casts it to
 * AlterationEntity, fills the text views, maps the run status to a label and color, and refills
 * the node list. setProcessDynamic separately refills the dynamic list. Both lists are fields that
 * are refilled in place and backed by adapters created in initView. Because each callback uses
 * requireView(), the fragment's view must exist before they are called.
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

import kotlinx.android.synthetic.main.task_frg_alteration_detail.view.*

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.entity.task.TaskDynamicEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.TimeUtils
import qsos.library.widget.layoutmanager.FullyLinearLayoutManager
import qsos.module.common.view.fragment.BaseModuleFragment

/**
 * Registered with ARouter under this path and group, so other modules can obtain the fragment by
 * path instead of by class reference.
 */
@Route(path = "/task/alteration_detail_fragment", group = "task")
class AlterationDetailFragment : BaseModuleFragment<TaskDetailPresenter>(),
    TaskDetailContract.View {

    /**
     * The same list instance is handed to NodeAdapter in initView and later refilled in place by
     * setDetail, so it is never reassigned.
     */
    private val mNodeList = ArrayList<NodeEntity>()
    private var mNodeAdapter: NodeAdapter? = null
    private val mDynamicList = ArrayList<DynamicEntity>()
    private var mDynamicAdapter: DynamicAdapter? = null

    override fun getReload(): Boolean = false

    /**
     * Nothing is requested here; content appears only when setDetail and setProcessDynamic are
     * called.
     */
    override fun getData() {}

    override fun onCreatePresenter(): TaskDetailPresenter? {
        return TaskDetailPresenter(this)
    }

    override fun getLayoutId(): Int? {
        return R.layout.task_frg_alteration_detail
    }

    override fun initView(view: View) {
        super.initView(view)
        mNodeAdapter = NodeAdapter(mNodeList)
        requireView().task_rv_alteration_node.adapter = mNodeAdapter
        requireView().task_rv_alteration_node.layoutManager = FullyLinearLayoutManager(mContext)
        mDynamicAdapter = DynamicAdapter(mDynamicList)
        requireView().task_rv_dynamic.layoutManager = LinearLayoutManager(mContext)
        requireView().task_rv_dynamic.adapter = mDynamicAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun setTaskDetail(entity: TaskEntity) {}

    override fun setDetail(entity: BaseEntity) {
        // Throws ClassCastException if the presenter passes any other BaseEntity subtype.
        val mDetailEntity = entity as AlterationEntity
        // gmtCreate is dereferenced with !!, so a record without a creation time throws here
        // before any other view is filled.
        requireView().task_tv_alteration_desc.text =
            mContext?.getString(
                R.string.task_detail_create_info,
                mDetailEntity.createUserName,
                DateUtils.setTimeWithFormat(mDetailEntity.gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
            )
        requireView().tv_alteration_name.text = mDetailEntity.name
        // Both null and empty text show the fixed placeholder instead of a blank view.
        requireView().tv_alteration_reason.text =
            if (mDetailEntity.content.isNullOrEmpty()) "无" else mDetailEntity.content
        requireView().task_tv_alteration_basis.text =
            if (mDetailEntity.alterationBasis.isNullOrEmpty()) "无" else mDetailEntity.alterationBasis
        // Stays null when there is no deadline; otherwise it is computed once against the current
        // time and reused by both timed branches below.
        val mRemainTime =
            if (mDetailEntity.deadline == null) null else TimeUtils.getDistanceTime(
                mDetailEntity.deadline!!,
                System.currentTimeMillis()
            )

        // The when block yields the string resource for the status label, and each branch also
        // sets the color and time views as side effects. For example, runStatus 1 turns the label
        // to the complete color and puts the completion time in the deadline view.
        requireView().task_tv_alteration_status.text = BaseUtils.getString(
            mContext!!,
            when (mDetailEntity.runStatus) {
                //执行中
                0 -> {
                    // deadline is dereferenced with !! here, so a running record without a
                    // deadline throws. Once the deadline has passed, the time-out string is shown
                    // in place of the remaining time.
                    requireView().tv_alteration_remain_time.text = mContext?.getString(
                        R.string.task_remain_time,
                        if (mDetailEntity.deadline!! > System.currentTimeMillis()) mRemainTime else mContext?.getString(
                            R.string.task_time_out
                        )
                    )
                    requireView().tv_alteration_deadline.text =
                        if (mDetailEntity.deadline == System.currentTimeMillis()) mContext?.getString(
                            R.string.common_null
                        ) else DateUtils.getTimeFromLong(mDetailEntity.deadline!!)
                    requireView().task_tv_alteration_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_processing))
                    R.string.task_processing
                }
                //已取消
                -1 -> {
                    requireView().tv_alteration_deadline.text = mContext?.getString(R.string.common_null)
                    requireView().task_tv_alteration_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_draft))
                    R.string.task_canceled
                }
                //完成
                1 -> {
                    requireView().tv_alteration_deadline.text =
                        if (mDetailEntity.completeTime == System.currentTimeMillis()) mContext?.getString(
                            R.string.common_null
                        ) else DateUtils.getTimeFromLong(mDetailEntity.completeTime!!)
                    requireView().task_tv_alteration_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_complete))
                    R.string.task_complete
                }
                //未通过
                99 -> {
                    // Same time handling as the running state; only the color and the label
                    // differ.
                    requireView().tv_alteration_remain_time.text = mContext?.getString(
                        R.string.task_remain_time,
                        if (mDetailEntity.deadline!! > System.currentTimeMillis()) mRemainTime else mContext?.getString(
                            R.string.task_time_out
                        )
                    )
                    requireView().tv_alteration_deadline.text =
                        if (mDetailEntity.deadline == System.currentTimeMillis()) mContext?.getString(
                            R.string.common_null
                        ) else DateUtils.getTimeFromLong(mDetailEntity.deadline!!)
                    requireView().task_tv_alteration_status.setTextColor(BaseUtils.getColor(mContext!!, R.color.task_un_pass))
                    R.string.task_do_not_pass
                }
                else -> {
                    // An unknown status gets an empty label, and its color and time views are left
                    // as they were.
                    R.string.common_empty
                }
            }
        )
        requireView().task_tv_alteration_company.text = mDetailEntity.applicationCompanyName
        // Only a completed record keeps the deadline view. Every other status hides both time
        // views, including the remaining time just set for statuses 0 and 99. Status 1 leaves the
        // remaining-time visibility unchanged.
        if (mDetailEntity.runStatus == 1) {
            requireView().tv_alteration_deadline.visibility = View.VISIBLE
        } else {
            requireView().tv_alteration_deadline.visibility = View.GONE
            requireView().tv_alteration_remain_time.visibility = View.GONE
        }
        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        if (requireView().tv_alteration_deadline.visibility == View.GONE && requireView().tv_alteration_remain_time.visibility == View.GONE) {
            requireView().tv_alteration_bottom_line.visibility = View.INVISIBLE
        } else {
            requireView().tv_alteration_bottom_line.visibility = View.VISIBLE
        }
        mNodeAdapter?.setExecutor(mDetailEntity.isExecutor)
        // Tags the first node 1, the last 0 and any middle node 2. Three nodes become 1, 2, 0. A
        // single node gets 1, because the first-index check wins. taskNodes!! throws if the list
        // is null.
        for ((i, value) in mDetailEntity.taskNodes!!.withIndex()) {
            if (i == 0) {
                value.position = 1
            } else if (i == mDetailEntity.taskNodes!!.size - 1) {
                value.position = 0
            } else {
                value.position = 2
            }
        }
        // The old contents are replaced rather than appended, then the adapter redraws everything.
        mNodeList.clear()
        mNodeList.addAll(mDetailEntity.taskNodes!!)
        mNodeAdapter?.notifyDataSetChanged()
    }

    override fun setTaskDynamic(dynamicList: ArrayList<TaskDynamicEntity>) {}

    override fun setProcessDynamic(dynamicList: ArrayList<DynamicEntity>) {
        // The entities in the caller's list are changed in place, so the caller sees tag 6 as
        // well.
        for (entity: DynamicEntity in dynamicList) {
            entity.tag = 6
        }
        // Replaces the previous dynamics, so repeated calls do not pile up entries.
        mDynamicList.clear()
        mDynamicList.addAll(dynamicList)
        mDynamicAdapter?.notifyDataSetChanged()
    }

    override fun taskWithdrawSucceed(result: Any?) {}

    override fun setNoData() {

    }

    override fun onLoadComplete() {

    }

    override fun onError(error: Throwable) {
        // This delegates to onLoadComplete, which is empty, so an error leaves the screen
        // unchanged.
        this.onLoadComplete()
    }
}
