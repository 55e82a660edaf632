/*
 * Gives a list widget one FormItemCheckPeople row per CheckPeopleEntity and reuses inflated rows
 * through a ViewHolder stored in the view tag. The editable flag decides what state each row shows
 * and is passed on to the row widget. When a row's right image is toggled, the new state is
 * written straight back into that entity's onSuty field as 1 or 0.
 */
package qsos.module.form.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.module.form.R
import qsos.module.form.view.widget.FormItemCheckPeople

class CheckPeopleAdapter(private var peopleList: ArrayList<CheckPeopleEntity>,
                         private val context: Context) : BaseAdapter() {

    /**
     * Read on every getView call, so a change only shows on rows that are bound after it.
     */
    var editable = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val entity = peopleList[position]
        var view = convertView

        val holder: ViewHolder
        // A null convertView means there is no row to recycle, so one is inflated and its widget
        // is cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            view = LayoutInflater
                    .from(context).inflate(R.layout.form_item_people, null)
            holder = ViewHolder()
            holder.itemPeople = view.findViewById(R.id.form_item_check_people)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // In edit mode setPeopleState always gets true; otherwise it gets true only when onSuty is
        // 1, so 0 or 2 both give false.
        if (editable) {
            holder.itemPeople!!.setPeopleState(true)
        } else {
            holder.itemPeople!!.setPeopleState(entity.onSuty == 1)
        }

        holder.itemPeople!!.setPeopleType(entity.type)
        holder.itemPeople!!.setPeopleName(entity.name)
        holder.itemPeople!!.setEditable(editable)
        // The listener captures this position's entity, so a recycled view is rebound here to the
        // entity of its new position.
        holder.itemPeople!!.setOnRightImgClickListener { _, isChecked ->
            entity.onSuty = if (isChecked) 1 else 0
        }

        return view!!
    }

    override fun getItem(position: Int): CheckPeopleEntity {
        return peopleList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return peopleList.size
    }

    class ViewHolder {
        var itemPeople: FormItemCheckPeople? = null
    }

    /**
     * JvmName keeps this from clashing with the setEditable setter that Kotlin already generates
     * for the editable property.
     */
    @JvmName("setEditableFun")
    fun setEditable(value: Boolean) {
        editable = value
    }
}
