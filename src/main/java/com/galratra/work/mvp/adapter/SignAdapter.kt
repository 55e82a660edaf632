/*
 * Lists sign records in one row layout bound by SignHolder. Tapping a row's sign image opens a
 * TopDialog built from work_top_img. It loads the first file URL of that record into the dialog's
 * PhotoView, fit to centre, and a tap on the dialog's root layout closes it.
 */
package com.galratra.work.mvp.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView

import com.bm.library.PhotoView
import com.galratra.work.R
import com.galratra.work.mvp.holder.SignHolder

import java.util.ArrayList

import qsos.library.base.entity.work.SignEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.dialog.TopDialog

class SignAdapter(signList: ArrayList<SignEntity>) : BaseAdapter<SignEntity>(signList) {

    override fun getArrayList(): ArrayList<SignEntity> = data

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.work_item_sign
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<SignEntity> {
        return SignHolder(view)
    }

    override fun onViewClick(view: View, position: Int) {
        if (view.id == R.id.work_sign_img) {
            TopDialog.showTopDialog(mContext!!, R.layout.work_top_img, 0, {
                val dialog1 = it as TopDialog
                val img = dialog1.findViewById<PhotoView>(R.id.work_simple_img)
                // Expects the record to have at least one file entity. A null item or file list
                // throws here, and an empty list throws on index 0.
                ImageLoaderUtils.displayFitCenter(mContext!!, img as ImageView, getItem(position)?.getFileEntityForms()!![0].fileUrl)
                val dialog = dialog1.findViewById<ConstraintLayout>(R.id.work_top_layout)
                // If the layout is not found, no close handler is set.
                dialog?.setOnClickListener { dialog1.dismiss() }
            }) {

            }
        }
    }


}
