/*
 * Lists projects in one row layout bound by ProjectItemHolder. Only a click on the view with id
 * item_parent is handled. It saves the item at that position and then calls unSelectAll.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.galratra.work.R
import com.galratra.work.mvp.holder.ProjectItemHolder

import java.util.ArrayList

import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class ProjectListAdapter(projectList: ArrayList<ProjectEntity>) : BaseAdapter<ProjectEntity>(projectList) {

    override fun getArrayList(): ArrayList<ProjectEntity> = data

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.work_item_project
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<ProjectEntity> {
        return ProjectItemHolder(view)
    }

    override fun onViewClick(view: View, position: Int) {
        // Clicks on any other view id are ignored.
        when (view.id) {
            R.id.item_parent -> {
                // Throws if getItem gives null for this position.
                val item = getItem(position)!!
                item.save()
                unSelectAll()
            }
        }
    }

    private fun unSelectAll() {
    }
}
