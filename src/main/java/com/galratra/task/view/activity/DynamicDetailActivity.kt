/*
 * Shows one dynamic entry taken from the shared static DynamicEntity.entity: the creator's avatar,
 * username, creation time and content. onCreate inflates the layout, then initView fills each
 * view, so the entry must be set before this screen opens.
 */
package com.galratra.task.view.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.task.R
import qsos.library.base.entity.task.DynamicEntity
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.DateUtils
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.toolbar.CommonToolbar
import qsos.library.widget.view.CircleImageView

/**
 * 描述: 这是动态详情界面
 */

@Route(path = "/task/dynamic_detail_activity", group = "task")
class DynamicDetailActivity : BaseNormalActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_activity_dynamic_detail)
        initView()
    }

    private fun initView() {
        findViewById<CommonToolbar>(R.id.task_toolbar).setNavigationOnClickListener { finishThis() }
        val entity = DynamicEntity.entity
        // The !! on createUser throws if the entry or its creator is null, so a missing entry
        // fails here before any text is set.
        ImageLoaderUtils.display(mContext!!, findViewById<CircleImageView>(R.id.task_img_head), entity?.createUser!!.avatar)
        findViewById<TextView>(R.id.task_tv_dynamic_user).text = entity!!.createUser!!.username
        // gmtCreate must be non-null; it is shown as year-month-day hour:minute:second.
        findViewById<TextView>(R.id.task_tv_dynamic_time).text = DateUtils.setTimeWithFormat(entity.gmtCreate!!, "yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.task_tv_dynamic_content).text = entity.content
    }
}
