/*
 * Shows a project's work menu as a grid, with a count on each item, the selected project's name
 * and a hint for unread messages. initView sets up the grid over mMenuItemList and asks the
 * presenter for the menu. The presenter returns it through setData. Counts are requested on
 * pull-to-refresh and from getData when the selected project has changed, and they arrive in
 * setProcessNumber, which writes them into fixed grid positions. Taps on the title, message and
 * add icons go through ARouter or a bottom sheet, and the message and add actions first require a
 * selected project.
 */
package com.galratra.work.mvp.view.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.adapter.MenuAdapter
import com.galratra.work.mvp.adapter.MenuAddAdapter
import com.galratra.work.mvp.contract.WorkMainContract
import com.galratra.work.mvp.presenter.WorkMainPresenter

import kotlinx.android.synthetic.main.work_frg_main.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.MenuItem
import qsos.library.base.entity.work.ProcessNumberEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.BaseDialog
import qsos.library.widget.dialog.BottomDialog
import qsos.library.widget.dialog.BottomDialogUtils
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.RefreshLayoutUtils

class WorkMainFragment : BaseModuleFragment<WorkMainPresenter>(), WorkMainContract.View, View.OnClickListener {
    override fun getReload() = true

    override fun onCreatePresenter(): WorkMainPresenter? = WorkMainPresenter(this)

    override fun getLayoutId() = R.layout.work_frg_main

    /**
     * The adapter is given this same list instance, so setData refills it in place and only needs
     * a notify. setProcessNumber writes to positions 1 and 4 to 13, so the list must hold at least
     * 14 items before counts arrive.
     */
    private val mMenuItemList = ArrayList<MenuItem>()
    private var mAdapter: MenuAdapter? = null

