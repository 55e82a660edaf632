/*
 * Binds one attendance strategy row to its name and record count. On click it puts the row's
 * records into the shared SignInfoEntity.signArray and passes the click on, or shows a no-data
 * toast when there are no records.
 */
package com.galratra.work.mvp.holder

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.galratra.work.R

import qsos.library.base.entity.app.SignInfoEntity
import qsos.library.base.entity.app.SignTypeEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.ToastUtils

/**
 *<pre>
 *desc : 考勤策略列表
 *</pre>
 */
class AttendanceHolder(itemView: View) : BaseHolder<SignTypeEntity>(itemView) {

    override fun setData(data: SignTypeEntity, position: Int) {
        itemView.setBackgroundColor(Color.WHITE)
        itemView.findViewById<TextView>(R.id.mine_tv_key).text = data.name
        // A null record list counts as zero, so three records show "3次" and none show "0次".
        itemView.findViewById<TextView>(R.id.mine_tv_value).text = (data.data?.size ?: 0).toString() + "次"
        itemView.setOnClickListener {
            if (data.data != null && data.data!!.isNotEmpty()) {
                // This is set before onClick, so the shared field already holds this row's records
                // when the click is handled.
                SignInfoEntity.signArray = data.data
                onClick(it)
            } else {
                ToastUtils.showToast(context, context.getString(R.string.work_no_data))
            }
        }
    }
}
