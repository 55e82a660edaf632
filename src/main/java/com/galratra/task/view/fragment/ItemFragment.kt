/*
 * Lists Value entries with a SelectAdapter that enforces minimum and maximum selection counts. Set
 * the limits through the chainable setters before the view is created, because initView hands them
 * to the adapter only once. setProjectList replaces the rows. clearAllSelect resets every ck_check
 * flag, and setAllSelectItem passes the save call on to the adapter.
 */
package com.galratra.task.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galratra.task.R

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.task_frg_item.*

import qsos.library.base.entity.form.Value
import qsos.module.common.view.adapter.SelectAdapter

class ItemFragment : Fragment() {
    private var mAdapter: SelectAdapter? = null
    private val mSelectList: ArrayList<Value> = ArrayList()
    private var mParentView: View? = null
    /**
     * Read only in initView, so a change made after the view exists does not reach the adapter.
     */
    @JvmField var limitMin: Int? = 0
    @JvmField var limitMax: Int? = 0

    /**
     * Returns this so both limits can be set in one chained expression.
     */
    fun setLimitMin(min: Int): ItemFragment {
        limitMin = min
        return this
    }

    fun setLimitMax(max: Int): ItemFragment {
        limitMax = max
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.task_frg_item, container, false)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mAdapter = SelectAdapter(mSelectList)
        mAdapter?.setMinSize(limitMin)
        mAdapter?.setMaxSize(limitMax)
        task_rv_project.adapter = mAdapter
        task_rv_project.layoutManager = LinearLayoutManager(context!!)
    }

    /**
     * Null or empty input leaves the list empty. If this is called before the view exists, the
     * rows still appear later, because the adapter wraps this same list.
     */
    fun setProjectList(proList: ArrayList<Value>?) {
        mSelectList.clear()
        proList?.let {
            if (proList.isNotEmpty()) {
                mSelectList.addAll(proList)
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    fun clearAllSelect() {
        // addAll copies references, so this also unchecks the caller's Value objects.
        for (value in mSelectList) {
            value.ck_check = false
        }
        mAdapter?.notifyDataSetChanged()
    }

    fun setAllSelectItem() {
        // Does nothing if the view has not been created yet, because mAdapter is still null.
        mAdapter?.saveSelectItem()
    }

}
