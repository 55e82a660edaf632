/*
 * Shows scene photos in one image row layout bound by ScenePhotoItemHolder. A click on the delete
 * icon shows a notice when no delete callback is set. Otherwise it asks for confirmation in a
 * MaterialDialog and, on confirm, passes the entity to the callback, which is left to do the
 * actual removal. A click on any other view opens the image screen with the photo's id as
 * scene_photo_id.
 */
package com.galratra.work.mvp.adapter

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.work.R
import com.galratra.work.mvp.holder.ScenePhotoItemHolder

import java.util.ArrayList

import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils

class ScenePhotoAdapter(files: ArrayList<ScenePhotoEntity>) : BaseAdapter<ScenePhotoEntity>(files) {

    /**
     * Whether this is set decides if the delete icon offers deletion or only shows a notice.
     */
    private var deleteViewClickListener: ((ScenePhotoEntity) -> Unit)? = null
    fun setDeleteClickListener(listener: (ScenePhotoEntity) -> Unit) {
        this.deleteViewClickListener = listener
    }

    override fun getArrayList(): ArrayList<ScenePhotoEntity> = data

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.work_item_imgs
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<ScenePhotoEntity> {
        return ScenePhotoItemHolder(view)
    }

    override fun onViewClick(view: View, position: Int) {
        when (view.id) {
            R.id.work_img_delete -> {
                if (deleteViewClickListener == null) {
                    showToast(R.string.work_delete_photo)
                }else {
                    // mContext is forced non-null here, and the dialog's button colours are
                    // resolved from it as well.
                    MaterialDialog.Builder(mContext!!)
                        .title(R.string.work_delete_confirm)
                        .positiveText(R.string.make_sure)
                        .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                        .onPositive { _, _ ->
                            showToast(R.string.work_delete_succeed)
                            // The position is checked again when the dialog is confirmed. For
                            // example, with 3 items left, position 3 is skipped and no callback
                            // runs.
                            if (data.size > position) {
                                deleteViewClickListener?.invoke(getItem(position)!!)
                            }
                        }
                        .negativeText(R.string.cancel)
                        .negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                        .onNegative { _, _ -> }
                        .show()
                }
            }
            else -> {
                 // Throws if the item at this position is null.
                 ARouter.getInstance().build("/work/image_activity").withString("scene_photo_id", getItem(position)!!.id).navigation()
            }
        }
    }
}
