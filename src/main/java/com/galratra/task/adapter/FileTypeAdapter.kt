/*
 * Lets the user pick one file type and returns it to the hosting activity. A tap unchecks every
 * item, checks the tapped one and records it in selectEntity, then redraws. It then sets result
 * code 200 with the type's id and name as extras and finishes the activity, so a single tap both
 * selects and closes.
 */
package com.galratra.task.adapter

import android.content.Intent
import android.view.View
import com.galratra.task.R
import com.galratra.task.holder.FileTypeHolder
import java.util.ArrayList
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.mvp.BaseNormalActivity

class FileTypeAdapter(fileTypeList: ArrayList<FileTypeEntity>) : BaseAdapter<FileTypeEntity>(fileTypeList) {
    /**
     * Only onViewClick can change this, so it always holds the last tapped item.
     */
    var selectEntity: FileTypeEntity? = null
        private set


    override fun getArrayList(): ArrayList<FileTypeEntity> {
        return super.getData()!!
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<FileTypeEntity> {
        return FileTypeHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.task_item_file_type
    }

    override fun onViewClick(view: View, position: Int) {
        // Clearing every item first keeps at most one entry checked.
        clearSelected()
        getItem(position)?.checked = true
        selectEntity = getItem(position)

        notifyDataSetChanged()

        val result = Intent()

        // If the item at the position is null, both extras are put as null.
        result.putExtra("file_type_id", selectEntity?.id)
        result.putExtra("file_type_name", selectEntity?.typeName)

        (getMContext() as BaseNormalActivity).setResult(200, result)
        (getMContext() as BaseNormalActivity).finishThis()
    }

    private fun clearSelected() {
        getData()!!.forEach {
            it.checked = false
        }
    }
}
