/*
 * Renders one node of a task's process timeline and lets the row open that node's form. Each bind
 * hides the top connector and hides the bottom connector for position 0. It then fills in the
 * name, completing user and completion time. Next, it styles the icon, connector colours, status
 * badge and the handle view from executionStatus. Those branches also set formEditable. The click
 * listener reads both the handle's visibility and formEditable, so the when block decides whether
 * a click navigates and in which mode.
 */
package com.galratra.task.holder

import android.graphics.Color
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R

import qsos.library.base.entity.task.NodeEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.DateUtils

/**
 *
 * @description 待办节点视图
 *
 */
class NodeHolder(itemView: View, isExecutor: Boolean?) : BaseHolder<NodeEntity>(itemView) {
    /**
     * This flag comes from the constructor. A null value is treated like true by the in-progress
     * branch, which only compares against false.
     */
    private var isExecutor: Boolean? = false
    /**
     * Status 2 sets this to true for executors, and status 3 sets it to false. Status 1 and
     * unknown statuses leave the previous value, which starts as false.
     */
    private var formEditable: Boolean? = false

    init {
        // Recycling is disabled so that visibility and colours changed in one bind are not carried
        // into a holder reused for another node. Each branch sets only some of the views.
        setIsRecyclable(false)
        this.isExecutor = isExecutor
    }

    override fun setData(data: NodeEntity, position: Int) {
        itemView.findViewById<View>(R.id.task_coordinate_top_line).visibility = View.INVISIBLE
        // Only the node whose position field is 0 hides its bottom connector; other nodes keep the
        // layout's default.
        if (data.position == 0)
            itemView.findViewById<View>(R.id.task_coordinate_bottom_line).visibility = View.INVISIBLE
        itemView.findViewById<TextView>(R.id.task_tv_coordinate_node_name).text = data.name
        itemView.findViewById<TextView>(R.id.task_tv_coordinate_complete_user).text = if (null == data.completeUser) "" else data.completeUser
        // A null completeUser or completeTime shows an empty string; the time is formatted down to
        // seconds.
        itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle_time).text = if (null == data.completeTime) "" else data.completeTime?.let { DateUtils.setTimeWithFormat(it, "yyyy-MM-dd HH:mm:ss") }
        /**
         * executionStatus	Integer	执行状态(1-未开始;2-进行中;3-完成)
         */
        when (data.executionStatus) {
            1 -> {
                itemView.findViewById<ImageView>(R.id.task_coordinate_view_left).setImageResource(R.drawable.task_coordinate_node_un_complete)
                itemView.findViewById<View>(R.id.task_coordinate_bottom_line).setBackgroundColor(Color.parseColor("#F0F0F0"))
                itemView.findViewById<View>(R.id.task_coordinate_top_line).setBackgroundColor(Color.parseColor("#F0F0F0"))
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_status).text = "未开始"
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_status).setBackgroundResource(R.drawable.task_drawable_grey_circle)
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.task_item_img_right).visibility = View.GONE
            }
            2 -> {//当前节点
                itemView.findViewById<ImageView>(R.id.task_coordinate_view_left).setImageResource(R.drawable.task_coordinate_node_current)
                itemView.findViewById<View>(R.id.task_coordinate_bottom_line).setBackgroundColor(Color.parseColor("#F0F0F0"))
                itemView.findViewById<View>(R.id.task_coordinate_top_line).setBackgroundColor(Color.parseColor("#F0F0F0"))
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_status).text = "进行中"
                // Executors, including a null flag, keep the handle view as laid out and get an
                // editable form. Others get a blank, hidden handle and no arrow, so clicking the
                // row does nothing.
                if (isExecutor != false) formEditable = true else {
                    itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle).text = ""
                    itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(R.id.task_item_img_right).visibility = View.GONE
                }
            }
            // A completed node always shows the handle with a view-only label and sets
            // formEditable to false, so the form opens read-only.
            3 -> {
                itemView.findViewById<ImageView>(R.id.task_coordinate_view_left).setImageResource(R.drawable.task_coordinate_node_complete)
                itemView.findViewById<View>(R.id.task_coordinate_bottom_line).setBackgroundColor(Color.parseColor("#3DA0EE"))
                itemView.findViewById<View>(R.id.task_coordinate_top_line).setBackgroundColor(Color.parseColor("#3DA0EE"))
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_status).text = "完成"
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_status).setBackgroundResource(R.drawable.task_drawable_blue_circle)
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle).text = "查看"
                formEditable = false
                itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle).visibility = View.VISIBLE
            }
        }
        /***跳转到表单,实现表单功能 */
        itemView.setOnClickListener {
            // The handle's visibility gates the click. For status 1, and for status 2 when the
            // user is not an executor, the handle is hidden and no navigation happens.
            if (itemView.findViewById<TextView>(R.id.task_tv_coordinate_handle).visibility == View.VISIBLE)
                // Opens the form route for a result with request code 100, passing the node id as
                // instance_id, the node name and the editable flag. getContext() must be an
                // AppCompatActivity or this cast throws.
                ARouter.getInstance().build("/form/form_activity")
                        .withString("instance_id", data.id)
                        .withString("node_name", data.name)
                        .withBoolean("editable", formEditable!!)
                        .navigation(getContext() as AppCompatActivity, 100)
        }

    }
}
