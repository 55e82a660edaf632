/*
 * Shows receiver entries and tracks each one's selection in its isSelect flag, in single-choice or
 * multi-choice mode; saveSelectEntityList then copies the selected entries into the shared
 * ReceiverEntity.selectedEntityList.
 */
package com.galratra.task.adapter

import android.view.View
import android.widget.CheckBox

import com.galratra.task.R
import com.galratra.task.holder.PersonHolder
import com.galratra.task.holder.ReceiverHolder

import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class ReceiverAdapter : BaseAdapter<ReceiverEntity> {

    var isMultiSelect: Boolean? = true
    var personType: Int = 0

    constructor(receiverList: ArrayList<ReceiverEntity>) : super(receiverList)

    override fun getArrayList(): ArrayList<ReceiverEntity> {
        return getData()
    }

    /**
     * A nonzero personType switches every row to PersonHolder configured with that type; the
     * default of zero uses ReceiverHolder, and both use the same layout.
     */
    override fun getHolder(view: View, viewType: Int): BaseHolder<ReceiverEntity> {
        return if (personType != 0) {
            val personHolder = PersonHolder(view)
            personHolder.setPersonType(personType)
            personHolder
        } else {
            ReceiverHolder(view)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.task_item_receiver
    }

    override fun onViewClick(view: View, position: Int) {
        // Single mode clears every flag and redraws so only the tapped row stays selected; multi
        // mode flips one flag and updates the clicked view directly, which must be a CheckBox.
        if (!isMultiSelect!!) {
            clearAllSelected()
            getItem(position)!!.isSelect = true
            notifyDataSetChanged()
        } else {
            getItem(position)!!.isSelect = !getItem(position)!!.isSelect!!
            (view as CheckBox).isChecked = getItem(position)!!.isSelect!!
        }
    }

    private fun clearAllSelected() {
        for (entity in getData()) {
            entity.isSelect = false
        }
    }

    fun saveSelectEntityList() {
        // Clearing first makes the shared list hold exactly the current selection, in list order.
        ReceiverEntity.selectedEntityList.clear()
        for (entity in getData()) {
            if (entity.isSelect!!) {
                ReceiverEntity.selectedEntityList.add(entity)
            }
        }
    }

    @JvmName("setPersonTypeFun")
    fun setPersonType(value: Int) {
        personType = value
    }

    @JvmName("setMultiSelectFun")
    fun setMultiSelect(value: Boolean?) {
        isMultiSelect = value
    }
}
