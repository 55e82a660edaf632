/*
 * Builds the work menu from MenuItem entries and routes a tapped entry to an overview, project
 * general or sign screen. getItemViewType picks a layout id per position, getLayoutId passes it
 * through, and getHolder maps it to one of three holders. A tap first checks the globally selected
 * ProjectEntity. With none selected it offers to open the project list. Otherwise it copies the
 * project name into ProjectEntity.taskProjectName and stores the chosen MenuEnum in shared static
 * state.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.holder.MenuItemBottomHolder
import com.galratra.work.mvp.holder.MenuItemHeadHolder
import com.galratra.work.mvp.holder.MenuItemHolder

import qsos.library.base.entity.work.MenuItem
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.utils.MenuEnum

class MenuAdapter(menuItems: ArrayList<MenuItem>) : BaseAdapter<MenuItem>(menuItems) {
    override fun getArrayList(): ArrayList<MenuItem> {
        return data
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<MenuItem> {
        // Both work_item_menu and work_item_menu1 fall through to MenuItemHolder, and only the
        // header and bottom layouts get their own holders.
        if (viewType == R.layout.work_menu_header) {
            return MenuItemHeadHolder(view)
        } else if (viewType == R.layout.work_menu_bottom) {
            return MenuItemBottomHolder(view)
        }
        return MenuItemHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the header and positions 1 to 3 use work_item_menu. From position 4
        // on, the entry decides: itemType 3 becomes the bottom row, and any other type or a null
        // item gets work_item_menu1.
        when (position) {
            0 -> return R.layout.work_menu_header
            1 -> return R.layout.work_item_menu
            2 -> return R.layout.work_item_menu
            3 -> return R.layout.work_item_menu
            else -> {
                var item = getItem(position)
                if (item?.itemType == 3) {
                    return R.layout.work_menu_bottom
                }
                return R.layout.work_item_menu1
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        // Every branch returns the view type itself, since each view type here is already a layout
        // id.
        when (viewType) {
            R.layout.work_menu_bottom -> return R.layout.work_menu_bottom
            else -> return viewType
        }
    }

    override fun onViewClick(view: View, position: Int) {
        var code: MenuEnum? = null
        // A null or empty id means no project is selected, so the dialog is shown, cancel does
        // nothing, and no menu code is stored.
        if (ProjectEntity.entity.id.isNullOrEmpty()) {
            MaterialDialog.Builder(mContext!!)
                    .title("尚未选择项目,是否选择?")
                    .positiveText(R.string.make_sure).positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low)).onPositive { _, _ ->
                ARouter.getInstance()
                        .build("/work/project_list_activity")
                        .navigation()
            }.negativeText(R.string.cancel).negativeColor(BaseUtils.getColor(mContext!!, R.color.black)).onNegative { _, _ ->
            }.show()
            return
        } else {
            ProjectEntity.taskProjectName = ProjectEntity.entity.name
            // The position is shifted by one to skip the header. Position 3 gives i = 2 and opens
            // the project general screen, and position 14 gives 13 and opens the sign screen. The
            // header (i = -1) or anything past 14 only sets UN_NONE, without navigating.
            var i = position - 1
            when (i) {
                0, 1, in 3..12 -> {
                    ARouter.getInstance()
                            .build("/work/overview_activity")
                            .navigation()
                    code = MenuEnum.getEnumByTag(i)
                }
                2 -> {
                    ARouter.getInstance()
                            .build("/work/project_general_activity")
                            .navigation()
                    code = MenuEnum.getEnumByTag(i)
                }
                13 -> {
                    ARouter.getInstance()
                            .build("/work/project_sign_activity")
                            .navigation()
                    code = MenuEnum.SIGN
                }
                else -> {
                    code = MenuEnum.UN_NONE
                }
            }

            MenuEnum.currentEnum = code
        }
    }
}
