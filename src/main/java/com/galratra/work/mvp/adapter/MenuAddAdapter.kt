/*
 * Shows the add-item menu with every row in the work_item_menu layout and a MenuItemHolder, and
 * turns a tap into a route chosen by the current user's company type. The external listener is
 * called first on every tap. Supervision and construction users then get eight position-mapped
 * actions, execute users get four, and any other company type routes nowhere. Form screens mostly
 * receive a form_type extra naming the form, though some positions pass none.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.holder.MenuItemHolder

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.MenuItem
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class MenuAddAdapter(menuItems: ArrayList<MenuItem>) : BaseAdapter<MenuItem>(menuItems) {
    override fun getArrayList(): ArrayList<MenuItem> {
        return data
    }

    /**
     * Every holder is built with setWithAnimator(true), and since there is a single view type no
     * other holder kind is created.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<MenuItem> {
        var holder = MenuItemHolder(view)
        holder.setWithAnimator(true)
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.work_item_menu
    }

    /**
     * Returns the view type unchanged, and because getItemViewType is fixed that is always
     * work_item_menu.
     */
    override fun getLayoutId(viewType: Int): Int {
        when (viewType) {
            else -> return viewType
        }
    }

    override fun onViewClick(view: View, position: Int) {
        // The listener runs before routing, whatever the company type or position, so it fires
        // even when no route matches.
        listener?.invoke(view, position)

        // Routing depends only on the companyType string and the position, not on the MenuItem at
        // that position, so reordering the list changes what each row opens.
        when (UserEntity.entity.companyType) {
            "supervision" -> {
                //监理
                when (position) {
                    0 -> {
                        //临时任务
                        ARouter.getInstance()
                                .build("/task/add_task_activity")
                                .navigation()
                    }
                    1 -> {
                        //复合检查计划
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "check_plan")
                                .navigation()
                    }
                    2->{
                        //监理周会
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "add_meeting")
                                .navigation()
                    }
                    3->{
                        //协调单
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "add_coordinate")
                                .navigation()
                    }
                    // Positions 4 and 6 open the form screen with no form_type extra.
                    4->{
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .navigation()
                    }
                    // This is the one supervision action that differs from construction:
                    // rectification_now here, rectification_lj_sg there.
                    5 -> {
                        //质量整改限期回复
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "rectification_now")
                                .navigation()
                    }
                    6 -> {
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .navigation()
                    }
                    // Opens the photos screen with no extras, the same route as execute position
                    // 3.
                    7 -> {
                        ARouter.getInstance()
                                .build("/work/photos_activity")
                                .navigation()
                    }
                }
            }
            "execute" -> {
                //执行
                when (position) {
                    0 -> {
                        //临时任务
                        ARouter.getInstance()
                                .build("/task/add_task_activity")
                                .navigation()
                    }
                    // Execute users have only four actions. Positions 1 and 2 both open the form
                    // screen without a form_type, and position 4 or above does nothing beyond the
                    // listener.
                    1 -> {
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .navigation()
                    }
                    2 -> {
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .navigation()
                    }
                    3 -> {
                        ARouter.getInstance()
                                .build("/work/photos_activity")
                                .navigation()
                    }
                }
            }
            "construction" -> {
                //施工
                when (position) {
                    // Construction repeats supervision's routes for positions 0 to 4, 6 and 7
                    // exactly.
                    0 -> {
                        //临时任务
                        ARouter.getInstance()
                                .build("/task/add_task_activity")
                                .navigation()
                    }
                    1 -> {
                        //复合检查计划
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "check_plan")
                                .navigation()
                    }
                    2->{
                        //监理周会
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "add_meeting")
                                .navigation()
                    }
                    3->{
                        //协调单
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "add_coordinate")
                                .navigation()
                    }
                    4->{
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .navigation()
                    }
                    // This is construction's only distinct action, passing rectification_lj_sg as
                    // the form type.
                    5 -> {
                        //质量问题整改单
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .withString("form_type", "rectification_lj_sg")
                                .navigation()
                    }
                    6 -> {
                        ARouter.getInstance()
                                .build("/form/form_activity")
                                .navigation()
                    }
                    7 -> {
                        ARouter.getInstance()
                                .build("/work/photos_activity")
                                .navigation()
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Holds at most one callback; setOnItemClickListener replaces it, and passing null turns it
     * off.
     */
    private var listener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((View, Int) -> Unit)?) {
        this.listener = listener
    }
}
