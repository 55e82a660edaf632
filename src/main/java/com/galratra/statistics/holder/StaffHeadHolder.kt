/*
 * Header row whose search box drives the hosting StaffStatisticsActivity. Submitting from the
 * keyboard, or tapping the clear icon, passes the box's current text to the activity's searchData.
 * The clear icon shows only after a non-empty submit, and the bound StaffEntity is not used.
 */
package com.galratra.statistics.holder

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.galratra.statistics.R
import com.galratra.statistics.view.activity.StaffStatisticsActivity
import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.mvp.BaseHolder

class StaffHeadHolder(itemView: View) :
    BaseHolder<StaffEntity>(itemView) {

    private var lastKey = ""

    override fun setData(data: StaffEntity, position: Int) {
        val et = itemView.findViewById<EditText>(R.id.common_et_search)
        val imgClr = itemView.findViewById<ImageView>(R.id.common_img_clear)
        // Enter (IME_NULL), Search and Done all submit. Returning true marks every editor action
        // as handled, including ones that do not submit.
        et.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                lastKey = v.text.toString()

                if (lastKey.isNotEmpty()) {
                    imgClr.visibility = View.VISIBLE
                } else {
                    imgClr.visibility = View.INVISIBLE
                }

                // The cast requires the holder's context to be a StaffStatisticsActivity; any
                // other host throws ClassCastException.
                val activity = (context as StaffStatisticsActivity)
                activity.searchData(et.text.toString())
            }
            true
        }

        // Clearing empties the box first, so searchData receives an empty query.
        imgClr.setOnClickListener {
            et.setText("")
            imgClr.visibility = View.INVISIBLE
            val activity = (context as StaffStatisticsActivity)
            activity.searchData(et.text.toString())
        }
    }
}