    override fun initView(view: View) {
        super.initView(view)
        img_add.visibility = View.INVISIBLE
        setClickListener()

        //设置每个item的位置比例
        val manager = GridLayoutManager(context, 12)
        // The grid has 12 columns. Position 0 spans all 12 as a header row. Positions 1 to 3 take
        // 4 columns each, giving 3 per row (12/4). Every later item takes 3 columns, giving 4 per
        // row (12/3).
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                    0 -> 12
                    1, 2, 3 -> 4
                    else -> 3
                }
            }
        }

        rv_menu.layoutManager = manager
        mAdapter = MenuAdapter(mMenuItemList)
        rv_menu.adapter = mAdapter
        // The result comes back through setData. Counts are not requested here.
        mPresenter?.getMenuList()

        // Both setProcessNumber and onError finish this refresh, so a failed request does not
        // leave the indicator spinning.
        work_main_smart_layout.setOnRefreshListener {
            mPresenter?.getProcessNumber()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getData() {
        // Counts are reloaded only when the selected project's id differs from curProjectId. When
        // the ids are equal, the title and counts are left as they are.
        if (ProjectEntity.curProjectId != ProjectEntity.entity.id) {
            changeProject()
            mPresenter?.getProcessNumber()
        }
    }

    override fun setData(data: ArrayList<MenuItem>) {
        //刷新菜单列表
        mMenuItemList.clear()
        mMenuItemList.addAll(data)
        // changeProject also notifies the adapter, which redraws the grid with the new items.
        changeProject()
    }

    //更新消息提示与各菜单的数量
    override fun setProcessNumber(numberList: ProcessNumberEntity) {
        // message must be non-null, or the !! throws. A positive count shows the hint. Zero or
        // less hides it with INVISIBLE, which keeps its layout space.
        if (numberList.message!! > 0) {
            work_msg_hint.visibility = View.VISIBLE
        } else {
            work_msg_hint.visibility = View.INVISIBLE
        }

        // Each count goes into a fixed position, for example tasks goes into position 4, the first
        // of the four-per-row cells. Positions 0, 2 and 3 never get a count. A list shorter than
        // 14 items throws IndexOutOfBoundsException here.
        mMenuItemList[1].itemSize = numberList.total
        mMenuItemList[4].itemSize = numberList.tasks
        mMenuItemList[5].itemSize = numberList.check
        mMenuItemList[6].itemSize = numberList.meeting
        mMenuItemList[7].itemSize = numberList.coordinate
        mMenuItemList[8].itemSize = numberList.correct
        mMenuItemList[9].itemSize = numberList.rectification
        mMenuItemList[10].itemSize = numberList.punish
        mMenuItemList[11].itemSize = numberList.measure
        mMenuItemList[12].itemSize = numberList.payout
        mMenuItemList[13].itemSize = numberList.alteration
        // A single full notify covers all eleven changed positions.
        mAdapter?.notifyDataSetChanged()
        RefreshLayoutUtils.finishLoadOrRefresh(work_main_smart_layout)
    }

    /**
     * The error only stops the refresh indicator. The current menu and counts stay on screen.
     */
    override fun onError(it: Throwable) {
        RefreshLayoutUtils.finishLoadOrRefresh(work_main_smart_layout)
    }

    private fun changeProject() {
        // A null or empty name falls back to a prompt to choose a project. Two spaces are appended
        // in both branches.
        if (ProjectEntity.entity.name != null && ProjectEntity.entity.name!!.isNotEmpty()) {
            work_tv_project_name.text = ProjectEntity.entity.name!!.plus("  ")
        } else {
            work_tv_project_name.text = "请选择一个项目" + "  "
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Lets the presenter resolve string resources through the view.
     */
    override fun getStringById(strId: Int): String {
        return getString(strId)
    }

    private fun setClickListener() {
        work_tv_project_name.setOnClickListener(this)
        img_msg.setOnClickListener(this)
        img_add.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.work_tv_project_name -> {
                ARouter.getInstance().build("/work/project_list_activity").navigation()
            }
            R.id.img_msg -> {
                // A null or empty project id opens a confirmation dialog instead. Its positive
                // button goes to the project list and its negative handler does nothing. The
                // return keeps the message screen from opening without a project.
                if (ProjectEntity.entity.id.isNullOrEmpty()) {
                    MaterialDialog.Builder(mContext!!)
                            .title("尚未选择项目,是否选择?")
                            .positiveText(BaseUtils.getString(mContext!!, R.string.make_sure))
                            .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                            .onPositive { _, _ -> ARouter.getInstance().build("/work/project_list_activity").navigation() }
                            .negativeText(BaseUtils.getString(mContext!!, R.string.cancel))
                            .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                            .onNegative { dialog, _ -> }
                            .show()
                    return
                }
                // Passes "message" under the "type" key to the message screen.
                ARouter.getInstance().build("/work/message_activity").withString("type", "message").navigation()
            }
            R.id.img_add -> {
                // Same project check as for the message icon. Without a project the bottom sheet
                // is never built.
                if (ProjectEntity.entity.id.isNullOrEmpty()) {
                    MaterialDialog.Builder(mContext!!)
                            .title("尚未选择项目,是否选择?")
                            .positiveText(BaseUtils.getString(mContext!!, R.string.make_sure))
                            .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                            .onPositive { _, _ -> ARouter.getInstance().build("/work/project_list_activity").navigation() }
                            .negativeText(BaseUtils.getString(mContext!!, R.string.cancel))
                            .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                            .onNegative { dialog, _ -> }
                            .show()
                    return
                }
                // bindView runs against the inflated sheet and fills the option grid.
                BottomDialogUtils.showBottomView(mContext!!, R.layout.work_view_add_task, object : BottomDialog.ViewListener {
                    override fun bindView(dialog: BaseDialog) {
                        val menuList = ArrayList<MenuItem>()
                        // construction and supervision get the same eight options. execute gets
                        // four. Any other companyType leaves menuList empty, so the sheet shows no
                        // options.
                        when (UserEntity.entity.companyType) {
                            "construction" -> {
                                menuList.add(MenuItem(1, "发起任务", R.drawable.work_add_task))
                                menuList.add(MenuItem(1, "发起检查", R.drawable.work_add_check))
                                menuList.add(MenuItem(1, "发起会议", R.drawable.work_add_meeting))
                                menuList.add(MenuItem(1, "发起协调", R.drawable.work_add_coordinate))
                                menuList.add(MenuItem(1, "发起纠偏", R.drawable.work_add_correction))
                                menuList.add(MenuItem(1, "发起整改", R.drawable.work_add_rectification))
                                menuList.add(MenuItem(1, "发起处罚", R.drawable.work_add_penalize))
                                menuList.add(MenuItem(1, "添加图库", R.drawable.work_local_imgs))
                            }
                            "supervision" -> {
                                menuList.add(MenuItem(1, "发起任务", R.drawable.work_add_task))
                                menuList.add(MenuItem(1, "发起检查", R.drawable.work_add_check))
                                menuList.add(MenuItem(1, "发起会议", R.drawable.work_add_meeting))
                                menuList.add(MenuItem(1, "发起协调", R.drawable.work_add_coordinate))
                                menuList.add(MenuItem(1, "发起纠偏", R.drawable.work_add_correction))
                                menuList.add(MenuItem(1, "发起整改", R.drawable.work_add_rectification))
                                menuList.add(MenuItem(1, "发起处罚", R.drawable.work_add_penalize))
                                menuList.add(MenuItem(1, "添加图库", R.drawable.work_local_imgs))
                            }
                            "execute" -> {
                                menuList.add(MenuItem(1, "发起任务", R.drawable.work_add_task))
                                menuList.add(MenuItem(1, "发起会议", R.drawable.work_add_meeting))
                                menuList.add(MenuItem(1, "发起协调", R.drawable.work_add_coordinate))
                                menuList.add(MenuItem(1, "添加图库", R.drawable.work_local_imgs))
                            }
                        }
                        val adapter2 = MenuAddAdapter(menuList)
                        with(dialog.findViewById<RecyclerView>(R.id.work_rv_menu_add)) {
                            adapter = adapter2
                            // Tapping any option closes the sheet.
                            adapter2.setOnItemClickListener { _, _ ->
                                dialog.dismiss()
                            }
                            // With 4 columns, eight options fill two rows and four options fill
                            // one.
                            layoutManager = GridLayoutManager(this@WorkMainFragment.context, 4)
                        }

                        val closeBtn = dialog.findViewById<ImageView>(R.id.work_menu_close)
                        // The close icon dismisses with dismissAllowingStateLoss, while option
                        // taps use plain dismiss.
                        closeBtn.setOnClickListener { dialog.dismissAllowingStateLoss() }
                    }
                })
            }
        }
    }
}
