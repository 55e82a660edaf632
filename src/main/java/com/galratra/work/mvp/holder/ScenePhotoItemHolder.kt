/*
 * Binds one scene-photo record into a list row: up to nine of its files go into a three-column
 * image grid, and text fields show creator, creation time, description, company type and place.
 * The record's label list decides which of four category tags appear. The delete icon appears only
 * when the record's creator id equals the current user's id. Taps on the row, the grid area and
 * the delete icon all go to the inherited onClick, while a tap on a single image opens the image
 * screen for this record at that image's index.
 */
package com.galratra.work.mvp.holder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.adapter.ImageAdapter

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.mvp.BaseHolder

/**
 * 现场照片ItemHolder
 */
class ScenePhotoItemHolder(itemView: View) : BaseHolder<ScenePhotoEntity>(itemView) {

    /**
     * Each binding builds a new ImageAdapter and layout manager, so the grid always reflects the
     * record being bound.
     */
    override fun setData(data: ScenePhotoEntity, position: Int) {
        // Keeps indexes 0 to 8; for example, a record with 12 files shows only its first 9. The !!
        // requires getFileMap to be non-null.
        val imgsImg = data.getFileMap()!!.filterIndexed { index, _ -> index < 9 }
        val adapter = ImageAdapter(imgsImg as ArrayList<FileEntity>)
        itemView.findViewById<RecyclerView>(R.id.work_rv_imgs_item).adapter = adapter
        // Three columns, so the nine-image cap fills at most three rows.
        itemView.findViewById<RecyclerView>(R.id.work_rv_imgs_item).layoutManager = GridLayoutManager(context, 3)

        (itemView.findViewById<TextView>(R.id.work_tv_img_user)).text = data.getCreateUserName()
        (itemView.findViewById<TextView>(R.id.work_tv_imgs_create_time)).text = data.getGmtCreate()
        (itemView.findViewById<TextView>(R.id.work_tv_imgs_description)).text = data.description
        (itemView.findViewById<TextView>(R.id.work_tv_imgs_company_type)).text = data.companyType
        // INVISIBLE rather than GONE keeps the address line's space, so rows with and without a
        // place keep the same height.
        if (data.getPlace().isNullOrEmpty()) {
            (itemView.findViewById<TextView>(R.id.work_tv_create_address)).visibility = View.INVISIBLE
        } else {
            (itemView.findViewById<TextView>(R.id.work_tv_create_address)).visibility = View.VISIBLE
            (itemView.findViewById<TextView>(R.id.work_tv_create_address)).text = data.getPlace()
        }
        (itemView.findViewById<ImageView>(R.id.work_img_delete)).visibility = if (data.getCreateUserId() == UserEntity.entity.id) View.VISIBLE else View.GONE
        (itemView.findViewById<TextView>(R.id.tv_quality)).visibility = View.GONE
        (itemView.findViewById<TextView>(R.id.tv_safety)).visibility = View.GONE
        (itemView.findViewById<TextView>(R.id.tv_progress)).visibility = View.GONE
        (itemView.findViewById<TextView>(R.id.tv_other)).visibility = View.GONE
        // All four tags were just set to GONE, so a recycled row never keeps tags from an earlier
        // record. A null or empty label list, or one whose first entry is empty, shows only the
        // "other" tag.
        if (data.getLabel().isNullOrEmpty() || data.getLabel()?.get(0) == "") {
            (itemView.findViewById<TextView>(R.id.tv_quality)).visibility = View.GONE
            (itemView.findViewById<TextView>(R.id.tv_safety)).visibility = View.GONE
            (itemView.findViewById<TextView>(R.id.tv_progress)).visibility = View.GONE
            (itemView.findViewById<TextView>(R.id.tv_other)).visibility = View.VISIBLE
        } else {


            // Each tag is checked on its own, so several can show; for example, labels containing
            // the quality and progress strings show both of those tags.
            if (data.getLabel()?.contains(context.getString(R.string.work_quality)) == true) {
                (itemView.findViewById<TextView>(R.id.tv_quality)).visibility = View.VISIBLE
            }
            if (data.getLabel()?.contains(context.getString(R.string.work_safe)) == true) {
                (itemView.findViewById<TextView>(R.id.tv_safety)).visibility = View.VISIBLE
            }
            if (data.getLabel()?.contains(context.getString(R.string.work_progress)) == true) {
                (itemView.findViewById<TextView>(R.id.tv_progress)).visibility = View.VISIBLE
            }
            // The "other" tag matches either the resource string or a hard-coded literal.
            if (data.getLabel()?.contains(context.getString(R.string.other)) == true
                || data.getLabel()?.contains("其它") == true
            ) {
                (itemView.findViewById<TextView>(R.id.tv_other)).visibility = View.VISIBLE
            }

        }


        itemView.setOnClickListener { onClick(it) }
        // This position is the image's index within the grid of up to nine, not the row position
        // passed to setData.
        adapter.setOnItemClickListener { _, position ->
            ARouter.getInstance()
                .build("/work/image_activity")
                .withString("scene_photo_id", data.id)
                .withInt("position", position)
                .navigation()
        }
        // Forwards itemView, not the RecyclerView, so a tap on the grid's own area reports the
        // same view as a row tap.
        itemView.findViewById<RecyclerView>(R.id.work_rv_imgs_item).setOnClickListener { onClick(itemView) }
        // Passes the delete icon itself to onClick, unlike the grid listener above.
        itemView.findViewById<ImageView>(R.id.work_img_delete).setOnClickListener { onClick(it) }
    }

}
