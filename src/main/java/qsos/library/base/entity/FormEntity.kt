package qsos.library.base.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import qsos.library.base.entity.form.FormItem

/**
 * A form: its title and description, and (not stored with it) its items.
 */
@Entity(tableName = "form", indices = [Index(value = ["primary_id"], unique = true)])
class FormEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "primary_id")
    var primaryId: Int? = null
    var id: String? = null
    var gmtCreate: Long? = null
    var gmtModified: Long? = null
    var submitter: String? = null
    var scene_type: Int = 0
    var desc: String? = null
    var title: String? = null
    var submit_time: String? = null
    var submit_name: String? = null

    /**
     * Room skips this field, so a form read from the database has null form_item; items sit in
     * table form_item, linked through their form_id.
     */
    @Ignore
    var form_item: List<FormItem>? = null
}
