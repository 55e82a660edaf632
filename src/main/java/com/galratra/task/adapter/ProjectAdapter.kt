/*
 * Single-choice project list. selectEntity tracks the chosen project, and nullable lets a second
 * tap on the chosen project toggle its check mark instead of keeping it selected.
 */
package com.galratra.task.adapter

import android.view.View
import com.galratra.task.R
import com.galratra.task.holder.ProjectHolder
import java.util.ArrayList
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class ProjectAdapter(proList: ArrayList<ProjectEntity>) : BaseAdapter<ProjectEntity>(proList) {
    var selectEntity: ProjectEntity? = null
    var nullable = false
    override fun getArrayList(): ArrayList<ProjectEntity> {
        return super.getData()!!
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<ProjectEntity> {
        return ProjectHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.common_item_select_item
    }

    override fun onViewClick(view: View, position: Int) {
        val projectEntity = getItem(position)
        // Example: tap A and A is checked. Tap B and A is unchecked, B is checked and selectEntity
        // becomes B. With nullable set, tapping B again flips B to unchecked, redraws only that
        // row and leaves selectEntity as B, so a further tap re-checks it. The toggle's !! throws
        // if isCheck is null.
        if (nullable && selectEntity == projectEntity) {
            projectEntity!!.isCheck = !projectEntity.isCheck!!
            notifyItemChanged(position)
        } else {
            // Unchecks the previous choice before checking the new one, so only one project shows
            // as checked. The full redraw updates both rows.
            selectEntity?.isCheck = false
            projectEntity!!.isCheck = true
            selectEntity = projectEntity
            notifyDataSetChanged()
        }
    }

    private fun clearAllSelect() {
        getData()!!.forEach {
            it.isCheck = false
        }
    }
}
