/*
 * Shows the values held in the shared list from Value.getSelectValueList() as a vertical list,
 * with spacing under each row. onCreate inflates the layout, then initView wires the toolbar and
 * the adapter and loads the data. Tapping a row routes to "/form/text_activity" with that row's
 * index. When the screen is destroyed, the shared list is emptied.
 */
package com.galratra.task.view.activity

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.galratra.task.R

import kotlinx.android.synthetic.main.task_activity_selected_file.*

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.adapter.SelectedFileAdapter

@Route(group = "task", path = "/task/selected_file_activity")
class SelectedFileActivity : BaseNormalActivity() {
    private var mSelectedFileAdapter: SelectedFileAdapter? = null
    private var permission: RxPermissions? = null

    /**
     * The adapter is built over this exact list instance, so setData clears and refills it in
     * place instead of replacing it.
     */
    private val mFileValueList = ArrayList<BaseEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_activity_selected_file)
        initData()
        initView()
    }

    private fun initView() {
        task_toolbar.setNavigationOnClickListener { finishThis() }

        permission = RxPermissions(this)

        mSelectedFileAdapter = SelectedFileAdapter(mFileValueList)
        task_rv_attachment.adapter = mSelectedFileAdapter
        task_rv_attachment.layoutManager = LinearLayoutManager(this)
        // Adds a bottom gap of the dp_10 dimension below every row; mContext must be set by then,
        // or the !! throws.
        task_rv_attachment.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                outRect?.set(0, 0, 0, BaseUtils.getDimens(mContext!!, R.dimen.dp_10))
            }
        })
        // Only the tapped index is sent, under the extra key "position".
        mSelectedFileAdapter?.setOnItemClickListener { _, position ->
            ARouter.getInstance().build("/form/text_activity")
                    .withInt("position", position)
                    .navigation()
        }
        setData()
    }

    /**
     * The shared list is copied into the local one, so clearing the shared list later does not
     * empty this adapter's data.
     */
    private fun setData() {
        mFileValueList.clear()
        mFileValueList.addAll(Value.getSelectValueList())
        // The adapter is refreshed only when something was copied.
        if (mFileValueList.isNotEmpty()){
            mSelectedFileAdapter?.notifyDataSetChanged()
        }
    }


    override fun onDestroy() {
        // Empties the shared selection so the next reader of Value.getSelectValueList() starts
        // with no values.
        Value.getSelectValueList().clear()
        super.onDestroy()
    }

    private fun initData() {

    }
}
