/*
 * Shows a list of project groups, each with its tasks, in a RecyclerView with a pinned-header
 * decoration. The inflated root view is kept in a field and returned on later onCreateView calls,
 * and each onViewCreated runs initData, initView and getData in that order. initView installs the
 * layout manager, the decoration (once) and a new PatrolGroupAdapter given mDataList. getData then
 * fills mDataList with locally built sample groups and tells the adapter to redraw.
 */
package com.galratra.task.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galratra.task.R
import com.galratra.task.adapter.PatrolGroupAdapter

import kotlinx.android.synthetic.main.task_frg_pro_task.*

import qsos.library.base.entity.task.TaskEntity
import qsos.library.widget.pinnedheader.ExpandGroupItemEntity
import qsos.library.widget.pinnedheader.PinnedHeaderItemDecoration

/**
 * PackageName: com.galratra.task.view.fragment
 * Description: 项目制任务
 */
class TaskProjectFragment : Fragment() {

    private var mParentView: View? = null

    private var mHeaderDecoration: RecyclerView.ItemDecoration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the first inflated view, so the same RecyclerView is handed back on every later
        // view creation of this fragment.
        if (null == mParentView) {
            mParentView = inflater.inflate(R.layout.task_frg_pro_task, container, false)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        getData()
    }

    private fun initData() {
    }

    private fun initView() {
        task_prv_pro_task.layoutManager = LinearLayoutManager(context)
        // The guard matters because the cached root view keeps its RecyclerView, and adding the
        // decoration again would stack a second copy on it.
        if (null == mHeaderDecoration) {
            mHeaderDecoration = object : PinnedHeaderItemDecoration() {
                // An empty body leaves outRect as RecyclerView hands it in, so this decoration
                // reserves no extra space around items.
                override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {

                }
            }
            task_prv_pro_task.addItemDecoration(mHeaderDecoration!!)
        }
        mAdapter = PatrolGroupAdapter()
        mAdapter?.setData(mDataList)
        task_prv_pro_task.adapter = mAdapter
    }

    private fun getData() {
        // Refills the same list object in place instead of assigning a new one, then notifies the
        // adapter of the change.
        mDataList.clear()
        mDataList.addAll(obtainDataList())
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Initialized at construction, so it already exists when initView passes it to the adapter,
     * even though it is declared further down.
     */
    private val mDataList = arrayListOf<ExpandGroupItemEntity<String, TaskEntity>>()

    private fun obtainDataList(): ArrayList<ExpandGroupItemEntity<String,
            TaskEntity>> {
        val dataList = arrayListOf<ExpandGroupItemEntity<String, TaskEntity>>()
        // Builds ten expanded groups where group i holds i + 1 identical tasks, e.g. group 0 has
        // one task and group 9 has ten, 55 tasks in all.
        for (i in 0..9) {
            val group = ExpandGroupItemEntity<String, TaskEntity>()
            group.setExpand(true)
            group.setParent("德阳某某公司建设项目名称…")
            val dataChildList = arrayListOf<TaskEntity>()
            for (j in 0..i) {
                val taskEntity = TaskEntity()
                taskEntity.status = 0
                taskEntity.completeTime = "2018-02-03 12:00:00"
                taskEntity.deadTime = "2018-02-03 12:00:00"
                taskEntity.taskContent = "任务的内容，请尽快完成XXX路段的检查工作，任务即将超时，任务的内容，请尽快完成XXX路段的检查工作，任务即将超时…"
                taskEntity.taskTypeName = "周期性任务"
                taskEntity.taskName = "待处理的任务标题"
                dataChildList.add(taskEntity)
            }
            group.setChildList(dataChildList)
            dataList.add(group)
        }
        return dataList
    }

    private var mAdapter: PatrolGroupAdapter? = null
}
