/*
 * Renders task-like entities whose kind is set for the whole adapter by taskEnum: getItemViewType
 * maps the enum to a layout id, getLayoutId returns that id unchanged, and getHolder maps it back
 * to the matching holder. A click records taskEnum as the current MenuEnum, casts the tapped
 * entity to the class for that enum and opens the task detail route with its project and task ids.
 * taskEnum should be set before the list is shown so layouts and casts agree.
 */
package com.galratra.task.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import android.support.v7.app.AppCompatActivity
import com.galratra.task.R
import com.galratra.task.holder.AlterationHolder
import com.galratra.task.holder.CheckItemHolder
import com.galratra.task.holder.CoordinateHolder
import com.galratra.task.holder.CorrectionHolder
import com.galratra.task.holder.MeasureHolder
import com.galratra.task.holder.MeetingHolder
import com.galratra.task.holder.PayoutItemHolder
import com.galratra.task.holder.PenalizeItemHolder
import com.galratra.task.holder.RectificationItemHolder
import com.galratra.task.holder.TaskItemHolder

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.AlterationEntity
import qsos.library.base.entity.task.CheckEntity
import qsos.library.base.entity.task.CoordinateEntity
import qsos.library.base.entity.task.CorrectionEntity
import qsos.library.base.entity.task.MeasureEntity
import qsos.library.base.entity.task.MeetingEntity
import qsos.library.base.entity.task.PayoutEntity
import qsos.library.base.entity.task.PenalizeEntity
import qsos.library.base.entity.task.RectificationEntity
import qsos.library.base.entity.task.TaskEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.module.common.view.utils.MenuEnum

class TaskListAdapter(taskList: ArrayList<BaseEntity>) : BaseAdapter<BaseEntity>(taskList) {

    /**
     * Chooses both the row layout and the entity class the click handler casts to; null gives the
     * plain task layout and opens nothing on click.
     */
    var taskEnum: MenuEnum? = null
    /**
     * When false, clicks do nothing; it is unwrapped with !!, so it must not be set to null.
     */
    var isClickable: Boolean? = true

    override fun getArrayList(): ArrayList<BaseEntity> {
        return getData()
    }

    /**
     * viewType is the layout id from getItemViewType, so each branch pairs one layout with its
     * holder; any other id falls back to TaskItemHolder.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<BaseEntity> {
        val holder = when (viewType) {
            R.layout.task_item -> {
                TaskItemHolder(view)
            }
            R.layout.task_item_check -> {
                CheckItemHolder(view)
            }
            R.layout.task_item_meeting -> {
                MeetingHolder(view)
            }
            R.layout.task_item_coordinate -> {
                CoordinateHolder(view)
            }
            R.layout.task_item_correction -> {
                CorrectionHolder(view)
            }
            R.layout.task_item_rectification -> {
                RectificationItemHolder(view)
            }
            R.layout.task_item_penalize -> {
                PenalizeItemHolder(view)
            }
            R.layout.task_item_payout -> {
                PayoutItemHolder(view)
            }
            R.layout.task_item_measure -> {
                MeasureHolder(view)
            }
            R.layout.task_item_alteration -> {
                AlterationHolder(view)
            }
            else -> TaskItemHolder(view)
        }
        return holder
    }

    // View types are the layout ids themselves
    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    /**
     * Every row gets the same type, decided by taskEnum alone and not by the entity at position.
     * Example: MEETING_COMPANY yields task_item_meeting like MEETING, while CHILD_TASK,
     * CHILD_TASK_COMPANY, TASK_COMPANY or a null taskEnum reach the final return and use
     * task_item.
     */
    override fun getItemViewType(position: Int): Int {
        if (taskEnum != null) {
            when (taskEnum) {
                MenuEnum.TASK -> return R.layout.task_item
                MenuEnum.CHECK -> return R.layout.task_item_check
                MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> return R.layout.task_item_meeting
                MenuEnum.COORDINATE -> return R.layout.task_item_coordinate
                MenuEnum.CORRECTION -> return R.layout.task_item_correction
                MenuEnum.RECTIFICATION -> return R.layout.task_item_rectification
                MenuEnum.PUNISH -> return R.layout.task_item_penalize
                MenuEnum.PAYOUT -> return R.layout.task_item_payout
                MenuEnum.MEASURE -> return R.layout.task_item_measure
                MenuEnum.ALTERATION -> return R.layout.task_item_alteration
            }
        }
        return R.layout.task_item
    }

    override fun onViewClick(view: View, position: Int) {
        // Returning here also skips setCurrentEnum, so a disabled list leaves the current MenuEnum
        // untouched.
        if (!isClickable!!) {
            return
        }
        // Runs on every enabled click, before any navigation and even when taskEnum is null, in
        // which case no screen is opened.
        MenuEnum.setCurrentEnum(taskEnum)
        val entity = getItem(position)
        // Each branch casts the entity to the class matching taskEnum; an item of another class
        // throws ClassCastException, so the list must hold only that kind. All branches open the
        // same detail route with project_id and task_id.
        if (taskEnum != null) {
            when (taskEnum) {
                MenuEnum.TASK -> {
                    val task = entity as TaskEntity
                    // Only TASK starts the route for a result, with request code 100, so the
                    // hosting activity can receive it in onActivityResult; mContext must be an
                    // AppCompatActivity or the cast fails.
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", task.projectId).withString("task_id", task.id).navigation(mContext as AppCompatActivity, 100)
                }
                MenuEnum.CHECK -> {
                    val check = entity as CheckEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", check.projectId).withString("task_id", check.id).navigation()
                }
                MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {
                    val meeting = entity as MeetingEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", meeting.projectId).withString("task_id", meeting.id).navigation()
                }
                MenuEnum.COORDINATE -> {
                    val coordinate = entity as CoordinateEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", coordinate.projectId).withString("task_id", coordinate.id).navigation()
                }
                MenuEnum.CORRECTION -> {
                    val correction = entity as CorrectionEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", correction.projectId).withString("task_id", correction.id).navigation()
                }
                MenuEnum.RECTIFICATION -> {
                    val rectification = entity as RectificationEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", rectification.projectId).withString("task_id", rectification.id).navigation()
                }
                MenuEnum.PUNISH -> {
                    val penalize = entity as PenalizeEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", penalize.projectId).withString("task_id", penalize.id).navigation()
                }
                MenuEnum.PAYOUT -> {
                    val payout = entity as PayoutEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", payout.projectId).withString("task_id", payout.id).navigation()
                }
                MenuEnum.ALTERATION -> {
                    val alteration = entity as AlterationEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", alteration.projectId).withString("task_id", alteration.id).navigation()
                }
                MenuEnum.MEASURE -> {
                    val measure = entity as MeasureEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", measure.projectId).withString("task_id", measure.id).navigation()
                }
                // The child and company task kinds navigate like TASK but without a request code,
                // and they display with the default task_item layout.
                MenuEnum.CHILD_TASK -> {
                    val childTask = entity as TaskEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", childTask.projectId).withString("task_id", childTask.id).navigation()
                }
                MenuEnum.CHILD_TASK_COMPANY -> {
                    val childTask = entity as TaskEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", childTask.projectId).withString("task_id", childTask.id).navigation()
                }
                MenuEnum.TASK_COMPANY -> {
                    val task = entity as TaskEntity
                    ARouter.getInstance().build("/task/task_detail_activity").withString("project_id", task.projectId).withString("task_id", task.id).navigation()
                }
            }
        }
    }

    @JvmName("setTaskEnumFun")
    fun setTaskEnum(value: MenuEnum?) {
        taskEnum = value
    }
}
