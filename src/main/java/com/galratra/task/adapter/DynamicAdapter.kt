/*
 * Lists task dynamic entries and sends a tap to one of two screens. Entries whose hasForm is 1
 * open the form screen for their task instance in read-only mode, started for a result with
 * request code 100 from the hosting activity. Every other tap hands the entry to
 * DynamicEntity.setEntity and opens the dynamic-detail route, which is built with no extras.
 */
package com.galratra.task.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.task.R
import com.galratra.task.holder.CommonDynamicHolder
import java.util.ArrayList
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.mvp.BaseNormalActivity

class DynamicAdapter(dynaList: ArrayList<DynamicEntity>) : BaseAdapter<DynamicEntity>(dynaList) {
    override fun getArrayList(): ArrayList<DynamicEntity> {
        return super.getData()!!
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<DynamicEntity> {
        return CommonDynamicHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.task_item_dynamic
    }

    /**
     * The cast to BaseNormalActivity requires this adapter's context to be that activity type. A
     * null item skips the form branch and passes null to setEntity.
     */
    override fun onViewClick(view: View, position: Int) {
        val entity: DynamicEntity? = getItem(position)
        if (entity != null && entity.hasForm == 1) {
            ARouter
                    .getInstance()
                    .build("/form/form_activity")!!
                    .withString("instance_id", entity.taskInstanceId)!!
                    .withString("node_name", "表单详情")!!
                    .withBoolean("editable", false)!!
                    .navigation(getMContext() as BaseNormalActivity, 100)
            return
        }
        DynamicEntity.setEntity(getItem(position))
        ARouter.getInstance()
                .build("/task/dynamic_detail_activity")
                .navigation()
    }
}
